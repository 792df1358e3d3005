/*
 * Runs a three-step screen for building a framed 3D photo. At step 0 the user picks a frame from
 * ImageFrameView, at step 1 the picked images are placed and cropped through
 * ImagePrintViewController, and at step 2 a routed fragment takes over to create the model. The
 * right title-bar button moves step forward, onBackPressed moves it back, and updateTitleBar
 * restyles the button after each change. Photo3DEditor draws the scene inside viewerLayout and
 * reports export results through a listener, which stores exportState and forwards an UPLOAD
 * bundle to the fragment. A CREATE bundle from the fragment then either sends that same bundle or
 * asks for another try.
 */
package com.rentetia.sdprinter.imageprint

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.baselibrary.BaseCameraPermissionActivity
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.jni.Photo3DViewerListener
import com.rentetia.mainjni.SimpleNativeListener
import com.rentetia.sdprinter.imageprint.frame.ImageFrameView
import com.didi.drouter.annotation.Router
import com.zhihu.matisse.MimeType
import java.io.File
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.Checkable
import unnamed.DensityUtils2
import unnamed.EventReporter
import unnamed.FileProviderConfig
import unnamed.ImageLoaderEngine
import unnamed.ImagePrintActivityBinding
import unnamed.ImagePrintCallBack
import unnamed.ImagePrintViewController
import unnamed.MessageDialog2
import unnamed.ModelManagerBuilder
import unnamed.Photo3DEditor
import unnamed.PickerLauncher
import unnamed.ScreenUtils2
import unnamed.SensorsTracker2
import com.didi.drouter.api.DRouter
import unnamed.StatusBarUtils
import unnamed.TaskRuleApi
import unnamed.UriFileResolver
import unnamed.clickWithTrigger

/**
 * Registered under this route path so other screens can open it through the router. It also serves
 * as the presenter's ImagePrintCallBack, and as a Checkable whose readiness comes from isReady.
 */
@Router(path = "/tools/imageprint")
class ImagePrint3DActivity : BaseCameraPermissionActivity(), ImagePrintCallBack, Checkable {

    private lateinit var viewBinding: ImagePrintActivityBinding
    private var rootLayout: ViewGroup? = null
    private var sceneController: Photo3DEditor? = null
    private var presenter: ImagePrintViewController? = null
    private var frameView: ImageFrameView? = null

    /**
     * Position in the flow: 0 is frame selection, 1 means images are placed after picking, 2 means
     * the crop is cleared and the model can be created. Only the title-bar click, the picker
     * result, back handling and the back dialog change it.
     */
    private var step = 0

    private var imageUri: Uri? = null
    private var container: View? = null
    /**
     * Set to true when the fragment sends CREATE, and set back to false each time
     * showModelFragment runs. It is copied as isSave into every UPLOAD bundle, so an export that
     * finishes before CREATE uploads with isSave false.
     */
    private var saveRequested = false
    /**
     * Request code given to the picker's forResult and checked in onActivityResult; results for
     * any other code go to the base class.
     */
    private val requestCode = 602
    private val fragmentTag = "edit"
    private var toolId: String = ""
    /**
     * Frame kind read from the frame view when leaving step 0. It decides between single-image
     * plane loading and masked multi-image loading in the picker, in the picker result and in
     * resetPreview.
     */
    private var frameType = PhotoFrameType.FRAME_NORMAL
    private var fromType = "5"

    /**
     * Built on first access. Rule id 64 is used both for the behavior dialog after creation and
     * for the taskReward argument of the create fragment.
     */
    private val taskManager: TaskRuleApi? by lazy { ModelManagerBuilder().build() }

    /**
     * Outcome of the last export: -1 means none yet or reset, 0 means succeeded, 1 means failed.
     * postBundleToFragments reads it when CREATE arrives.
     */
    private var exportState = -1
    override fun setupContentView() {
        viewBinding = ImagePrintActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(viewBinding.getRoot())

    }

    override fun getLayoutId(): Int {
        return R.layout.m_3dprint_image_print
    }

    override fun initView() {
        StatusBarUtils.setTransparentStatusBar(this)
        initTitleBar()

        // A missing or blank extra falls back to "5", so an empty string or "  " both become "5";
        // the value is passed only to the tools-click tracker.
        fromType = intent.getStringExtra("fromType").takeIf { !it.isNullOrBlank() } ?: "5"
        toolId = intent.getStringExtra("toolId") ?: ""
        // Must be assigned before getFrameView and getPresenter run, because both dereference
        // rootLayout with !!; that is why it comes before attachView here.
        rootLayout=this.findViewById(R.id.rootLayout);
        getFrameView()?.attachView()
        setupTitleBar()
        setupViewer()
    }



    /**
     * 显示返回确认对话框
     */
    fun showBackConfirmDialog() {
        MessageDialog2(
            this,
            getString(R.string.m_3dprint_back_tip),
            null,
            getString(com.rentetia.ui.R.string.cancel_text),
            { dialog, _ ->
                dialog.dismiss()
            },
            getString(com.rentetia.baselibrary.R.string.text_confirm),
            { dialog, _ ->
                dialog.dismiss()
                // Confirming drops back to frame selection: the preview is rebuilt, step returns
                // to 0 and the title button goes back to its white next-step style.
                resetPreview()
                step = 0
                updateTitleBar()
                SensorsTracker2.getInstance().trackCreativeToolsFunnel2_4(toolId, "1")
            }
        ).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    fun deleteTempFile() {
        try {
            val path = UriFileResolver.resolvePath(imageUri, this)
            File(path)
        } catch (e: Exception) {
            File(imageUri.toString())
        }
    }

    /**
     * 重置预览为默认状态
     */
    fun resetPreview() {
        // The current controller is released here and the field is nulled at the end, so the next
        // getPresenter builds a fresh one. The frame list is reattached and the viewer shrinks
        // back to the frame-selection height.
        getPresenter()?.release()
        getFrameView()?.attachView()
        updateLayoutHeight(false)

        if (frameType == PhotoFrameType.FRAME_NORMAL) {
            // Planes reload on an IO coroutine from the frame still selected; with no selection
            // nothing is loaded, and only the size type is reset below.
            lifecycleScope.launch(Dispatchers.IO) {
                getFrameView()?.getSelectedItem()?.let { item ->
                    sceneController?.loadPlaneFolder(item, false)
                    sceneController?.setSizeType(0)
                }
            }
        } else {
            lifecycleScope.launch(Dispatchers.IO) {
                getFrameView()?.getSelectedItem()?.let { item ->
                    sceneController?.loadPlaneFolderWithMask(item, false)
                    sceneController?.setSizeType(0)
                }
            }
        }

        sceneController?.setSizeType(0)
        presenter = null
    }

    /**
     * 设置标题栏
     */
    private fun setupTitleBar() {

        getTitleBar()?.let { titleBar ->

            titleBar.setBackgroundColor(com.rentetia.ui.R.color.transparent)
            titleBar.leftBackIcon
                .setImageResource(com.rentetia.ui.R.mipmap.icon_back_white)
            // The back icon goes through onBackPressed, so it follows the same step-aware handling
            // and fragment popping as the system back key.
            titleBar.leftBackIcon.clickWithTrigger {
                onBackPressed()
            }

            // 初始化右侧
            val rightView = LayoutInflater.from(this@ImagePrint3DActivity)
                .inflate(R.layout.m_3dprint_index_title_right, null) as ViewGroup
            titleBar.rightLayout.addView(rightView)
            titleBar.rightLayout.visibility = View.VISIBLE
            // Each press acts on the current step. Step 0 checks the frame and opens the picker
            // path, step 1 clears the crop and moves to step 2, and step 2 opens the create
            // fragment.
            titleBar.rightLayout.clickWithTrigger {
                // 处理右侧点击事件
                when (step) {
                    0 -> {
                        // Without a selected frame the picker is never opened and step stays 0.
                        if (getFrameView()?.getSelectedItem() == null) {
                            showToast(R.string.m_3dprint_size_frame_tip);
                            return@clickWithTrigger;
                        }
                        // The frame kind is captured here because openImagePicker uses it to set
                        // how many images may be chosen.
                        frameType = getFrameView()?.getFrameType() ?: PhotoFrameType.FRAME_NORMAL
                        // The permission flow ends in onPermissionSkipped, which opens the picker;
                        // step only advances once handlePickerResult gets a result.
                        requestPicturePermission(1)
                        SensorsTracker2.getInstance().trackCreativeToolsFunnel1(toolId, "2")
                        SensorsTracker2.getInstance().trackCreativeToolsClick(toolId, fromType)
                    }

                    1 -> {
                        getPresenter()?.clearCrop()
                        step = 2
                        updateTitleBar()
                        SensorsTracker2.getInstance().trackCreativeToolsFunnel2_4(toolId, "2")
                    }

                    2 -> {
                        showModelFragment()
                        logClickEvent(true, "step3")
                        getPresenter()?.reportToolsState(toolId)
                    }
                }
            }
            updateTitleBar()
        }
    }



    /**
     * Opens the picker whatever requestCode the permission flow passes in.
     */
    override fun onPermissionSkipped(requestCode: Int) {
        openImagePicker()
    }

    /**
     * Shows the create fragment under fragmentTag inside rootLayout. If none exists, one is built
     * through the router and given toolType 3 and taskReward, which is the rule state for id 64,
     * or -1 without a task manager. An existing fragment is re-added or unhidden with commitNow,
     * so it is in place before the resets below.
     */
    fun showModelFragment() {
        val fragment = supportFragmentManager.findFragmentByTag(fragmentTag);
        if (fragment == null) {
            var createdFragment: BaseFragment? = null
            DRouter.build("/model/moon/create").start(this) { result ->
                createdFragment = result.fragment as? BaseFragment
            }
            createdFragment?.let {
                val bundle = Bundle().apply {
                    putInt("toolType", 3)
                    putInt("taskReward",
                        taskManager?.getRuleState(64) ?: -1
                    )
                }
                it.arguments = bundle
                addFragment(
                    supportFragmentManager, it,
                    R.id.rootLayout, true, fragmentTag
                )
            }
        } else {
            if (!fragment.isAdded) {
                supportFragmentManager.beginTransaction()
                    .add(R.id.rootLayout, fragment, fragmentTag)
                    .show(fragment)
                    .commitNow()
            } else {
                if (fragment.isHidden) {
                    supportFragmentManager.beginTransaction()
                        .show(fragment)
                        .commitNow()
                }
            }
        }

        //重置
        saveRequested = false
        // Reset after showing: saveRequested is cleared and exportState becomes -1 after
        // reportImageSize. A CREATE arriving before any export callback then matches neither
        // branch in postBundleToFragments, and the later onExportSuccess or onExportFailed sends
        // the UPLOAD itself.
        getPresenter()?.reportImageSize()
        exportState = -1
    }

    /**
     * Only Action CREATE is handled here; any other action, including a missing one read as empty,
     * goes to the base class.
     */
    override fun postBundleToFragments(bundle: Bundle) {
        when (bundle.getString("Action", "")) {
            "CREATE" -> {
                saveRequested = true
                // With state 0 the finished export is uploaded at once with isSave true. With
                // state 1 the failure is cleared and reportImageSize is called again. With -1
                // nothing is sent here, and the pending export callback sends UPLOAD, which now
                // carries isSave true.
                when (exportState) {
                    0 -> {
                        val fragment = supportFragmentManager.findFragmentByTag(fragmentTag)
                        // If the fragment is already gone, CREATE only sets saveRequested and
                        // nothing is uploaded.
                        if (fragment == null) return

                        val dirPath = getPresenter()?.getControllerName()
                        val bundle = Bundle().apply {
                            putString("Action", "UPLOAD")
                            putString("dirPath", dirPath)
                            putBoolean("isSave", saveRequested)
                            putString("toolId", toolId)
                        }
                        (fragment as BaseFragment).receiveMessage(bundle)
                    }

                    1 -> {
                        exportState = -1
                        getPresenter()?.reportImageSize()
                    }
                }
            }

            else -> {
                super.postBundleToFragments(bundle)
            }
        }
    }

    override fun isReady(): Boolean {
        // Calling getPresenter here can create the controller; the result is true only when the
        // controller reports its render view as showing.
        return getPresenter()?.isRenderShowing() == true
    }

    override fun onAfterCreate() {
        super.onAfterCreate()
        taskManager?.showBehaviorDialog(this, 64) {}
    }

    override fun getCurrentModelName(): String {
        // Returns the mask path of the scene, or an empty string when the viewer has not been set
        // up.
        return sceneController?.getMaskPath() ?: ""
    }

    /**
     * Returns the number of planes from the scene, falling back to 1 when there is no editor.
     */
    override fun getCurrentPlaneIndex(): Int = sceneController?.getPlaneCount() ?: 1

    fun setupViewer() {
        // The native listener's callbacks are all empty, so export results reach this screen only
        // through the viewer listener given to createView.
        sceneController = Photo3DEditor(this, NullCameraListener())
        container = sceneController?.createView(object : Photo3DViewerListener {
            override fun onCameraDirChanged(planeIndex: Int) {
                // Uses the presenter field directly, so a camera plane change never creates a
                // controller; before the first getPresenter, the switch is simply skipped.
                presenter?.switchPlane(planeIndex)
            }

            override fun onExportProgress(progress: Float) {
            }

            override fun onExportSuccess() {
                // The state is stored before looking up the fragment, so a success with no
                // fragment present still lets a later CREATE upload at once.
                setExportState(0)
                val fragment = supportFragmentManager.findFragmentByTag(fragmentTag)
                if (fragment == null) return

                val dirPath = getPresenter()?.getControllerName()
                val bundle = Bundle().apply {
                    putString("Action", "UPLOAD")
                    putString("dirPath", dirPath)
                    putBoolean("isSave", saveRequested)
                    putString("toolId", toolId)
                }
                (fragment as BaseFragment).receiveMessage(bundle)
            }

            override fun onExportFailed(error: String?) {
                // The failure is recorded first so a later CREATE takes the retry branch. The
                // UPLOAD bundle sent below carries an empty dirPath, as no model was written, so
                // the fragment reports the failure or keeps its stored size.
                setExportState(1)
                // 导出失败
                val fragment = supportFragmentManager.findFragmentByTag(fragmentTag)
                if (fragment == null) return

                val dirPath = ""
                val bundle = Bundle().apply {
                    putString("Action", "UPLOAD")
                    putString("dirPath", dirPath)
                    putBoolean("isSave", saveRequested)
                    putString("toolId", toolId)
                }
                (fragment as BaseFragment).receiveMessage(bundle)
            }
        })

        // The 3D view fills viewerLayout, whose own height is set by updateLayoutHeight and
        // applyBottomMargin.
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        viewBinding.viewerLayout.addView(container, params)
        sceneController?.updateBackground()
        // Starts at the short initial height: 44dp plus the status bar.
        updateLayoutHeight(true)
    }

    /**
     * Created lazily and cached until resetPreview nulls it. It needs rootLayout from initView,
     * and it shares sceneController with the viewer.
     */
    fun getPresenter(): ImagePrintViewController? {
        if (presenter == null) {
            presenter = ImagePrintViewController(this, rootLayout!!, sceneController)
            presenter?.setCallBack(this)
        }
        return presenter
    }

    fun getFrameType(): PhotoFrameType {
        return frameType
    }

    /**
     * Created lazily. First-level items load a plain plane folder and second-level items load one
     * with a mask; both expand the viewer, reset the size type to 0 and track the item id.
     */
    fun getFrameView(): ImageFrameView? {
        if (frameView == null) {
            frameView = ImageFrameView(this, rootLayout!!)
            //一级列表
            frameView?.firstClick = { itemBean ->
                updateTitleBar()
                updateLayoutHeight(false)
                sceneController?.loadPlaneFolder(itemBean, false)
                sceneController?.setSizeType(0)
                SensorsTracker2.getInstance().trackPhotos3dClick(toolId, itemBean.id)
            }

            //二级列表
            frameView?.secondClick = { itemBean ->
                updateTitleBar()
                updateLayoutHeight(false)
                sceneController?.loadPlaneFolderWithMask(itemBean, false)
                sceneController?.setSizeType(0)
                SensorsTracker2.getInstance().trackPhotos3dClick(toolId, itemBean.id)
            }
        }
        return frameView
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only this screen's picker request is handled here; every other result goes to the base
        // class.
        if (requestCode == this.requestCode) {
            handlePickerResult(resultCode, data)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }

    }

    override fun onBackPressed() {
        // An open create fragment is closed first and consumes the back press, whatever the step.
        if (popModelFragment ()) {
            return
        }

        // Step 2 returns to 1 and shows the render view again; step 1 asks for confirmation before
        // discarding images; step 0 logs and leaves the screen.
        if (this.step == 2) {
            step = 1
            logClickEvent(false, "step3")
            getPresenter()?.showRenderView()
            updateTitleBar()
        } else if (this.step == 1) {
            showBackConfirmDialog()
        } else {
            logClickEvent(false, "step1")
            SensorsTracker2.getInstance().trackCreativeToolsFunnel1(toolId, "1")
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // getPresenter builds a controller if none existed, so notifyClose is always called on a
        // controller when the editor is present.
        getPresenter()?.notifyClose()
    }

    override fun onResume() {
        super.onResume()
        // The frame list reloads on every resume, including the return from the picker.
        getFrameView()?.loadData()
    }


    /**
     * 返回前如果显示 Fragment，优先关闭 Fragment
     * @return true 表示已处理返回（关闭了 Fragment），false 表示未处理
     */
    fun popModelFragment(): Boolean {
        // The fragment is removed, not hidden, so once the removal runs, showModelFragment finds
        // nothing under the tag and builds a new fragment through the router.
        val fragment = supportFragmentManager.findFragmentByTag(fragmentTag)
        if (fragment != null && fragment.isAdded) {
            supportFragmentManager.beginTransaction()
                .remove(fragment)
                .commit()
            return true
        }
        return false
    }

    fun logClickEvent(isNext: Boolean, key: String) {
        val extra = HashMap<String, Any>()
        extra["type"] = 2
        // For example, logClickEvent(true, "step3") reports "planet_lamp_step3" with type 2 and
        // step3_click_type 1; a back press sends 0.
        extra["${key}_click_type"] = if (isNext) 1 else 0
        EventReporter.getInstance().reportEvent(this, "planet_lamp_$key", extra)
    }

    fun setExportState(exportState: Int) {
        this.exportState = exportState
    }



    /**
     * After a pick, the viewer gets full height minus a 50dp bottom margin, replacing the fixed
     * heights set by updateLayoutHeight.
     */
    fun applyBottomMargin() {
        viewBinding.viewerLayout.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        ).apply {
            bottomMargin = DensityUtils2.dp(50f)
        }
    }

    /**
     * Sets the viewer height for frame selection. The init height is 44dp plus the status bar.
     * Otherwise 30% of the screen height is added: on a 2000px screen that is (2000 * 0.3).toInt()
     * = 600px more.
     */
    fun updateLayoutHeight(init: Boolean) {
        if (init) {
            viewBinding.viewerLayout.layoutParams =
                ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils2.dp(44f) + StatusBarUtils.getStatusBarHeight(this)
                )

        } else {
            viewBinding.viewerLayout.layoutParams =
                ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils2.dp(44f) +
                            StatusBarUtils.getStatusBarHeight(this) + (ScreenUtils2.screenHeight() * 0.3).toInt()
                )
        }
    }

    /**
     * 更新标题栏
     */
    fun updateTitleBar() {
        // Restyles the right button for the current step. Steps 0 and 2 use the white background
        // with green text and arrow, step 1 uses the other background with white text; steps 0 and
        // 1 read next step, and step 2 reads create.
        getTitleBar()?.let { titleBar ->
            val rightView = titleBar.rightLayout
            val titleClt = rightView?.findViewById<AppCompatTextView>(R.id.titleTv)
            val iconRight = rightView?.findViewById<AppCompatImageView>(R.id.rightIv)
            val bodyLayout = rightView?.findViewById<LinearLayout>(R.id.liLayout)
            if (step == 0) {
                bodyLayout?.setBackgroundResource(com.rentetia.baselibrary.R.drawable.common_select_white_bg_14)
                titleClt?.setTextColor(
                    ContextCompat.getColor(
                        this,
                        com.rentetia.ui.R.color.c00C651
                    )
                )
                iconRight?.setImageDrawable(getArrowDrawable(com.rentetia.ui.R.color.c00C651))
                titleClt?.text = resources.getString(com.rentetia.baselibrary.R.string.text_next_step)

            } else if (step == 1) {
                bodyLayout?.setBackgroundResource(com.rentetia.baselibrary.R.drawable.common_select_bg_14)
                titleClt?.text = resources.getString(com.rentetia.baselibrary.R.string.text_next_step)
                titleClt?.setTextColor(ContextCompat.getColor(this, com.rentetia.ui.R.color.white))
                iconRight?.setImageDrawable(getArrowDrawable(com.rentetia.ui.R.color.white))

            } else if (step == 2) {
                bodyLayout?.setBackgroundResource(com.rentetia.baselibrary.R.drawable.common_select_white_bg_14)
                titleClt?.text = resources.getString(com.rentetia.ui.R.string.m_group_text_create)
                titleClt?.setTextColor(
                    ContextCompat.getColor(
                        this,
                        com.rentetia.ui.R.color.c00C651
                    )
                )
                iconRight?.setImageDrawable(getArrowDrawable(com.rentetia.ui.R.color.c00C651))
            }
        }
    }

    /**
     * mutate keeps the tint on this copy instead of the drawable state shared by other users of
     * the same resource; SRC_IN keeps the arrow's shape and replaces its colour.
     */
    fun getArrowDrawable(color: Int): Drawable? {
        val drawable = ContextCompat.getDrawable(this, com.rentetia.ui.R.mipmap.ic_arrow_right_white)
        val mutableDrawable = drawable?.mutate()
        // 设置ImageView的Drawable颜色
        mutableDrawable?.colorFilter = PorterDuffColorFilter(
            ContextCompat.getColor(this, color), PorterDuff.Mode.SRC_IN
        )
        return mutableDrawable
    }

    private fun handlePickerResult(resultCode: Int, data: Intent?) {
        // A cancelled pick leaves step and layout unchanged, so the user stays on frame selection.
        if (resultCode != RESULT_OK) return

        val uriList = PickerLauncher.getUriResult(data)
        val filePaths = PickerLauncher.getPathResult(data)
        if (frameType == PhotoFrameType.FRAME_NORMAL) {
            // The picker may return URIs or only file paths. With a plain frame only the first
            // image is used, and a path is first copied into the image cache on IO.
            if (uriList.size != 0) {
                imageUri = uriList[0]
                getPresenter()?.showData(imageUri, getFrameView()?.getSelectedItem()?.originalName)
            } else {
                lifecycleScope.launch(Dispatchers.IO) {
                    val tempFile = ImageLoader.getCacheFile(BaseApplication.appContext!!, filePaths[0])
                    // imageUri and showData are set back on the main thread after the cache copy.
                    withContext(Dispatchers.Main) {
                        imageUri = Uri.fromFile(tempFile)
                        getPresenter()?.showData(imageUri, getFrameView()?.getSelectedItem()?.originalName)
                    }
                }
            }
            deleteTempFile()

            // The plane folder is loaded with flag true here, against false in frame browsing and
            // resetPreview.
            lifecycleScope.launch(Dispatchers.IO) {
                getFrameView()?.getSelectedItem()?.let { item ->
                    sceneController?.loadPlaneFolder(item, true)
                }
            }
        } else {
            // Masked frames accept several images: all URIs first, then a cached file URI for each
            // path, so the order is URIs before paths.
            val result = ArrayList<Uri>()
            val size = uriList.size
            (0 until size).forEach {
                result.add(uriList[it])
            }
            if (filePaths.size != 0) {
                // Paths are resolved on IO, and showImages runs on the main thread only after the
                // whole list is built.
                lifecycleScope.launch(Dispatchers.IO) {
                    for (path in filePaths) {
                        val uri = Uri.fromFile(ImageLoader.getCacheFile(BaseApplication.appContext!!, path))
                        result.add(uri)
                    }
                    withContext(Dispatchers.Main){
                        getPresenter()?.showImages(result)
                    }
                }
            }else{
                getPresenter()?.showImages(result)
            }
            lifecycleScope.launch(Dispatchers.IO) {
                getFrameView()?.getSelectedItem()?.let { item ->
                    sceneController?.loadPlaneFolderWithMask(item, true)
                }
            }
        }

        // Step moves to 1 right away, even while the cache copies and plane loading still run in
        // coroutines.
        step = 1
        applyBottomMargin()
        getFrameView()?.detachView()
        updateTitleBar()
        SensorsTracker2.getInstance().trackCreativeToolsFunnel2_3(toolId, "3")
    }

    private fun openImagePicker() {
        // Single-image selection unless the frame is masked and the editor exists, in which case
        // one image per plane is allowed; the result comes back under requestCode.
        PickerLauncher
            .ofActivity(this)
            .choose(MimeType.ofOnlyImage())
            .countable(true)
            .theme(com.zhihu.matisse.R.style.Matisse_Zhihu)
            .capture(true)
            .showSingleMediaType(true)
            .captureStrategy(
                FileProviderConfig(
                    true,
                    BaseApplication.appContext!!.packageName + ".fileprovider", "ExampleVendor"
                )
            )
            .maxSelectable(
                if (frameType == PhotoFrameType.FRAME_NORMAL || sceneController == null) {
                    1
                } else {
                    sceneController!!.getPlaneCount()
                }
            )
            .spanCount(4)
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .thumbnailScale(0.85f)
            .imageEngine(ImageLoaderEngine())
            .showPreview(true)
            .originalEnable(false)
            .maxOriginalSize(10)
            .autoHideToolbarOnSingleTap(true)
            .forResult(requestCode)
    }

    /**
     * All three native callbacks do nothing; this class only satisfies the listener that the
     * Photo3DEditor constructor needs.
     */
    class NullCameraListener : SimpleNativeListener() {
        override fun savePicture3DFile(code: Int, objId: Int) {
        }

        override fun saveFile(isSuccess: Boolean, msg: Any?) {
        }

        override fun loadFileComplete(code: Int, objId: Int) {
        }
    }
}
