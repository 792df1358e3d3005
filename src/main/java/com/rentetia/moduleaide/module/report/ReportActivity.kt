/*
 * Runs a report screen where the user picks a reason, types a description, attaches pictures and
 * submits it. FeedbackViewModel4 holds the pictures, categories and submit state, and this
 * activity observes its LiveData and turns changes into dialogs, toasts, a picture grid and
 * closing the screen on success. Pictures arrive from three activities started for a result (album
 * picker, camera capture, preview), and onActivityResult tells them apart by request code. The
 * camera path needs the MediaStoreCompat kept in cameraHelper, because the captured Uri is read
 * back from it after the camera returns.
 */
package com.rentetia.moduleaide.module.report

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.baselibrary.BaseCameraPermissionActivity
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.libdialog.bean.LibDialogCommonItemBean
import com.rentetia.libutils.LogUtils
import com.rentetia.moduleaide.R
import com.rentetia.moduleaide.model.bean.ReportType
import com.rentetia.moduleaide.module.feedback.adapter.FeedbackPictureAdapter
import com.didi.drouter.annotation.Router
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.Item
import com.zhihu.matisse.internal.ui.SelectedPreviewActivity
import kotlin.jvm.JvmStatic
import unnamed.BottomCommentDialog
import unnamed.BottomListDialog
import unnamed.EditTextTouchListener
import unnamed.FeedbackViewModel4
import unnamed.FileProviderConfig
import unnamed.FormatUtils
import unnamed.ImageLoaderEngine
import unnamed.AideActivityReportBinding
import unnamed.LoadingDialog
import unnamed.LazyClickListener
import com.zhihu.matisse.internal.utils.MediaStoreCompat
import unnamed.PickerLauncher
import unnamed.ReportViewModelFactory
import com.zhihu.matisse.internal.entity.SelectionSpec
import unnamed.Throttle
import unnamed.clickWithTrigger
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.ui.R as UiR

/**
 * [Router]
 * Report Page
 */
@Router(path = "/report/index")
class ReportActivity : BaseCameraPermissionActivity(), LazyClickListener {

    /**
     * Log tag passed to LogUtils when a camera capture result arrives.
     */
    private val tag = "ReportActivity"
    private var tipDialog: QMUITipDialog? = null
    private var loadingDialog: Dialog? = null
    private var textWatcher: TextWatcher? = null
    private var categoryDialog: BottomCommentDialog? = null

    /**
     * Request codes for the album picker, the camera and the preview screen; onActivityResult
     * branches on these three values.
     */
    private val requestChoose = 17
    private val requestCapture = 18
    private val requestPreview = 19

    /**
     * Cap on the weighted length of the description; it is shown as "/2000" in labelOne and
     * enforced by the text watcher.
     */
    private val maxLength = 2000
    /**
     * Set only when a camera capture starts; it must live until the capture result comes back so
     * its currentPhotoUri can be read.
     */
    private var cameraHelper: MediaStoreCompat? = null

    val reportType: ReportType by lazy { readReportTypeFromIntent() }
    val reportId: String by lazy { readReportIdFromIntent() }
    val binding: AideActivityReportBinding by lazy { AideActivityReportBinding.inflate(LayoutInflater.from(this)) }
    /**
     * Creating the view model first resolves the lazy reportType and reportId from the intent, so
     * the factory always receives the launch arguments.
     */
    val viewModel: FeedbackViewModel4 by lazy {
        // 先用带参数的 Factory 创建实例，viewModels() 再从同一个 ViewModelStore 取回
        ViewModelProvider(this, ReportViewModelFactory(reportType, reportId)).get(FeedbackViewModel4::class.java)
        val model: FeedbackViewModel4 by viewModels()
        model
    }
    private val pictureAdapter: FeedbackPictureAdapter by lazy { createPictureAdapter() }

    companion object {
        @JvmStatic
        fun start(
            any: Any, type: ReportType, userId: String? = null, requestCode: Int = -1
        ) {
            // Picks the context for the Intent from the caller's type; any other kind of caller
            // gets no Intent and nothing is started.
            val intent = when (any) {
                is Fragment -> {
                    Intent(any.activity, ReportActivity::class.java)
                }

                is Activity -> {
                    Intent(any, ReportActivity::class.java)
                }

                is Context -> {
                    Intent(any, ReportActivity::class.java)
                }

                else -> {
                    null
                }
            }
            intent?.apply {
                // reportId is written only when a userId is given; otherwise
                // readReportIdFromIntent falls back to an empty string.
                userId?.let {
                    putExtra("reportId", it)
                }
                putExtra("type", type) ?: return

                // A Fragment or Activity caller with requestCode -1 (the default) gets a plain
                // start, any other value starts for a result; a plain Context caller always gets a
                // plain start.
                if (any is Fragment) {
                    if (requestCode != -1) {
                        any.startActivityForResult(this, requestCode)
                    } else {
                        any.startActivity(this)
                    }
                } else if (any is Activity) {
                    if (requestCode != -1) {
                        any.startActivityForResult(this, requestCode)
                    } else {
                        any.startActivity(this)
                    }
                } else if (any is Context) {
                    any.startActivity(this)
                }
            }
        }
    }

    /**
     * A missing "type" extra, or one that is not a ReportType, both end in ReportType.POST, so
     * reportType is never null.
     */
    private fun readReportTypeFromIntent(): ReportType {
        val intent = intent
        // 兼容不同SDK版本的序列化方式
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("type", ReportType::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("type") as? ReportType
        } ?: ReportType.POST  // 默认值
    }

    private fun readReportIdFromIntent(): String {
        return intent.getStringExtra("reportId") ?: ""
    }

    override fun setupContentView() {
        // Touching viewModel here creates it and the picture adapter before the layout is
        // attached, and the observers are tied to this activity's lifecycle.
        observeViewModel()
        bindViewModel()
        setContentView(binding.root)
    }

    override fun getLayoutId(): Int {
        return R.layout.m_aide_activity_report
    }

    private fun bindViewModel() {
        // Gives the layout's LiveData bindings a lifecycle to observe, so bound views update when
        // the view model's values change.
        binding.lifecycleOwner = this
        // the setter, which registers the binding on the view model (an assignment would only set the binding's field)
        binding.setViewModel(viewModel)
    }

    private fun observeViewModel() {
        // Each new picture list replaces the adapter's whole data set rather than being merged
        // into it.
        viewModel.picturesLiveData.observe(this, Observer { pictures ->
            pictureAdapter.setNewData(pictures as List<MultiItemEntity>)
        })

        viewModel.messageLiveData.observe(this) {
            showToast(it)
        }

        viewModel.uploadingLiveData.observe(this, Observer {
            if (it) {
                showLoading("")
            } else {
                hideLoading()
            }
        })

        // Success hides the loading dialog, shows the success toast and closes the screen; Error
        // hides it and shows the error message; any other state shows the loading dialog.
        viewModel.netStateLiveData.observe(this, Observer {
            if (it is NetLiveData.Success<*>) {
                hideLoading()
                showToast(R.string.m_aide_tips_report_success)
                finish()
            } else if (it is NetLiveData.Error) {
                hideLoading()
                showToast(it.msg)
            } else {
                showLoading("")
            }
        })

        // The adapter starts with viewModel.pictureLimit, and this keeps it in step when the limit
        // changes later.
        viewModel.pictureLimitLiveData.observe(this, Observer {
            pictureAdapter.setMaxCount(it)
        })
    }

    override fun onPermissionSkipped(requestCode: Int) {
        openImagePicker()
    }

    override fun onAfterCreate() {
        super.onAfterCreate()
        // Category loading starts once the activity is created, with the "other" string passed to
        // the view model.
        viewModel.loadCategories(getString(BaseR.string.m_devices_text_other))
    }

    override fun initView() {
        initTitleBar()
        binding.labelSeven.setOnClickListener(this)
        initFeedbackInput()
        titleBar!!.apply {
            setLineVisible(true)
            // Types other than USER, MODEL and COMMENT get the generic content title; for example
            // a launch with no "type" extra resolves to POST and lands here.
            when (reportType) {
                ReportType.USER -> setTitle(R.string.m_aide_title_report_user)
                ReportType.MODEL -> setTitle(R.string.m_aide_title_report_model)
                ReportType.COMMENT -> setTitle(R.string.m_aide_title_report_commet)
                else -> setTitle(R.string.m_aide_title_report_content)
            }
        }
        binding.listView.adapter = pictureAdapter
    }

    private fun initCamera() {
        // Building the helper also fires the capture intent, so each camera request makes a fresh
        // helper and drops the previous Uri.
        cameraHelper = MediaStoreCompat(this).apply {
            setCaptureStrategy(FileProviderConfig(true, "$packageName.fileprovider", "ExampleCo"))
            dispatchCaptureIntent(this@ReportActivity, requestCapture)
        }
    }

    override fun onCameraOpen(requestCode: Int) {
        initCamera()
    }

    private fun createPictureAdapter(): FeedbackPictureAdapter {
        return FeedbackPictureAdapter(arrayListOf(), viewModel.pictureLimit, false).apply {
            setOnItemChildClickListener { adapter, view, position ->
                if (Throttle.isClickAllowed()) {
                    when (view.id) {
                        R.id.pictureIv -> (openPreview(position))
                        R.id.removeIv -> {
                            viewModel.removePicture(position)
                        }

                        R.id.feedbackAddItem -> {
                            // When the adapter holds no data and the tapped add item is at
                            // position 1, the picture permission is requested with 2 directly;
                            // every other add tap offers the camera or album choice.
                            if (this.data.size == 0 && position == 1) {
                                requestPicturePermission(2)
                            } else {
                                showPhotoSourceDialog()
                            }
                        }
                    }
                }
            }
        }
    }

    private fun initFeedbackInput() {
        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // Length is measured on the trimmed text with weight 1, so leading and trailing
                // spaces do not count toward the cap.
                val curSize = FormatUtils.getWeightedLength(s.toString().trim(), 1)
                if (curSize > maxLength) {
                    // Truncation works on the untrimmed text; setText fires afterTextChanged again
                    // with the shortened text, and the cursor is then moved to the end.
                    val str: String = FormatUtils.truncateWeighted(s.toString(), maxLength, 1)
                    binding.inputField.setText(str)
                    binding.inputField.setSelection(
                        binding.inputField.getText().toString().length
                    )
                } else {
                    updateCount(curSize)
                }
            }
        }
        binding.inputField.addTextChangedListener(textWatcher)
        binding.inputField.setOnTouchListener(EditTextTouchListener(binding.inputField))
        binding.submitButton.clickWithTrigger {
            viewModel.submit()
        }
        // The fixed "/2000" suffix and a starting count of 0 are written before any text is
        // entered.
        binding.labelOne.setText("/" + maxLength)
        updateCount(0)
    }

    private fun showLoading(msg: String) {
        // One LoadingDialog is built lazily and reused; back can cancel it but a touch outside it
        // cannot.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this).apply {
                setCancelable(true)
                setCanceledOnTouchOutside(false)
            }
        }
        loadingDialog?.show()
    }

    private fun hideLoading() {
        loadingDialog?.dismiss()
    }

    private fun updateCount(len: Int) {
        binding.labelTwo.text = "$len"
        // Counts above maxLength turn red, all others use the c00C651 color.
        val color = if (len > maxLength) {
            UiR.color.red
        } else {
            UiR.color.c00C651
        }
        binding.labelTwo.setTextColor(ContextCompat.getColor(this, color))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == requestChoose) {
            if (resultCode == RESULT_OK) {
                val picture = ArrayList<PictureInfoBean>()
                // Each Uri returned by the picker becomes a PictureInfoBean with an empty path and
                // is added to the existing pictures.
                PickerLauncher.getUriResult(data).forEach {
                    picture.add(PictureInfoBean(it, ""))
                }
                viewModel.addPictures(picture)
            }
        } else if (requestCode == requestCapture) {
            if (resultCode == RESULT_OK) {
                // If cameraHelper was never set, the Uri is null and nothing is added.
                val capturePath = cameraHelper?.currentPhotoUri
                LogUtils.d(tag, "REQUEST_CODE_CAPTURE = ${capturePath} -- ")
                capturePath?.let {
                    viewModel.addPicture(it, "")
                }
            }
        } else if (requestCode == requestPreview) {
            // The preview result replaces the whole picture list, so pictures deselected in the
            // preview are dropped; nothing changes when the result bundle is absent.
            if (resultCode == RESULT_OK && data != null) {
                val result = data.getBundleExtra("extra_result_bundle")
                val newList = ArrayList<PictureInfoBean>()
                if (result != null) {
                    val items = result.getParcelableArrayList<Item>("state_selection") as ArrayList<Item>
                    items.forEach {
                        newList.add(PictureInfoBean(it.uri, it.localPath))
                    }
                    viewModel.setPictures(newList)
                }
            }
        }
    }

    private fun openPreview(index: Int) {
        // Nothing opens before the view model has a picture list.
        val currentList = viewModel.picturesLiveData.value ?: return
        val selectedItemArrayList = ArrayList<Item>()
        // Only pictures with a localUri become preview items, each with the "PNG" type string and
        // its local path.
        currentList.forEachIndexed { i, picture ->
            if (picture.localUri != null) {
                // 给每个 Item 一个不重复的 id
                val fakeId = System.currentTimeMillis() + i
                selectedItemArrayList.add(
                    Item.valueOf(fakeId, "PNG", picture.localPath, picture.localUri)
                )
            }
        }
        // SelectionSpec is a shared singleton, so this limit stays set after the preview closes
        // until something else changes it.
        SelectionSpec.getInstance().maxSelectable = selectedItemArrayList.size
        val intent = Intent(this, SelectedPreviewActivity::class.java)
        val bundle = Bundle()
        bundle.putParcelableArrayList("state_selection", selectedItemArrayList)
        intent.putExtra("extra_default_bundle", bundle)
        // The adapter position is passed as the starting page of the preview.
        intent.putExtra("extra_default_index", index)
        startActivityForResult(intent, requestPreview)
    }

    /**
     * 创建举报原因列表的[BottomCommentDialog]
     */
    fun createCategoryDialog(hasLabel: Boolean): BottomCommentDialog {
        // Names come from the categories loaded at this moment; a null reasonName shows as an
        // empty entry, and unloaded categories give an empty list.
        val names = ArrayList<String>()
        viewModel.categoriesLiveData.value?.forEach {
            names.add(it.reasonName ?: "")
        }
        return BottomCommentDialog(this, getString(R.string.m_aide_report_list), names, hasLabel)
    }

    /**
     * 显示[BottomCommentDialog]
     */
    fun showCategoryDialog() {
        // The dialog is built once and cached, so its names stay as they were at the first show
        // even if categories reload.
        if (categoryDialog == null)
            // Only USER reports build the dialog with hasLabel false.
            categoryDialog = createCategoryDialog(reportType != ReportType.USER)
        categoryDialog?.apply {
            // The tapped position goes to selectCategoryAt, matching the order in which names were
            // built from categoriesLiveData.
            setOnItemChildClickListener { _, _, position ->
                categoryDialog?.dismiss()
                viewModel.selectCategoryAt(position)
            }
            show()
        }
    }

    /**
     * 显示一个Dialog，显示相机和相册可以选取。
     */
    private fun showPhotoSourceDialog() {
        val camera = LibDialogCommonItemBean(name = resources.getString(BaseR.string.text_camera))
        val album = LibDialogCommonItemBean(name = resources.getString(BaseR.string.text_choose_from_album))
        ArrayList<LibDialogCommonItemBean>().apply {
            add(camera)
            add(album)
            BottomListDialog(this@ReportActivity).showItems(this) { dialog, which ->
                dialog.dismiss()
                // which follows the list order: 0 is camera, whose grant path ends in onCameraOpen
                // and initCamera, and 1 is album.
                when (which) {
                    0 -> requestCameraPermission(0, null)
                    1 -> requestPicturePermission(1)
                    else -> {}
                }
            }
        }
    }

    private fun openImagePicker() {
        // The picker allows only as many images as viewModel.getRemainingPictureCount returns, and
        // its result comes back under requestChoose.
        PickerLauncher.ofActivity(this)
            .choose(MimeType.ofOnlyImage())            // 只选图片
            .theme(com.zhihu.matisse.R.style.Matisse_Zhihu)        // 主题
            .originalEnable(true)                                // 显示 Original 选项
            .capture(false)                             // 拍照功能是否开启
            .multiSelect(true)                               // 多选
            .maxSelectable(viewModel.getRemainingPictureCount())        // 最多可选张数
            .spanCount(4)                                  // 列数
            .spacing(1)                                  // 图片之间间隔 dp
            .thumbnailScale(0.85f)                            // 缩略图比例
            .imageEngine(ImageLoaderEngine())                        // 图片加载引擎
            .countable(true)                              // 选中后显示数字顺序
            .maxOriginalSize(10)
            .pagingEnable(true)                                // 分页加载
            .forResult(requestChoose)                                // 打开选择器
    }

    override fun onDestroy() {
        // Both dialogs are closed and the text watcher removed before super.onDestroy.
        tipDialog?.apply {
            dismiss()
            cancel()
        }
        hideLoading()
        loadingDialog?.cancel()
        binding.inputField.removeTextChangedListener(textWatcher)
        super.onDestroy()
    }

    override fun onLazyClick(v: View) {
        // Only labelSeven, registered in initView, is handled; it opens the reason dialog.
        when (v.id) {
            binding.labelSeven.id -> showCategoryDialog()
        }
    }
}
