/*
 * Collects a feedback report and hands it to FeedbackViewModel2: free text, a contact email, a
 * chosen question, pictures or one video, a device and a G-code file. initData seeds the view
 * model from intent extras and registers LiveData observers. Those observers push pictures,
 * errors, loading state and the result back onto the screen. Pickers, camera, preview, device
 * selection and G-code storage each run through startActivityForResult and return via
 * onActivityResult, keyed by the request codes. A picked video becomes a cover PNG on an IO
 * coroutine before the view model is told. Submit validates the input and then goes through the
 * permission step; success shows a tip and closes the page after 1.5 seconds.
 */
package com.rentetia.moduleaide.module.feedback

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.baselibrary.BaseCameraPermissionActivity
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.cloudslice.model.bean.BaseSimpleGCodeBean
import com.rentetia.cloudslice.model.bean.SliceType
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.libdialog.bean.LibDialogCommonItemBean
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.moduleaide.R
import com.rentetia.moduleaide.module.feedback.adapter.FeedbackPictureAdapter
import com.rentetia.moduleaide.module.feedback.viewmodel.DeviceReportResultEventBean
import com.rentetia.moduleaide.module.feedback.viewmodel.QuestionBean
import com.didi.drouter.annotation.Router
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.Item
import com.zhihu.matisse.internal.ui.SelectedPreviewActivity
import java.io.File
import java.io.FileOutputStream
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import unnamed.AppConfig2
import unnamed.AppDispatchers
import org.greenrobot.eventbus.EventBus
import unnamed.BottomListDialog
import unnamed.FeedbackActivityBinding
import unnamed.DialogHelper
import unnamed.EditTextTouchListener
import unnamed.InputCheckUtils
import unnamed.FeedbackViewModel2
import unnamed.FileProviderConfig
import unnamed.FileUtils
import unnamed.FormatUtils
import unnamed.ImageLoaderEngine
import unnamed.LazyClickListener
import unnamed.LoadingDialog
import com.zhihu.matisse.internal.utils.MediaStoreCompat
import unnamed.PickerLauncher as Matisse
import com.zhihu.matisse.internal.entity.SelectionSpec
import unnamed.RouteBuilder
import unnamed.RouteNavigator
import org.greenrobot.eventbus.Subscribe
import unnamed.Throttle
import unnamed.VideoDurationFilter
import unnamed.clickWithTrigger
import kotlinx.coroutines.delay
import unnamed.launchTask
import unnamed.switchContext

/**
 * Reachable by route path and by start(). The activity is set as the binding's listener in
 * bindViews, and submit clicks are handled in onLazyClick.
 */
@Router(path = "/aide/feedback")
class FeedbackActivity : BaseCameraPermissionActivity(), LazyClickListener {

    /**
     * These codes route each result and permission callback back to its branch. They must stay
     * distinct from each other and from the codes 1 and 2 passed to requestPicturePermission,
     * because onPermissionSkipped tells them apart by value.
     */
    private val requestImageCode = 17
    private val requestCaptureCode = 18
    private val requestPreviewCode = 19
    private val requestVideoCode = 20
    private val requestInfoCode = 21
    private val requestGcodeCode = 22

    /**
     * Created by showLoading on first need and reused for every later loading phase; dismissed
     * again in onDestroy.
     */
    private var loadingDialog: Dialog? = null


    /**
     * Kept so that both the delayed close in showReportSuccess and onDestroy can dismiss the same
     * tip.
     */
    private var tipDialog: QMUITipDialog? = null


    /**
     * Held in a field so onDestroy can remove exactly the watcher instance that was added.
     */
    private var contentWatcher: TextWatcher? = null
    /**
     * Analytics source, read only by trackFeedbackClick in initView; "7" is used when the extra is
     * missing.
     */
    private val source: String by lazy { intent.getStringExtra("source") ?: "7" }

    /**
     * Set by startCapture before the camera intent is sent. The capture result branch reads
     * currentPhotoUri from it, and the result is dropped when it is null.
     */
    private var captureHelper: MediaStoreCompat? = null

    /**
     * Inflated on first access. initData already touches it before setContentView, so the instance
     * it configures is the one that is shown.
     */
    val binding: FeedbackActivityBinding by lazy {
        FeedbackActivityBinding.inflate(LayoutInflater.from(this))
    }
    val viewModel by viewModels<FeedbackViewModel2>()
    /**
     * Built on first access with the view model's picture cap. Its rows are replaced wholesale by
     * the pictures observer set up in initData.
     */
    val pictureAdapter: FeedbackPictureAdapter by lazy {
        FeedbackPictureAdapter(ArrayList(), viewModel.maxPictureCount).apply {
            setOnItemChildClickListener { _, view, position ->
                if (Throttle.tryAcquire()) {
                    when (view.id) {
                        R.id.pictureIv -> {  //预览
                            openPicturePreview(position)
                        }

                        R.id.removeIv -> { //移除
                            // Removal only goes through the view model; the list on screen updates
                            // through the pictures observer.
                            viewModel.removePicture(position)
                        }

                        R.id.feedbackAddItem -> {
                            showAddMediaDialog()
                        }
                    }
                }

            }

        }
    }

    /**
     * Order matters here. initData fills the view model and registers observers, then bindViews
     * attaches it to the binding, and only then is the view set. Questions are fetched last, so
     * the dialog shows whatever viewModel.questions holds at tap time.
     */
    override fun setupContentView() {
        initData()
        bindViews()
        setContentView(binding.root)

        binding.questionLayout.clickWithTrigger {
            showQuestionDialog { question ->
                viewModel.selectedQuestion = question
                // The chosen question is stored on the view model, and its name is mirrored in the
                // label.
                binding.questionTv.text = question.name
            }
        }
        viewModel.fetchQuestions()
    }

    override fun getLayoutId(): Int {
        return R.layout.m_aide_activity_feedback
    }

    fun bindViews() {
        binding.lifecycleOwner = this
        binding.viewmodel = viewModel
        binding.listener = this
    }

    fun initData() {
        // The email input is shown unless the config skips it. When it is shown, the field is
        // prefilled with the logged-in user's email, or with an empty string.
        binding.bInsertEmail = !AppConfig2.skipEmailInput
        if (binding.bInsertEmail == true) {
            viewModel.contactInfo = LoginConstant.getUserInfo()?.profileUserInfo?.base?.email ?: ""
        }
        // Defaults: type 1 (treated as default feedback in initView) and objType 0. A missing
        // deviceInfo is parsed as an empty string, and content overwrites the view model only when
        // it is non-empty.
        viewModel.feedbackType = intent.getIntExtra("type", 1)
        viewModel.reportExtra = intent.getStringExtra("printId")
        viewModel.reportCategory = intent.getIntExtra("objType", 0)
        viewModel.parseDeviceInfo(
            this,
            intent.getStringExtra("deviceInfo") ?: ""
        )
        val content = intent.getStringExtra("content")
        if (!content.isNullOrEmpty()) {
            viewModel.feedbackContent = content
        }

        // Each emission replaces the adapter's whole data set rather than diffing it.
        viewModel.pictures.observe(this) {
            pictureAdapter.setNewData(it as List<MultiItemEntity>)
        }
        viewModel.errors.observe(this){
            showToast(it)
        }
        //监听加载对话框显示
        viewModel.loading.observe(this) {
            if (it) {
                showLoading()
            } else {
                dismissLoading()
            }
        }
        //反馈结果展示
        viewModel.result.observe(this) {
            // Any result emission is treated as success; the tip it shows ends by finishing the
            // activity.
            showReportSuccess(it!!)
        }

    }

    override fun initView() {
        // This registration pairs with the unregister in onDestroy, so onMessageEvent receives
        // events only while the page exists.
        EventBus.getDefault().register(this)
        initTitleBar()
        // Type 1 gets the feedback title and a right button calling launchCamera. Any other type
        // gets the device-log title and a button calling launchVideoCamera. The right button
        // exists only when the config enables the menu.
        val isDefaultFeedback = viewModel.feedbackType == 1
        titleBar!!.apply {
            setLineVisible(true)
            setTitle(if (isDefaultFeedback) R.string.m_aide_text_feedback else com.rentetia.baselibrary.R.string.m_device_log_back)
            if (AppConfig2.isFeedbackMenuEnabled()) {
                rightBtnText.setTextColor(ContextCompat.getColor(this@FeedbackActivity, com.rentetia.ui.R.color.textNormalColor))
                setRightText(
                    if (isDefaultFeedback) com.rentetia.baselibrary.R.string.setting_text else R.string.m_aide_my_feedback,
                    FeedbackMenuClickListener(isDefaultFeedback, this@FeedbackActivity)
                )
            }

        }
        setupContentWatcher()
        //初始化反馈信息
        binding.pictureRv.adapter = pictureAdapter
        //点击选择故障设备
        binding.selectDeviceTv.clickWithTrigger {
            // Device selection runs inside the common container activity using the device-select
            // route's extras. Login is required, and the reply returns under requestInfoCode
            // carrying an "info" string.
            val extras = CommonActivity.buildIntent("", "/device/select/for/log").extras
            val bundle = extras ?: Bundle.EMPTY
            val request = RouteBuilder.build("/common/activity").putExtras(bundle)
            RouteNavigator.instance.routeWithLogin(
                this,
                request!!,
                requestInfoCode,
                true
            )
        }
        //清除设备信息
        binding.deviceLayout.clearIv.clickWithTrigger {
            viewModel.resetDeviceInfo()
        }
        //清除Gcode
        binding.gcodeLayout.clearIv.clickWithTrigger {
            viewModel.clearGcodeInfo()
        }
        binding.selectGcodeTv.clickWithTrigger {
            // The chosen file returns under requestGcodeCode as a serializable "gCode" extra.
            RouteNavigator.instance.openGcodeStorage(this@FeedbackActivity, 0, 49, requestGcodeCode)
        }
        // Draws the device card from whatever initData parsed out of the intent.
        refreshBottomPanel()
        trackFeedbackClick(source)
    }

    /**
     * Each branch returns after handling its own code, so at most one branch runs per result.
     * Unknown codes pass through with no effect.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == requestGcodeCode) {
            if (resultCode == RESULT_OK) {
                // Only a BaseSimpleGCodeBean is accepted; any other value in the extra is ignored.
                data?.getSerializableExtra("gCode")?.let {
                    if (it is BaseSimpleGCodeBean) {
                        viewModel.selectGcode(this, it)
                        refreshGcodeCard()
                    }
                }
            }
            return
        }
        if (requestCode == requestImageCode) { //选择图片
            if (resultCode == RESULT_OK) {
                val beans = Matisse.getUriResult(data)
                // Each picked URI becomes a PictureInfoBean with an empty second field and is
                // appended through the view model.
                viewModel.addPictures(ArrayList(beans.map { PictureInfoBean(it, "") }))
            }
            return
        }
        if (requestCode == requestCaptureCode) {  //拍照
            if (resultCode == RESULT_OK) {
                captureHelper?.currentPhotoUri?.let { viewModel.addPicture(it, "") }
            }
            return
        }
        // The preview returns the items the user kept. This branch rebuilds the picture list from
        // them, following the returned order and dropping the rest.
        if (requestCode == requestPreviewCode) {
            //打开图片预览
            if (resultCode == RESULT_OK) {
                data?.let {
                    val arrayList = arrayListOf<PictureInfoBean>()
                    val bundle = it.getBundleExtra("extra_result_bundle")
                    if (bundle != null) {
                        val list = bundle.getParcelableArrayList<Item>("state_selection") as ArrayList<Item>
                        // Each returned item is matched by localPath. For videos (type 2) the item
                        // URI must also equal coverUri, because openPicturePreview sent the cover.
                        // Other entries must match their own URI. The identity check stops one
                        // bean from being matched twice when two items look alike.
                        list.forEach { b ->
                            val bean = viewModel.pictures.value?.firstOrNull { p ->
                                arrayList.none { it === p } && p.localPath == b.localPath &&
                                    (if (p.type == 2) b.uri == viewModel.coverUri else p.localUri == b.uri)
                            }
                            if (bean != null) {
                                arrayList.add(bean)
                            }

                        }
                        // The possibly empty rebuilt list is handed over even when nothing
                        // matched.
                        viewModel.replacePictures(arrayList)
                    }
                }
            }
            return
        }
        if (requestCode == requestVideoCode) {
            handleVideoResult(resultCode, data)
            return
        }
        if (requestCode == requestInfoCode) {
            if (resultCode == RESULT_OK && data != null) {
                if (!data.getStringExtra("info").isNullOrBlank()) {
                    // The card refresh runs as parseDeviceInfo's callback, so it sees the parsed
                    // values.
                    viewModel.parseDeviceInfo(this, data.getStringExtra("info")!!) {
                        refreshBottomPanel()
                    }
                }
            }
            return
        }
    }

    /**
     * Only the first URI is used, which fits the single-video limit set in launchVideoPicker.
     */
    private fun handleVideoResult(resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {
            val beans = Matisse.getUriResult(data)
            beans.firstOrNull()?.let {
                saveVideoCover(it)
            }
        }
    }

    /**
     * Dispatch by code. The submit path passes requestCaptureCode, so that code submits. Code 2,
     * sent by the add-media dialog for video, opens the video picker. Any other code opens the
     * image picker.
     */
    override fun onPermissionSkipped(requestCode: Int) {
        if (requestCode == requestCaptureCode) {

            viewModel.submit()

        } else if (requestCode == 2) {
            launchVideoPicker()
        } else {
            launchImagePicker()
        }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // Runs the LazyClickListener default first, then records the click for Sensors analytics.
        super<LazyClickListener>.onClick(v)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Teardown mirrors setup: EventBus is unregistered, open dialogs are dismissed and the content
     * watcher is removed.
     */
    override fun onDestroy() {
        //注销事件
        EventBus.getDefault().unregister(this)
        tipDialog?.dismiss()
        dismissLoading()
        binding.feedbackContentEditText.removeTextChangedListener(contentWatcher)
        super.onDestroy()
    }

    /**
     * 刷新底部的设备卡片
     */
    fun refreshBottomPanel() {

        // Types 6 and 8 hide the size icon and text. Only type 1 lets the user clear the device.
        binding.deviceLayout.cardLayout.setBackgroundResource(com.rentetia.baselibrary.R.drawable.bg_radius5_f5)
        binding.deviceLayout.itemModelSizeIv.visibility =
            if (viewModel.feedbackType == 6 || viewModel.feedbackType == 8) {
                View.GONE
            } else View.VISIBLE
        binding.deviceLayout.itemModelSizeTv.visibility =
            if (viewModel.feedbackType == 6 || viewModel.feedbackType == 8) {
                View.GONE
            } else View.VISIBLE
        binding.deviceLayout.clearIv.visibility =
            if (viewModel.feedbackType == 1) {
                View.VISIBLE
            } else {
                View.GONE
            }
        binding.deviceLayout.nameTv.text = viewModel.aliasName
        binding.deviceLayout.itemModelSizeTv.text = viewModel.deviceSize
        binding.deviceLayout.idTv.text = "ID: ${viewModel.deviceName}"
        ImageLoader.showRound(viewModel.thumbnailUrl, binding.deviceLayout.coverIv, 5)
        // The shown name falls back from typeName to internalName. The value "0000" counts as no
        // name, and a blank name hides the label.
        var deviceName = viewModel.typeName
        if (deviceName.isBlank()) {
            deviceName = viewModel.internalName
        }
        if (deviceName == "0000") {
            deviceName = ""
        }
        binding.deviceLayout.deviceTypeTv.text = deviceName
        binding.deviceLayout.deviceTypeTv.visibility = if (deviceName.isBlank()) View.GONE else View.VISIBLE
    }

    /**
     * 刷新Gcode卡片(gcode)
     */
    fun refreshGcodeCard() {
        // Safe calls let a null gcodeInfo leave the card fields empty. The material row appears
        // only for FDM slices.
        binding.gcodeLayout.cardLayout.setBackgroundResource(com.rentetia.baselibrary.R.drawable.bg_radius5_f5)
        ImageLoader.showRound(viewModel.gcodeInfo?.thumbnail, binding.gcodeLayout.coverIv, 5)
        binding.gcodeLayout.nameTv.text = viewModel.gcodeInfo?.name
        binding.gcodeLayout.deviceNameTv.text = viewModel.gcodeInfo?.sliceDevice?.name
        if (viewModel.gcodeInfo?.sliceDevice?.type == SliceType.FDM.v) {
            binding.gcodeLayout.boxNumTv.visibility = View.VISIBLE
            binding.gcodeLayout.itemModelSizeIv2.visibility = View.VISIBLE
            binding.gcodeLayout.boxNumTv.text = viewModel.gcodeInfo?.material?.name
        } else {
            binding.gcodeLayout.itemModelSizeIv2.visibility = View.GONE
            binding.gcodeLayout.boxNumTv.visibility = View.GONE
        }
    }

    /**
     * Bottom sheet listing the current questions. A tap passes the item to onSelected and closes
     * the sheet, and the close icon only dismisses it.
     */
    fun showQuestionDialog(onSelected: (QuestionBean) -> Unit) {
        val dialog = DialogHelper.create(this)
            .setLayoutRes(R.layout.m_aide_dialog_question_feedback)
            .setWidthPercent(1.0f)
            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setDimAmount(0.5f)
            .setGravity(Gravity.BOTTOM)
            .build()

        val recyclerView = dialog.findView(R.id.recyclerView) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        val adapter = object : BaseQuickAdapter<QuestionBean, BaseViewHolder>(R.layout.m_aide_dialog_question_feedback_item) {
            override fun convert(helper: BaseViewHolder, item: QuestionBean) {
                (helper.itemView as? TextView)?.text = item.name
            }
        }
        // Snapshot taken at open time. If fetchQuestions has not delivered yet, this is whatever
        // the LiveData holds.
        adapter.setNewData(viewModel.questions.value)

        adapter.setOnItemClickListener { _, _, position ->
            val selectedQuestion = adapter.data[position]
            onSelected(selectedQuestion)
            dialog.dismiss()
        }

        recyclerView.adapter = adapter
        dialog.getDialog().window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        dialog.findView<View>(R.id.m_model_iv_close).clickWithTrigger {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Value in seconds: the user's video rights time, or 60 when no user info or value is present.
     * For example, without login this gives 60, so videos of 3 to 60 seconds pass the filter.
     */
    private fun getVideoDurationLimit(): Long {
        val feedbackMaxDuration = 60L
        return LoginConstant.getUserInfo()?.profileUserInfo?.rightsVideosTime ?: feedbackMaxDuration
    }
    private fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    private fun showLoading() {
        // Built only once. The back key can cancel it, but touches outside cannot.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
            loadingDialog?.setCancelable(true)
            loadingDialog?.setCanceledOnTouchOutside(false)
        }
        loadingDialog?.show()
    }

    private fun showAddMediaDialog() {
        // Counts only type-0 entries. Once they reach one below maxPictureCount, only the video
        // option is offered. For example, with a cap of 9 and 8 pictures the list holds just
        // video.
        val size = viewModel.pictures.value?.filter { it.type == 0 }?.size
                ?: 0
        val items = if (size >= viewModel.maxPictureCount - 1) {
            arrayListOf(
                LibDialogCommonItemBean(
                    name = this.getString(com.rentetia.ui.R.string.feed_back_select_video)
                )
            )
        } else {
            arrayListOf(
                LibDialogCommonItemBean(
                    name = this.getString(com.rentetia.baselibrary.R.string.text_3D_title)
                ), LibDialogCommonItemBean(
                    name = this.getString(com.rentetia.ui.R.string.feed_back_select_video)
                )
            )
        }
        BottomListDialog(this).showItems(items) { dialog, which ->
            dialog.dismiss()
            // Index 0 means picture when both options are shown, but video when only one is. Codes
            // 1 and 2 are the values onPermissionSkipped compares against, 2 being the video
            // picker.
            if (which == 0) {
                if (items.size == 1) {
                    requestPicturePermission(2)
                } else {
                    requestPicturePermission(1)
                }

            } else if (which == 1) {
                requestPicturePermission(2)

            }
        }
    }

    /**
     * Builds preview Items from the current list and opens the Matisse preview at the tapped
     * position; the result returns under requestPreviewCode.
     */
    private fun openPicturePreview(position: Int) {
        val pictures = viewModel.pictures.value
        pictures?.let {
            val selectItems = ArrayList<Item>()
            pictures.forEachIndexed { index, bean ->
                if (bean.localUri != null || bean.localPath != null) {
                    if (bean.type == 2) {
                        // Video entries take their URI from viewModel.coverUri, not from the
                        // bean.
                        selectItems.add(
                            Item.valueOf(
                                System.currentTimeMillis() + index,
                                "video",
                                bean.localPath,
                                viewModel.coverUri,
                            )

                        )
                    } else {
                        // Non-video entries use their own URI. Ids are the current time plus the
                        // index, so each id is distinct within one call.
                        selectItems.add(
                            Item.valueOf(
                                System.currentTimeMillis() + index,
                                "PNG",
                                bean.localPath,
                                bean.localUri
                            )

                        )
                    }
                }
            }
            // Written on the shared SelectionSpec singleton so the preview lets every listed item
            // stay selected.
            SelectionSpec.getInstance().maxSelectable = selectItems.size
            val packageName = SelectedPreviewActivity::class.java
            val intent = Intent(this@FeedbackActivity, packageName)
            val bundle = Bundle()
            bundle.putParcelableArrayList("state_selection", selectItems)
            intent.putExtra("extra_default_bundle", bundle)
            intent.putExtra("extra_default_index", position)
            startActivityForResult(intent, requestPreviewCode)
        }

    }

    private fun launchVideoPicker() {
        // The same limit feeds both in-picker capture and the duration filter, so recorded and
        // picked videos share one ceiling.
        val videoMaxDurationSeconds = getVideoDurationLimit()
        Matisse.ofActivity(this@FeedbackActivity)
            .choose(MimeType.ofVideo())
            .showSingleMediaType(true)
            .theme(com.zhihu.matisse.R.style.Matisse_Zhihu)
            .countable(true)
            .capture(true)
            .captureStrategy(
                FileProviderConfig(
                    true,
                    "$packageName.fileprovider",
                    "ExampleApp",
                    videoMaxDurationSeconds.toInt()
                )
            )
            .maxSelectable(1)  //视频只能选择一个
            .addFilter(
                VideoDurationFilter(3, videoMaxDurationSeconds)
            )  //过滤时长不在 3 秒到上限之间的视频（单位秒）
            .spanCount(4)
            .restrictOrientation(1)
            .thumbnailScale(0.85f)
            .imageEngine(ImageLoaderEngine())
            .originalEnable(false)
            .autoHideToolbarOnSingleTap(true)
            .forResult(requestVideoCode) // 设置作为标记的请求码
    }

    /**
     * The selectable count is whatever pictureSlotsLeft reports. Originals are allowed, with
     * maxOriginalSize set to 10.
     */
    private fun launchImagePicker() {
        Matisse.ofActivity(this@FeedbackActivity)
            .choose(MimeType.ofOnlyImage())
            .theme(com.zhihu.matisse.R.style.Matisse_Zhihu)
            .countable(true)
            .capture(true)
            .showSingleMediaType(true)
            .maxSelectable(viewModel.pictureSlotsLeft())
            .spanCount(4)
            .captureStrategy(
                FileProviderConfig(
                    true,
                    "$packageName.fileprovider",
                    "ExampleApp",
                )
            )
            .restrictOrientation(1)
            .thumbnailScale(0.85f)
            .imageEngine(ImageLoaderEngine())
            .originalEnable(true)
            .maxOriginalSize(10)
            .autoHideToolbarOnSingleTap(true)
            .forResult(requestImageCode) // 设置作为标记的请求码
    }

    /**
     * Called from the title-bar button when the type is 1; it opens the settings route through
     * RouteNavigator.
     */
    fun launchCamera() {
        RouteNavigator.instance.openSetting(this)
    }

    /**
     * Title-bar action for every type other than 1; calls openMainLog with argument 1.
     */
    fun launchVideoCamera() {
        RouteNavigator.instance.openMainLog(this, 1)
    }

    /**
     * 展示反馈提交成功
     */
    fun showReportSuccess(pair: Pair<String, String>) {
        // Shows a tip and waits 1500 ms on the IO dispatcher. It then dismisses the tip and
        // finishes on the main dispatcher.
        tipDialog = QMUITipDialog.Builder(this)
            .setTipWord(getString(R.string.m_aide_tips_report_success))
            .create()
        tipDialog?.show()
        lifecycleScope.launchTask(AppDispatchers.io) {
            delay(1500)
            switchContext(AppDispatchers.main) {
                tipDialog?.dismiss()
                finish()
            }
        }
    }

    /**
     * On IO, takes a frame and its duration and writes the frame as a PNG into the thumbnail
     * directory. On main, it passes the URI, file, bitmap size and duration to setCoverFrame. If
     * no frame can be read, a blank 200x200 bitmap is used and duration stays empty.
     */
    fun saveVideoCover(uri: Uri) {
        lifecycleScope.launchTask(AppDispatchers.io) {
            //截取视频帧并保存为封面
            val mediaMetadataRetriever = extractVideoFrame(uri)
            var bitmap: Bitmap? = null
            var duration = ""
            if (mediaMetadataRetriever != null) {
                bitmap = mediaMetadataRetriever.first
                duration = mediaMetadataRetriever.second
            }
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
            }
            val cacheDir =
                FileUtils.getDirPath(this@FeedbackActivity, "thumbnail")
            // The millisecond timestamp keeps names apart between calls, and an existing file with
            // that name is removed first.
            val coverFile = File(
                cacheDir,
                "feedback_frame_cover_${System.currentTimeMillis()}.png"
            )
            if (coverFile.exists()) {
                coverFile.delete()
            }

            var coverOs: FileOutputStream? = null
            try {
                coverOs = FileOutputStream(coverFile)
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, coverOs)
                coverOs.flush()
            } catch (e: Exception) {
                e.printStackTrace()
                coverFile.delete()
            } finally {
                // The stream is closed even when compress or flush throws. In that case the
                // incomplete file is removed.
                coverOs?.close()
            }
            switchContext(AppDispatchers.main) {
                // The view model is told only when the file still exists; a failed write deleted
                // it above.
                if (coverFile.exists()) {
                    val coverPath = coverFile.absolutePath
                    bitmap?.apply {
                        viewModel.setCoverFrame(uri, File(coverPath), this.width, this.height, duration)
                    }
                }
            }
        }
    }

    /**
     * Returns the frame and the duration metadata string. It returns null when the descriptor
     * cannot be opened, and runCatching turns any thrown error into null as well.
     */
    fun extractVideoFrame(videoPath: Uri): Pair<Bitmap, String>? {
        return runCatching {
            val parcelFileDescriptor = contentResolver?.openFileDescriptor(videoPath, "r")
            // use closes the descriptor, and the finally block releases the retriever even when
            // extraction throws.
            if (parcelFileDescriptor != null) parcelFileDescriptor.use {
                val retriever = MediaMetadataRetriever()
                try {
                retriever.setDataSource(parcelFileDescriptor.fileDescriptor)
                val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)

                // 获取视频帧的Bitmap
                Pair(retriever.frameAtTime, duration)
                } finally {
                    retriever.release()
                }
            } else {
                null
            }
        }.getOrNull()

    }

    /**
     * Keeps the helper so the capture branch of onActivityResult can read the photo URI it
     * created.
     */
    fun startCapture() {
        captureHelper = MediaStoreCompat(this)
        captureHelper?.setCaptureStrategy(FileProviderConfig(true, "$packageName.fileprovider", "ExampleApp"))
        captureHelper?.dispatchCaptureIntent(this, requestCaptureCode)
    }

    /**
     * Sends one feedback_click event carrying the source; a JSON error is only logged.
     */
    fun trackFeedbackClick(source: String){
        try {
            val json = JSONObject()
            json.put("source", source)
            SensorsDataAPI.sharedInstance().track("feedback_click", json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Checks run in order and stop at the first failure. First length against maxSize, then
     * non-blank content, then a non-empty contact for modes 1 and 2. Last, an email format check
     * when the mode is 1 or the email input is shown. Passing them all calls toReadLocalStorage
     * with requestCaptureCode.
     */
    override fun onLazyClick(v: View) {
        if (v.id == R.id.submitBtn) {
            val content = binding.feedbackContentEditText.text.toString().trim()
            val contact = binding.contactEditText.text.toString().trim()
            // Uses FormatUtils' weighted count on trimmed text, the same measure the content
            // watcher enforces.
            if (FormatUtils.getWeightedLength(content, 1) > viewModel.maxSize) {
                showToast(String.format(getString(R.string.m_aide_text_tips_feedback_content_length), viewModel.maxSize))
                return
            }
            //内容为必填
            if (content.isBlank()) {
                showToast(R.string.m_aide_text_feedback_contact_tip)
                return
            }
            //邮箱为必填
            if (viewModel.contactMode == 1 || viewModel.contactMode == 2) {
                if (contact.isEmpty()) {
                    showToast(R.string.m_aide_text_feedback_contact_hint)
                    return
                }
            }
            //当需要填写邮箱时需要校验内容为邮箱格式
            if (viewModel.contactMode == 1 || binding.bInsertEmail == true) {
                if (!InputCheckUtils.isEmail(contact)) {
                    showToast(com.rentetia.baselibrary.R.string.m_account_enter_aild_email)
                    return
                }
            }

            toReadLocalStorage(requestCaptureCode, null)
        }

    }

    /**
     * The watcher caps the content while typing, and the touch listener is attached to the same
     * field.
     */
    fun setupContentWatcher() {
        contentWatcher = object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // The check runs on trimmed text, but truncation runs on the raw text. The cut
                // value goes to viewModel.feedbackContent, and the cursor moves to the end of the
                // field's text.
                if (FormatUtils.getWeightedLength(s.toString().trim(), 1) > viewModel.maxSize) {
                    viewModel.feedbackContent =
                        FormatUtils.truncateWeighted(
                            s.toString(),
                            viewModel.maxSize,
                            1
                        )
                    binding.feedbackContentEditText.setSelection(binding.feedbackContentEditText.text.toString().length)

                }
            }
        }

        binding.feedbackContentEditText.addTextChangedListener(contentWatcher)
        binding.feedbackContentEditText.setOnTouchListener(EditTextTouchListener(binding.feedbackContentEditText))

    }

    /**
     * ThreadMode.MAIN delivers this on the main thread. Events whose isFeedback is false are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(bean: DeviceReportResultEventBean) {

        if (bean.isFeedback) {
            viewModel.onDeviceReportResult(bean)
        }


    }


    /**
     * Starts a capture whatever request code is passed in.
     */
    override fun onCameraOpen(requestCodeChoose: Int) {
        startCapture()
    }

    /**
     * 标题栏右侧按钮点击
     */
    private class FeedbackMenuClickListener(
        private val isDefaultFeedback: Boolean,
        private val activity: FeedbackActivity
    ) : View.OnClickListener {
        /**
         * The branch is fixed at construction from the feedback type. The listener keeps a
         * reference to the activity it calls.
         */
        override fun onClick(v: View?) {
            if (isDefaultFeedback) {
                activity.launchCamera()
            } else {
                activity.launchVideoCamera()
            }
        }
    }

    companion object {
        /** Opens the feedback page with the extras it reads: type, objType and source. */
        fun start(context: Context, type: Int, objType: Int, source: String) {
            // Only type, objType and source are set here. printId, deviceInfo and content stay
            // absent, so initData falls back to its defaults.
            context.startActivity(Intent(context, FeedbackActivity::class.java).apply {
                putExtra("type", type)
                putExtra("objType", objType)
                putExtra("source", source)
            })
        }
    }
}
