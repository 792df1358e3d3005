/*
 * Runs a camera capture screen that grabs single preview frames and turns each into a Bitmap. Each
 * bitmap goes into a shared cache under a millisecond-timestamp key, either when the shutter is
 * pressed or, in play mode, each time focus ends. The ImageModelController view model holds the
 * captured data list, the gear (24 or 12 slots) and per-group angle flags, and the three
 * FunBinding views show these as groups 0, 1 and 2. initView wires the clicks and then checks
 * camera permission; once the camera opens, initFromIntent either shows a mode-choice guide dialog
 * or restores mode, gear and list from extras. jumpTo sends the list to an editor under a request
 * code, and onActivityResult then either closes the screen or reloads the returned list.
 */
package com.rentetia.imagemodel

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.imagemodel.bean.CameraInfoBean
import com.rentetia.libuser.common.LoginConstant
import com.didi.drouter.annotation.Router
import java.io.ByteArrayOutputStream
import java.util.ArrayList
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ActivityHelper
import unnamed.AnalyticsContext
import unnamed.AppConfig
import unnamed.CameraViewModel
import unnamed.MessageDialog2 as CommonDialog
import unnamed.DateFormatUtil
import unnamed.DensityUtils
import unnamed.FunBinding
import unnamed.GearSelectDialog
import unnamed.GuideDialog
import unnamed.ImageModelBinding
import unnamed.PermissionUtil
import unnamed.PreviewController
import unnamed.RecordController
import unnamed.WebNavigator
import unnamed.clicks

/**
 * 拍照页面
 */
@Router(path = "/imagemodel/takeimage")
class ImageModelActivity : BaseConfigActivity() {

    /**
     * Main layout binding, assigned in setupContentView; initView and onAfterCreate read it, so
     * setupContentView must run first.
     */
    private lateinit var binding: ImageModelBinding
    /**
     * Inflated on its own and only attached to funContainer in initView; myView, myView2 and
     * myView3 stand for groups 0, 1 and 2 throughout.
     */
    private lateinit var mFunBinding: FunBinding

    /**
     * Built once in initFromIntent and kept, so a second call (from onNewIntent) shows the same
     * dialog again instead of creating another.
     */
    private var guideDialog: GuideDialog? = null
    /**
     * Null until initView creates it, so every call goes through a safe call; initPermission runs
     * after both controllers exist.
     */
    private var previewController: PreviewController? = null
    private var recordController: RecordController? = null

    /**
     * Filled from the "key_data_id" extra; when non-null, back press clears the data and finishes
     * without asking, and jumpTo forwards it to the editor.
     */
    private var dataId: String? = null

    private val cameraViewModel by viewModels<CameraViewModel>()
    private val filterViewModel by viewModels<ImageModelController>()

    /**
     * Passed to the editor in jumpTo and matched in onActivityResult.
     */
    val mRequestCodeCapture = 0x1111 // 请求码

    /**
     * From the editor: mResultCodeFinish tells the caller RESULT_OK and closes this screen;
     * mResultCodeData reloads the list the editor returns.
     */
    val mResultCodeFinish = 0x9999 // 结果码
    val mResultCodeData = 0x8888 // 结果码

    /**
     * Current shooting mode. It starts as manual and is changed by the mode texts, the guide
     * dialog, intent extras and the clear dialog (STOP). updateStatusButtons, updateStatusIcon,
     * onFocusEnd, bindPreviewCallback, onNextClick and jumpTo all read it.
     */
    private var playStatus = PlayStatusIndex.STATUS_UNAUTO

    /**
     * Matched in onRequestPermissionsResult to pick out this screen's camera request.
     */
    private val permissionRequestCode = 1

    private val cameraPermissions = arrayOf("android.permission.CAMERA")

    companion object {

        /**
         * 启动相机
         */
        @JvmStatic
        fun start(context: Context) {
            // No extras are set, so initFromIntent sees neither id and opens the guide dialog.
            val intent = Intent(context, ImageModelActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * 启动相机
         * @param model 模式  1-手动  2-自动
         * @param gear 档位  1-大  2-小
         * @param list 储存列表数据
         * @param id 数据id
         * @param draftId 草稿id
         */
        @JvmStatic
        fun startWithOptions(context: Context, model: Int, gear: Int, list: ArrayList<CameraInfoBean> , id:String? ="" ,draftId:String? =""){
            val intent = Intent(context , ImageModelActivity::class.java)
            // Null or blank ids are left out, so the screen counts as new unless one id is
            // non-blank. Example: id "" and draftId "" set neither extra, and the guide dialog
            // appears.
            if(id?.isNotBlank() == true){
                intent.putExtra("key_data_id", id)
            }
            if(draftId?.isNotBlank() == true){
                intent.putExtra("key_data_draft_id", draftId)
            }
            // Model 1 restores manual mode and any other value restores free mode; gear 1 gives 24
            // slots and any other value gives 12.
            intent.putExtra("key_data_model", model)
            intent.putExtra("key_data_gear", gear)
            // Stored as a Serializable ArrayList, which initFromIntent casts back to
            // ArrayList<CameraInfoBean>.
            intent.putExtra("key_data_list", list)
            context.startActivity(intent)
        }
    }

    override fun setupContentView() {
        // Inflated ahead of the main binding but left detached until initView adds it to
        // funContainer.
        mFunBinding = FunBinding.inflate(layoutInflater)
        binding = ImageModelBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun getLayoutId(): Int { return R.layout.m_imagemodel_camera }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the camera shared through AnalyticsContext and clears the reference, so
        // bindPreviewCallback's safe call finds no camera afterwards.
        AnalyticsContext.camera?.release()
        AnalyticsContext.camera = null
        // Empties the shared frame cache so the captured bitmaps do not outlive this screen.
        CameraRepore.getInstance().bitmapCache.clear()
    }

    /**
     * 权限初始化
     */
    private fun initPermission(){
        // A missing permission triggers a request answered in onRequestPermissionsResult. When all
        // are granted, the camera is opened and initFromIntent runs only in its callback, so mode
        // and list setup follow an open camera.
        if (!hasPermissions(cameraPermissions)) {
            ActivityCompat.requestPermissions(this, cameraPermissions, permissionRequestCode)
        }else{
            recordController?.openCamera { initFromIntent() }
        }
    }

    /**
     * Stops at the first permission that is not granted; an empty array returns true.
     */
    fun hasPermissions(permissions: Array<String>): Boolean {
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == permissionRequestCode) {
            // Denial is handed to recordController. A full grant recreates the activity, so
            // initView runs again and initPermission takes the granted branch.
            if (!PermissionUtil.isAllGranted(*grantResults)) {
                recordController?.onPermissionDenied()
            } else {
                recreate()
            }
        }
    }

    override fun initView() {
        //初始化会员信息
        setupVipAndClicks()

        // Both controllers must exist before initPermission below, which calls into
        // recordController.
        previewController = PreviewController(this, filterViewModel, binding)
        recordController = RecordController(this, cameraViewModel, binding)
        //调试图片列表入口
        if (AppConfig.isDebug()) {
            // The debug entry to the captured-image list appears only in debug builds.
            binding.debugText.visibility = View.VISIBLE
            binding.debugText.clicks {
                CommonActivity.startFromActivity(this, "", CameraDebugImageListFragment::class.java)
            }
        }

        binding.backImage.clicks {
            onBackPressed()
        }

        //初始化Func组件
        binding.funContainer.removeAllViews()
        // Attaches the function views. measure(0, 0) passes unspecified specs so the first group
        // view sizes itself before being redrawn.
        binding.funContainer.addView(mFunBinding.root)
        mFunBinding.myView.measure(0, 0)
        mFunBinding.myView.invalidate()

        //清空列表
        binding.clearImage.clicks {
            showClearDialog()
        }

        //提交
        binding.nextImage.clicks {
            onNextClick()
        }

        //预览分组1
        mFunBinding.myView.clicks {
            // The group index 0, 1 or 2 reaches the editor as "key_data_position"; onNextClick
            // uses 4.
            jumpTo(0)
        }

        //预览分组2
        mFunBinding.myView2.clicks {
            jumpTo(1)
        }

        //预览分组3
        mFunBinding.myView3.clicks {
            jumpTo(2)
        }

        // 拍照
        binding.shutterImage.clicks {
            // Each press captures exactly one preview frame.
            bindPreviewCallback()
        }

        binding.tipImage.clicks {
            recordController?.showModeTip(false)
        }

        binding.previewSwitchImage.clicks {
            previewController?.toggle()
        }

        // Shows the initial manual selection. initPermission below may change playStatus and
        // visibility once the camera opens.
        updateStatusButtons()

        binding.manualModeText.clicks {
            playStatus = PlayStatusIndex.STATUS_UNAUTO
            updateStatusButtons()
        }
        binding.playModeText.clicks {
            playStatus = PlayStatusIndex.STATUS_PLAY
            updateStatusButtons()
        }

        initPermission()

        binding.gearText.clicks{
            gearDialog()
        }

        // 延迟3秒后回到主线程刷新
        lifecycleScope.launch(Dispatchers.IO) {
            delay(3000)
            withContext(Dispatchers.Main) {
                refreshCount()
            }
        }
    }

    /**
     * Shows the VIP tip when there is no user, no member info or a level of 1 or less. It never
     * hides the tip here; onResume handles that.
     */
    fun setupVipAndClicks() {
        val userInfo = LoginConstant.getUserInfo()
        val levelBean = userInfo?.memberUserInfo
        // Example: a level of 1 shows the tip, and a level of 2 leaves it unchanged here.
        if (userInfo == null || levelBean == null || levelBean.level <= 1) {
            binding.vipTipLayout.visibility = View.VISIBLE
        }
        binding.vipOpenText.clicks {
            // Opens the member center with level 2 and source "7".
            WebNavigator.toMemberCenter(this, hashMapOf("level" to 2), from = "7")
        }

        //移除提示控件
        binding.closeVipImage.clicks {
            binding.vipTipLayout.visibility = View.GONE
        }
    }

    /**
     * Checks again on every resume, so the tip disappears once the user's level rises above 1, and
     * recordController hides its own VIP tip too.
     */
    override fun onResume() {
        super.onResume()
        val userInfo = LoginConstant.getUserInfo()
        val levelBean = userInfo?.memberUserInfo
        if (userInfo == null || levelBean == null || levelBean.level <= 1) {
            binding.vipTipLayout.visibility = View.VISIBLE
        } else {
            binding.vipTipLayout.visibility = View.GONE
            recordController?.hideVipTip()
        }
    }
    /**
     * 更新状态的按钮布局
     */
    fun updateStatusButtons() {
        // Both texts are reset first so at most one is selected; STOP, PAUSE and FREE leave
        // neither selected.
        binding.playModeText.isSelected = false
        binding.manualModeText.isSelected = false
        binding.manualModeText.setBackgroundDrawable(null)
        binding.playModeText.setBackgroundDrawable(null)
        when (playStatus) {
            PlayStatusIndex.STATUS_PLAY -> {
                binding.playModeText.isSelected = true
                binding.playModeText.setBackgroundResource(R.drawable.m_imagemodel_30_5_bg)
            }
            PlayStatusIndex.STATUS_UNAUTO -> {
                binding.manualModeText.isSelected = true
                binding.manualModeText.setBackgroundResource(R.drawable.m_imagemodel_30_5_bg)
            }
            else -> {
            }
        }
    }

    override fun onAfterCreate() {
        ActivityHelper.setTransparentStatusBar(this)
        // Sizes the spacer view to the status bar height after making the status bar transparent.
        binding.statusBarView.layoutParams.height = ActivityHelper.getStatusBarHeight(this)
        // Angle state must be set up before the focus listener below reads the tilt and counts.
        filterViewModel.initAngles()
        binding.cameraView.setCameraFocusListener(object : CameraFocusView.CameraFocusListener {
            override fun onFocus(y: Float, r: Float) {
                filterViewModel.setFocusRadius(r)
                filterViewModel.setFocusY(y)
                // All three groups are deselected first. Group 2 uses half the total count, so 24
                // slots give 12 and 12 slots give 6.
                mFunBinding.myView.updateSelection(false, filterViewModel.getTotalCount())
                mFunBinding.myView2.updateSelection(false, filterViewModel.getTotalCount())
                mFunBinding.myView3.updateSelection(false, (filterViewModel.getTotalCount() * 0.5).toInt())
                // 根据倾斜角度选中对应的分组
                when {
                    // Tilt from 0 to 15 inclusive selects group 2, over 15 up to 60 selects group
                    // 1, and anything else (negative, or above 60) selects group 0. Example: 15
                    // goes to group 2 because this branch is checked first, and 30 goes to group
                    // 1.
                    filterViewModel.getTiltAngle().toDouble() in 0.0..15.0 -> {
                        mFunBinding.myView3.updateSelection(true, (filterViewModel.getTotalCount() * 0.5).toInt())
                        filterViewModel.setCurrentAngle(2)
                        filterViewModel.setCurrentView(mFunBinding.myView3)
                    }
                    filterViewModel.getTiltAngle() > 15f && filterViewModel.getTiltAngle() <= 60f -> {
                        mFunBinding.myView2.updateSelection(true, filterViewModel.getTotalCount())
                        filterViewModel.setCurrentAngle(1)
                        filterViewModel.setCurrentView(mFunBinding.myView2)
                    }
                    else -> {
                        mFunBinding.myView.updateSelection(true, filterViewModel.getTotalCount())
                        filterViewModel.setCurrentAngle(0)
                        filterViewModel.setCurrentView(mFunBinding.myView)
                    }
                }
            }

            override fun onFocusEnd() {
                binding.cameraView.resetFocus()
                // In play mode a frame is captured each time focus ends, but only while the app is
                // in the foreground; a capture exception is printed and not rethrown.
                if (playStatus == PlayStatusIndex.STATUS_PLAY) {
                    if (BaseApplication.isInForeground) {
                        try {
                            bindPreviewCallback()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        })
    }

    /**
     * 更新状态的图标显示
     */
    fun updateStatusIcon() {
        // FREE falls into the empty branch and leaves the icon unchanged; UNAUTO, STOP and PAUSE
        // also refresh the count.
        when (playStatus) {
            PlayStatusIndex.STATUS_PLAY -> {
                binding.shutterImage.setImageResource(R.mipmap.m_imagemodel_play)
            }
            PlayStatusIndex.STATUS_UNAUTO -> {
                refreshCount()
                binding.shutterImage.setImageResource(R.mipmap.m_imagemodel_open)
            }
            PlayStatusIndex.STATUS_STOP -> {
                binding.shutterImage.setImageResource(R.mipmap.m_imagemodel_open)
                refreshCount()
            }
            PlayStatusIndex.STATUS_PAUSE -> {
                binding.shutterImage.setImageResource(R.mipmap.m_imagemodle_stop)
                refreshCount()
            }
            else -> {
            }
        }
    }

    /**
     * 档位选择弹窗
     */
    private fun gearDialog() {
        // Item 0 sets gear 1 and item 1 sets gear 2; any other index keeps the gear but still runs
        // the rebuild below.
        GearSelectDialog(this).showSelect(filterViewModel.getTotalCount()) { dialog: DialogInterface, p0: Int ->
            dialog.dismiss()
            when (p0) {
                0 -> {
                    filterViewModel.gear = 1
                }
                1 -> {
                    filterViewModel.gear = 2
                }
            }
            // The total count must change before the angles are reset and set up again, so the
            // angle flags match the new slot count.
            updateGear()
            filterViewModel.resetAngles()
            filterViewModel.initAngles()
            // realAngle is recomputed from tempAngle for each group in turn; items whose angle is
            // not 0, 1 or 2 are left alone.
            filterViewModel.dataList.filter { it.angle == 0 }.forEach {
                it.realAngle=   filterViewModel.toRealAngle(0, it.tempAngle)
            }
            filterViewModel.dataList.filter { it.angle == 1 }.forEach {
                it.realAngle =   filterViewModel.toRealAngle(1, it.tempAngle)
            }
            filterViewModel.dataList.filter { it.angle == 2 }.forEach {
                it.realAngle =   filterViewModel.toRealAngle(2, it.tempAngle)
            }

            // Rebinds and redraws each group for the new gear, then clears each view's drawn
            // selection.
            filterViewModel.bindDirectionView(0 , mFunBinding.myView)
            filterViewModel.bindDirectionView(1 , mFunBinding.myView2)
            filterViewModel.bindDirectionView(2 , mFunBinding.myView3)
            filterViewModel.refreshDirectionView(mFunBinding.myView, 0)
            filterViewModel.refreshDirectionView(mFunBinding.myView2, 1)
            filterViewModel.refreshDirectionView(mFunBinding.myView3, 2)
            mFunBinding.myView.setClear(true)
            mFunBinding.myView2.setClear(true)
            mFunBinding.myView3.setClear(true)
        }
    }

    fun updateGear() {
        // Gear 1 gives 24 slots and any other value gives 12, with the matching label.
        if (filterViewModel.gear == 1) {
            filterViewModel.setTotalCount(24)
            binding.gearText.text = getString(R.string.m_imagemodel_filter_big_title_tip)
        } else {
            filterViewModel.setTotalCount(12)
            binding.gearText.text = getString(R.string.m_imagemodel_filter_small_title_tip)
        }
    }

    /**
     * 提示处理后，设置单次预览回调获取拍照数据
     */
    private fun bindPreviewCallback() {
        // Tips never block capture. The shoot tip appears while the list is empty and it has not
        // been shown; the free tip appears when free mode has exactly one item and its count is 0.
        val size = filterViewModel.dataList.size
        if (size != 0) {
            if (size == 1 && playStatus == PlayStatusIndex.STATUS_FREE && AnalyticsContext.getFreeTipCount() == 0) {
                recordController?.showFreeTip()
            }
        } else if (AnalyticsContext.getShootTipCount() == 0) {
            recordController?.showShootTip()
        }

        // With no camera in AnalyticsContext nothing is captured.
        AnalyticsContext.camera?.let {
            // A one-shot callback delivers only the next preview frame, so each call yields at
            // most one frame.
            it.setOneShotPreviewCallback { bytes, camera ->
                val previewSize = camera.parameters.previewSize
                lifecycleScope.launch(Dispatchers.IO) {
                    // 预览帧(NV21)转换为图片
                    val yuvImage = YuvImage(bytes, ImageFormat.NV21, previewSize.width, previewSize.height, null)
                    val out = ByteArrayOutputStream()
                    yuvImage.compressToJpeg(Rect(0, 0, previewSize.width, previewSize.height), 100, out)
                    val bitmap = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size())
                    withContext(Dispatchers.Main) {
                        // The cache key is the millisecond time when the frame was decoded.
                        saveBitmap(System.currentTimeMillis().toString(), bitmap)
                    }
                }
            }
        }
    }

    /**
     * 下一步
     */
    fun onNextClick() {
        // Free mode checks the data list against the total count, while other modes check the
        // per-group angle flags; both open the editor at position 4 when the check passes.
        if (playStatus == PlayStatusIndex.STATUS_FREE) {
            if (recordController?.checkFreeFinish(filterViewModel.dataList, filterViewModel.getTotalCount()) == true) {
                jumpTo(4)
            }
        } else {
            if (recordController?.checkAngleFinish(filterViewModel.angleFlags, filterViewModel.getTotalCount()) == true) {
                jumpTo(4)
            }
        }
    }

    fun jumpTo(position: Int) {
        val bundle = Bundle()
        // The name is the current time as "yyyy-MM-dd-HH:mm"; the model is 2 for free mode and 1
        // otherwise, the same coding startWithOptions takes.
        bundle.putString("key_data_name", DateFormatUtil.format(System.currentTimeMillis(), "yyyy-MM-dd-HH:mm"))
        bundle.putInt("key_data_model", if (playStatus == PlayStatusIndex.STATUS_FREE) 2 else 1)
        bundle.putInt("key_data_gear", filterViewModel.gear)
        dataId?.let {
            bundle.putString("key_data_id", it)
        }
        bundle.putString("key_data_draft_id", filterViewModel.draftId.toString())
        bundle.putInt("key_data_position", position)
        bundle.putSerializable("key_data_list", filterViewModel.dataList)
        // The editor's answer comes back in onActivityResult under mRequestCodeCapture.
        WebNavigator.toImageModelEditor(this, bundle, mRequestCodeCapture)
    }

    /**
     * 初始化相关数据
     */
    private fun initFromIntent() {
        // With neither id present the screen is treated as a new session; otherwise mode, gear and
        // list are restored from the extras.
        dataId = intent.getStringExtra("key_data_id")
        val draftId = intent.getStringExtra("key_data_draft_id")
        if (dataId == null && draftId == null){
            if (guideDialog == null) {
                // Manual controls, group views and gear label stay hidden until the user picks a
                // mode in the guide dialog.
                binding.manualGroup.visibility = View.GONE
                binding.funContainer.visibility = View.GONE
                binding.gearText.visibility = View.GONE
                val dialog = GuideDialog(this)
                dialog.setOnModeSelectListener {
                    // true picks free mode and shows only the group views, each switched to free
                    // mode; false picks manual and shows all three areas. The mode tip follows if
                    // it has never been shown.
                    if (it) {
                        playStatus = PlayStatusIndex.STATUS_FREE
                        binding.funContainer.visibility = View.VISIBLE
                        filterViewModel.setFreeMode(true, mFunBinding.myView)
                        filterViewModel.setFreeMode(true, mFunBinding.myView2)
                        filterViewModel.setFreeMode(true, mFunBinding.myView3)
                    } else {
                        playStatus = PlayStatusIndex.STATUS_UNAUTO
                        binding.manualGroup.visibility = View.VISIBLE
                        binding.funContainer.visibility = View.VISIBLE
                        binding.gearText.visibility = View.VISIBLE
                    }
                    if(AnalyticsContext.getModeTipCount() == 0){
                        recordController?.showModeTip(true)
                    }
                }
                // Closing the guide dialog ends the screen.
                dialog.setOnCloseListener { finish() }
                guideDialog = dialog
            }
            guideDialog?.show()
        }else{
            if (draftId != null){
                // A draft id that is not a number becomes 0.
                filterViewModel.draftId = draftId.toLongOrNull() ?: 0L
            }
            // 播放模式
            val mode = intent.getIntExtra("key_data_model",1)
            if (mode == 1){
                playStatus = PlayStatusIndex.STATUS_UNAUTO
                binding.manualGroup.visibility = View.VISIBLE
                binding.funContainer.visibility = View.VISIBLE
                binding.gearText.visibility = View.VISIBLE
            }else{
                playStatus = PlayStatusIndex.STATUS_FREE
                binding.funContainer.visibility = View.VISIBLE
                filterViewModel.setFreeMode(true, mFunBinding.myView)
                filterViewModel.setFreeMode(true, mFunBinding.myView2)
                filterViewModel.setFreeMode(true, mFunBinding.myView3)
            }
            // 初始化传值
            filterViewModel.gear = intent.getIntExtra("key_data_gear",2)
            // 赋值
            updateGear()
            val list = intent.getSerializableExtra("key_data_list")
            // true means items from the intent get realAngle recomputed instead of setting angle
            // flags.
            loadList(list as ArrayList<CameraInfoBean>, true)
            refreshCount()
        }
    }

    /**
     * 列表加载
     */
    fun loadList(position: ArrayList<CameraInfoBean>, isRefresh: Boolean) {
        // Replaces the list contents in place, keeping the same list object that jumpTo
        // serializes.
        filterViewModel.dataList.clear()
        filterViewModel.dataList.addAll(position)

        // Angle state is rebuilt before either branch so old flags do not survive.
        filterViewModel.resetAngles()
        filterViewModel.initAngles()

        if (isRefresh) {
            // Example: an item with angle 1 gets realAngle = toRealAngle(1, tempAngle).
            filterViewModel.dataList.filter { it.angle == 0 }.forEach {
                it.realAngle = filterViewModel.toRealAngle(0, it.tempAngle)
            }
            filterViewModel.dataList.filter { it.angle == 1 }.forEach {
                it.realAngle = filterViewModel.toRealAngle(1, it.tempAngle)
            }
            filterViewModel.dataList.filter { it.angle == 2 }.forEach {
                it.realAngle = filterViewModel.toRealAngle(2, it.tempAngle)
            }
        } else {
            // Items returned by the editor mark angleFlags[angle][realAngle] = true; the map must
            // have an entry for each item's angle after initAngles, or the !! throws.
            for (value in filterViewModel.dataList) {
                filterViewModel.angleFlags[value.angle]!![value.realAngle] = true
            }
        }

        // Each group view is bound to its index and then redrawn from the new data.
        filterViewModel.bindDirectionView(0 , mFunBinding.myView)
        filterViewModel.bindDirectionView(1 , mFunBinding.myView2)
        filterViewModel.bindDirectionView(2 , mFunBinding.myView3)
        filterViewModel.refreshDirectionView(mFunBinding.myView, 0)
        filterViewModel.refreshDirectionView(mFunBinding.myView2, 1)
        filterViewModel.refreshDirectionView(mFunBinding.myView3, 2)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The new intent replaces the old one so initFromIntent reads its extras; an existing
        // guide dialog is shown again instead of rebuilt.
        setIntent(intent)
        //初始化参数
        initFromIntent()
    }

    /**
     * 编辑列表返回处理
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only answers to mRequestCodeCapture are handled; any other pair is ignored.
        if (requestCode == mRequestCodeCapture && resultCode == mResultCodeFinish) {
            WebNavigator.notifyResult(this, RESULT_OK)
            finish()
        }else if (requestCode == mRequestCodeCapture && resultCode == mResultCodeData ){
            val position = data?.getSerializableExtra("key_data_list")
            loadList(position as ArrayList<CameraInfoBean>, false)
        }
    }

    /**
     * 保存处理
     */
    private fun saveBitmap(id: String, bitmap: Bitmap) {
        // The bitmap is stored on the IO dispatcher, so the write can complete after this call
        // returns.
        lifecycleScope.launch(Dispatchers.IO) {
            CameraRepore.getInstance().bitmapCache[id] = bitmap
        }
    }

    private fun refreshCount(){
        // The counter always shows the data list size, not the number of cached bitmaps.
        binding.countText.text =  filterViewModel.dataList.size.toString()
    }

    /**
     * 清空列表确认
     */
    fun showClearDialog() {
        // The message shows the current item count. Confirming sets STOP, clears data and angles,
        // sets the counter to 0, updates the shutter icon and clears only myView's drawing.
        val dialog = CommonDialog(this,
            String.format(getString(R.string.m_imagemodel_model_clear), filterViewModel.dataList.size),
            leftText = getString(com.rentetia.ui.R.string.cancel_text),
            leftClickListener = { dialog, _ ->
                dialog.dismiss()
            },
            rightText = getString(R.string.m_imagemodel_model_done),
            rightClickListener = { dialog, _ ->
                dialog.dismiss()
                playStatus = PlayStatusIndex.STATUS_STOP
                filterViewModel.clearData()
                binding.countText.text = "0"
                filterViewModel.resetAngles()
                updateStatusIcon()
                mFunBinding.myView.setClear(true)
            })
        // Neither back nor an outside touch closes it, so only the two buttons can.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        // When the dialog has a message view, it is centered with 23 dp above and below.
        val messageView = dialog.messageView
        if (messageView != null) {
            messageView.gravity = Gravity.CENTER
            (messageView.layoutParams as ViewGroup.MarginLayoutParams).topMargin = DensityUtils.dp2px(23f)
            (messageView.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = DensityUtils.dp2px(23f)
        }
        dialog.show()
    }

    /**
     * 点击回退处理
     */
    private fun showBackConfirm() {
        // "Not keep" clears the data and then finishes; "keep" finishes and leaves the data as it
        // is.
        val dialog = CommonDialog(this,
            String.format(getString(R.string.m_imagemodel_model_back), filterViewModel.dataList.size),
            leftText = getString(com.rentetia.baselibrary.R.string.text_not_keep),
            leftClickListener = { dialog, _ ->
                filterViewModel.clearData()
                dialog.dismiss()
                finish()
            },
            rightText = getString(com.rentetia.baselibrary.R.string.text_keep),
            rightClickListener = { dialog, _ ->
                dialog.dismiss()
                finish()
            })
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        val messageView = dialog.messageView
        if (messageView != null) {
            messageView.gravity = Gravity.CENTER
            (messageView.layoutParams as ViewGroup.MarginLayoutParams).topMargin = DensityUtils.dp2px(23f)
            (messageView.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = DensityUtils.dp2px(23f)
        }
        dialog.show()
    }

    /**
     * 用户回退处理
     */
    override fun onBackPressed() {
        // An empty list takes the default back action. With data and a data id, the data is
        // cleared without asking; otherwise the keep-or-discard dialog decides.
        if (!filterViewModel.dataList.isEmpty()) {
            if (dataId != null) {
                filterViewModel.clearData()
                finish()
            } else {
                showBackConfirm()
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onStart() {
        super.onStart()
        // Preview runs only between onStart and onStop, so it stops while the screen is hidden.
        binding.cameraView.startPreview()
    }

    override fun onStop() {
        super.onStop()
        binding.cameraView.stopPreview()
    }

    /**
     * Shooting states. STOP is set after clearing, PLAY captures on focus end, PAUSE only changes
     * the shutter icon, UNAUTO is manual mode.
     */
    enum class PlayStatusIndex(val index : Int){
        STATUS_STOP(0),
        /**
         * 播放
         */
        STATUS_PLAY(1),

        /**
         * 暂停
         */
        STATUS_PAUSE(2),

        /**
         * 手动模式
         */
        STATUS_UNAUTO(3),

        /**
         * Free mode, chosen in the guide dialog or by a model other than 1; it changes the
         * next-step check and the model sent to the editor.
         */
        STATUS_FREE(4)
    }
}
