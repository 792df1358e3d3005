/*
 * Downloads and renders a 3D model, or a group of child models, inside a ModelPreviewController,
 * then offers either an upload button for a local file or a slice-preview button. The base class's
 * hooks (parseModelInfo or getModelGroup) build the controller and its download tasks.
 * onTaskLoaded hands each finished file to the controller. The download flag and the render flag,
 * both set from callbacks, are combined in checkAllLoaded to hide the loading strip under the
 * title bar or switch it to its reload state. The buttons gate on login, then route to an upload
 * page or, after a block check and a purchase or download check, to the model preview.
 */
package com.rentetia.modulecloudslice.module.renderstl

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.baselibrary.model.bean.LoginOpenModeEnum
import com.rentetia.jni.CXJniNative
import com.rentetia.jni.MeshUtil
import com.rentetia.libstlfile.model.DownloadTaskInfoBean
import com.rentetia.libstlfile.ui.PreModelDownloadActivity
import com.rentetia.libutils.LogUtils
import com.rentetia.model.bean.ChildModelInfo2Bean
import com.rentetia.model.bean.CombinationModelInfoBean
import com.rentetia.model.bean.ModelGroupType
import com.rentetia.model.bean.SimpleModelInfo
import com.rentetia.model.iservice.IGroupModelPreviewService
import com.rentetia.model.iservice.PreviewHelperAction
import com.rentetia.modulecloudslice.R
import com.didi.drouter.annotation.Router
import com.google.gson.Gson
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.tencent.mars.xlog.Log
import org.json.JSONException
import org.json.JSONObject
import unnamed.BoxUpdater
import unnamed.DensityUtils2
import unnamed.DownloadNameHelper
import unnamed.LoginManager
import unnamed.ModelPreviewController
import unnamed.RelationshipUtil
import unnamed.RenderLoadingBinding
import unnamed.RouteNavigator
import unnamed.SensorsTracker
import com.didi.drouter.api.DRouter
import unnamed.clickWithTrigger
import java.io.Serializable
import java.util.ServiceLoader
import java.util.concurrent.atomic.AtomicBoolean

/**
 * DRouter registers this activity under the path "/slice/render".
 */
@Router(path = "/slice/render")
class ModelOsgRenderActivity : PreModelDownloadActivity() {

    /**
     * Built on the first showMenuPopup call and reused on every later call.
     */
    private var menuWindow: PopupWindow? = null

    /**
     * Built on the first reportLoadResult call; later calls only overwrite op_result and send the
     * same object again.
     */
    private var previewLog: JSONObject? = null

    /**模型快照*/
    private var modelInfo: SimpleModelInfo<SimpleUserInfo>? = null

    /**模型快照*/
    private var combinationInfo: CombinationModelInfoBean? = null

    /**
     * Uses the first IGroupModelPreviewService found by ServiceLoader, and any exception while
     * loading it yields null. As a side effect it stores the combination info, which onTaskReady
     * reads for the title and the color. Returns null when there is no service.
     */
    private fun loadChildModels(): List<ChildModelInfo2Bean>? {
        val service = runCatching {
            ServiceLoader.load(IGroupModelPreviewService::class.java).firstOrNull()
        }.getOrNull()
        combinationInfo = service?.getCombinationModelInfo()
        return service?.getChildModelList()
    }

    /**
     * Written only by onLoadingStateChanged, and cleared by the reload button.
     */
    private val downloadFinished = AtomicBoolean(false)

    /**
     * Starts true so that checkAllLoaded is not blocked before any task reaches state 1;
     * onTaskLoaded and reload clear it, and onRenderFailed sets it again.
     */
    private val renderFinished = AtomicBoolean(true)

    override fun onLoadingStateChanged(isFinish: Boolean) {
        downloadFinished.set(isFinish)
        checkAllLoaded()
    }

    private var doAllPreview = false
    /**
     * Acts only in group mode and only once both flags are true. For example, doAllPreview=true,
     * download=true, render=false does nothing. When all are true, the strip goes to mode 2
     * (reload) if loadFailed is set, otherwise to mode 0 (hidden).
     */
    private fun checkAllLoaded() {
        LogUtils.e("Model_render_step_4_ doAllPreview:$doAllPreview" +
                " downFinish:${downloadFinished.get()} renderFinish:${renderFinished.get()}")
        if (doAllPreview && downloadFinished.get() && renderFinished.get()) {
            LogUtils.e("Model_render_step_4_模型全部加载完毕 hasError:${loadFailed}")
            if (loadFailed) {
                setLoadingState(2)
            } else {
                setLoadingState(0)
            }
        }
    }

    /**
     * Created once by initRenderer2, which both parseModelInfo and getModelGroup call.
     */
    private var modelRenderer: ModelPreviewController?= null

    /**
     * Inflating with the parent but without attaching gives the root layout params generated by
     * that parent; the bottom-view callback casts them to FrameLayout.LayoutParams.
     */
    private fun createRenderButton(parentView: ViewGroup): View {
        val root = LayoutInflater.from(this)
            .inflate(
                R.layout.m_cs_stl_create_layout,
                parentView,
                false
            )
        root.clickWithTrigger { onUploadClick() }
        return root
    }

    override fun isPreviewSupported(): Boolean =
        downloadFinished.get() && renderFinished.get()

    private fun createSliceButton(parentView: ViewGroup): View {
        val root = LayoutInflater.from(this)
            .inflate(
                R.layout.m_cs_stl_slice_layout,
                parentView,
                false
            )
        root.clickWithTrigger(1000) { onSlicePreviewClick() }
        return root
    }

    /**
     * Sets doAllPreview before building the renderer, so that its bottom-view callback also shows
     * the loading strip. Returns null when no group service or no renderer exists.
     */
    override fun getModelGroup(): ArrayList<DownloadTaskInfoBean>? {
        doAllPreview = true
        initRenderer2()
        return loadChildModels()?.let { modelRenderer?.createDownloadTasks(it) }
    }

    /**
     * Takes the suffix from the URI path first. Only when that is blank does it set the native log
     * level and sniff the file content through MeshUtil, using the URI path, then the task's file
     * path, then "". Any failure is logged, and the extension found so far (possibly blank) is
     * returned.
     */
    private fun getFileExtension(fileUri: Uri): String {
        var extension = DownloadNameHelper.getSuffix(fileUri.path ?: "", "")
        runCatching {
            if (extension.isBlank()) {
                CXJniNative.setLogLevel(BaseApplication.appContext, false)
                extension = DownloadNameHelper.parseExtension(
                    MeshUtil.testMeshFileFormat(fileUri.path ?: taskInfo?.filePath ?: "")
                ).value
            }
        }.onFailure {
            LogUtils.e("ModelOsgRenderActivity getExtension path:${fileUri.path} error:${it.message}")
        }
        return extension
    }

    private var previewHelper: PreviewHelperAction? = null
    /**
     * Loaded lazily. If loading throws, the field stays null and the next call tries again. On
     * success the helper is attached to this activity's lifecycle and its toast messages go
     * through showToast.
     */
    private fun getPreviewHelper(): PreviewHelperAction? {
        if (previewHelper == null) {
            val loader = ServiceLoader.load(PreviewHelperAction::class.java)
            try {
                previewHelper = loader.firstOrNull()
                previewHelper?.attachToLifecycle(this@ModelOsgRenderActivity,this@ModelOsgRenderActivity.lifecycle)
                previewHelper?.showToast { message->
                    showToast(message)
                }
            }catch (e:Throwable){
                e.printStackTrace()
            }
        }
        return previewHelper
    }

    /**是否需要显示导入/切片按钮*/
    private val showButtonLazy = lazy { intent.getBooleanExtra("isShowButton", true) }

    private fun shouldShowButton(): Boolean {
        return showButtonLazy.value
    }

    /**
     * Assigned in initView before super.initView; initRenderer2 reads it, so the renderer can only
     * be built after this assignment.
     */
    private lateinit var flContainer: FrameLayout
    // 统一渲染控制器
    private fun initRenderer2() {
        LogUtils.e("Model_render_step_1")
        // Builds the controller only once. isOnlyPreview is true when the buttons are hidden or a
        // local file was opened.
        if (modelRenderer == null) {
            val renderer = ModelPreviewController(
                this,
                flContainer,
                is3DImage = modelInfo?.type == ModelGroupType.IMAGE_3D.v,
                isOnlyPreview = !shouldShowButton() || hasLocalFile()
            )
            // Button, progress and loading-strip callbacks are wired only when the buttons are
            // shown. A local file gets the upload button 50dp above the bottom; otherwise the
            // slice button sits 55dp above it.
            if (shouldShowButton()){
                renderer.toBindBottomView = {
                    if (hasLocalFile()) {
                        val view = createRenderButton(renderer.container)
                        val params = view.layoutParams as FrameLayout.LayoutParams
                        params.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                        params.bottomMargin = DensityUtils2.dp2px(50f)
                        renderer.container.addView(view)
                        LogUtils.e("Model_render_step_2")
                    } else {
                        val view = createSliceButton(renderer.container)
                        val params = view.layoutParams as FrameLayout.LayoutParams
                        params.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                        params.bottomMargin = DensityUtils2.dp2px(55f)
                        renderer.container.addView(view)
                        LogUtils.e("Model_render_step_3")
                    }
                    if (doAllPreview){
                        setLoadingState(1)
                    }
                }
                // Shows counts as "success/total", for example "2/5".
                renderer.loadProgressListener = { success,total->
                    loadingBinding?.stepTextTv?.text = "$success/$total"
                }
            }

            renderer.toShowParseProgress = {
                onRenderUpdate(it)
            }
            // Each read error is passed with its code and file index to showFailure, then logged.
            renderer.readFileError = { code, index ->
                showFailure(code, index)
                LogUtils.e("Model_render_step_6_${index}_${code}")
            }

            // On completion, renderFinished is set, the overall state is rechecked and op_result 2
            // is reported.
            renderer.completeListener = {
                onRenderFailed()
            }
            modelRenderer = renderer
        }
    }

    /**
     * Passes an empty objId, so reportLoadResult falls back to the model URL for obj_id.
     */
    private fun onRenderFailed(){
        renderFinished.set(true)
        checkAllLoaded()
        reportLoadResult("", 2, 0)
    }

    /**
     * Blends the renderer's overall progress with this file's percent. For example, progress 0.4
     * and percent 50 give 100*0.4 + 50*0.6 = 70, shown as "70%". When progress is exactly 1, or
     * there is no renderer, the raw percent is shown. At 100 the background color changes and
     * modelLoaded is set.
     */
    private fun onRenderUpdate(percent: Int) {
        val progress = renderer?.currentProgress() ?: 1f
        val displayPercent = if (progress == 1f) {
            percent
        } else {
            (100 * progress + percent * (1 - progress)).toInt()
        }
        findViewById<AppCompatTextView>(com.rentetia.libstlfile.R.id.loadingProgressTv).text = "$displayPercent%"
        LogUtils.d("Model_render_step_7_${percent}")
        if (percent == 100){
            setContainerBackground(com.rentetia.libstlfile.R.color.l_stlfile_cd3dae0)
            modelLoaded = true
        }
    }

    /**
     * Ignores data and reads the "modelInfo" intent extra; a missing or differently typed extra
     * leaves modelInfo null.
     */
    override fun parseModelInfo(data: Serializable?): DownloadTaskInfoBean? {
        modelInfo = intent.getSerializableExtra("modelInfo") as? SimpleModelInfo<SimpleUserInfo>
        initRenderer2()
        return modelRenderer?.createDownloadTask(modelInfo)
    }

    override fun getLayoutId(): Int =
        com.rentetia.libstlfile.R.layout.l_stlfile_activity_pre_render

    /**
     * The title uses the combination name, else the file name. The color uses the combination
     * color, then the model color, then 0, converted through getModelColor.
     */
    override fun onTaskReady() {
        titleBar?.setTitle(combinationInfo?.name ?: getFileName())
        modelRenderer?.previewColor = getModelColor(combinationInfo?.color ?: modelInfo?.modelColor ?: 0)
    }

    private fun hasLocalFile() = modelUri != null

    /**
     * For example, "part.stl" passes, while "part" (no dot) and "a:b.stl" (has a colon) fail.
     */
    private fun isValidFileName(name: String): Boolean =
        name.isNotBlank() && name.contains('.') && !name.contains(':')

    override fun onAfterCreate() {
        super.onAfterCreate()
    }

    /**
     * When ensureLoggedIn returns false, onActivityResult resumes the upload after a successful
     * login.
     */
    private fun onUploadClick() {
        if (LoginManager.ensureLoggedIn(this, REQUEST_CODE_LOGIN, LoginOpenModeEnum.SPECIAL)) {
            openUploadPage()
        }
    }

    /**
     * A blank file path shows a download-failed toast and keeps the activity open. The file type
     * is sufStr, else the extension sniffed from the path. The activity finishes after routing to
     * the upload page.
     */
    private fun openUploadPage() {
        val taskBean = taskInfo
        val filePath = taskBean?.filePath.orEmpty()
        if (filePath.isBlank()) {
            showToast(getString(com.rentetia.libstlfile.R.string.l_stlfile_file_download_failed))
            return
        }

        val fileType = taskBean?.sufStr.orEmpty().ifBlank { getFileExtension(Uri.parse(filePath)) }
        val fileName = resolveUploadFileName()
        LogUtils.e("openModelUploadH5 filePath=$filePath sufStr=${taskBean?.sufStr} fileType=$fileType fileName=$fileName")
        RouteNavigator.openPreviewFile(this, filePath, -1, fileType, fileName)
        finish()
    }

    fun onDownloadPrepared() {}

    /**
     * Returns "" when the query returns null, has no rows or lacks DISPLAY_NAME, and also when it
     * throws (the error is logged).
     */
    private fun queryDisplayName(uri: Uri): String {
        var displayName = ""
        runCatching {
            contentResolver.query(uri, null, null, null, null)?.use {
                if (it.moveToFirst()) {
                    val idx = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (idx >= 0) {
                        it.getString(idx)?.let { name -> displayName = name }
                    }
                }
            }
        }.onFailure {
            LogUtils.e("resolveUploadFileName query DISPLAY_NAME error:${it.message}")
        }
        return displayName
    }

    private fun openPreviewRouter(context: Context, modelInfo: SimpleModelInfo<SimpleUserInfo>?) {
        LogUtils.e("Router_slice_before_${this::class.java.simpleName}")
        RouteNavigator.openModelPreview(context, modelInfo, true, modelBackTip = true)
    }

    /**
     * Set once rendering reports 100 percent.
     */
    private var modelLoaded = false

    /**
     * Set just before routing to the preview; onDestroy passes its negation to cancelRender and
     * release.
     */
    private var hasNavigated = false

    override fun onDestroy() {
        cancelRender(!hasNavigated)
        modelRenderer?.release(!hasNavigated)
        super.onDestroy()
    }

    /**
     * On first use, inflates a 35dp strip anchored below the title bar. Mode 0 hides it, mode 1
     * shows the spinning loader with empty step text, and mode 2 shows the reload layout. Reload
     * clears loadFailed and both flags, so the strip stays up until the download and render
     * callbacks set the flags again.
     */
    private fun setLoadingState(mode: Int) {
        if (loadingBinding == null) {
            val binding = RenderLoadingBinding.inflate(LayoutInflater.from(this))
            val lp = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils2.dp2px(35f)
            ).apply {
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                topToBottom = R.id.titleBar
            }
            findViewById<ConstraintLayout>(R.id.container_layout).addView(binding.root, lp)
            binding.reloadTv.clickWithTrigger {
                loadFailed = false
                downloadFinished.set(false)
                renderFinished.set(false)
                binding.loadFailedLayout.visibility = View.GONE
                binding.loadingLayout.visibility = View.VISIBLE
                startRotateAnimation(binding.loadingTipIv)
                retryDownload()
                modelRenderer?.notifyLoadComplete()
            }
            loadingBinding = binding
        }
        when (mode) {
            0 -> {
                loadingBinding?.root?.visibility = View.GONE
                loadingBinding?.loadingTipIv?.clearAnimation()
            }
            1 -> {
                loadingBinding?.let {
                    it.root.visibility = View.VISIBLE
                    it.loadFailedLayout.visibility = View.GONE
                    it.loadingLayout.visibility = View.VISIBLE
                    it.stepTextTv.text = ""
                    startRotateAnimation(it.loadingTipIv)
                }
            }
            2 -> {
                loadingBinding?.root?.visibility = View.VISIBLE
                loadingBinding?.loadFailedLayout?.visibility = View.VISIBLE
                loadingBinding?.loadingLayout?.visibility = View.GONE
                loadingBinding?.loadingTipIv?.clearAnimation()
            }
        }
    }


    private var loadingBinding: RenderLoadingBinding? = null

    private fun startRotateAnimation(view: View) {
        // Two full turns around the view's center every 1000 ms, repeating without end until
        // clearAnimation.
        val rotateAnimation = RotateAnimation(
            0f, 720f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 1000
            repeatCount = Animation.INFINITE
        }
        view.startAnimation(rotateAnimation)
    }

    /**
     * The title text and the more icon start hidden; flContainer must be assigned before
     * super.initView.
     */
    override fun initView() {
        flContainer = findViewById(com.rentetia.baselibrary.R.id.fl_container)
        initTitleBar()
        titleBar!!.apply {
            leftBackIcon.setOnClickListener { finish() }
            rightBtnIcon.setImageResource(com.rentetia.ui.R.mipmap.ic_more_horizontal)
            rightBtnIcon.setOnClickListener {
                showMenuPopup(it)
            }
            titleText.visibility = View.GONE
            rightBtnIcon.visibility = View.GONE
        }
        Log.appenderFlush(true)

        super.initView()
    }

    /**
     * Reports load progress for every loaded task. Only state 1 clears renderFinished, fills
     * sufStr from the file path and starts rendering that file.
     */
    override fun onTaskLoaded(taskInfoBean: DownloadTaskInfoBean) {
        modelRenderer?.reportLoadProgress(downloadFinished.get())
        if (taskInfoBean.state == 1) {
            renderFinished.set(false)
            taskInfoBean.sufStr = getFileExtension(Uri.parse(taskInfoBean.filePath))
            modelRenderer?.startDownloadTask(taskInfoBean)
        }
    }

    /**
     * Tries the task name first, then a content provider's display name, each only if it has a dot
     * and no colon. For example, task name "model" and provider name "model.3mf" return
     * "model.3mf"; with no usable provider name the result is "model", and a blank task name falls
     * back to getFileName.
     */
    private fun resolveUploadFileName(): String {
        val fromTask = taskInfo?.name.orEmpty()
        if (isValidFileName(fromTask)) return fromTask

        val contentUri = modelUri
        if (contentUri != null && contentUri.scheme == "content") {
            val fromProvider = queryDisplayName(contentUri)
            if (isValidFileName(fromProvider)) return fromProvider
        }

        return fromTask.ifBlank { getFileName() }
    }

    /**
     * The first call builds props with the group and file ids, obj_id (objId, else the model URL),
     * op_result and is_local_file, and caches them. Later calls only replace op_result;
     * is_local_file and obj_id keep their first values.
     */
    override fun reportLoadResult(objId:String, opResult: Int, isLocalFile:Int) {
        try {
            previewLog?.put("op_result",opResult.toString())
            (previewLog ?: JSONObject().apply {
                modelInfo?.apply {
                    put("model_group_id",modelInfo?.groupId)
                    put("model_file_id",modelInfo?.id)
                }
                put("obj_id",objId.ifEmpty { modelInfo?.url.orEmpty() })
                put("op_result",opResult.toString())
                put("is_local_file",isLocalFile.toString())
            }.also {
                previewLog = it
            }).also {
                SensorsTracker.trackEventWithProps("model_file_preview",it)
            }
        }catch (e: JSONException){
            e.printStackTrace()
        }
    }

    /**
     * The wireframe, solid and xRay entries request render modes 1, 0 and 2. The popup is 100dp
     * wide. Each time it is shown, the color entry's text takes the current preview color, so
     * modelRenderer must exist by then.
     */
    private fun showMenuPopup(anchor: View) {
        if (menuWindow == null) {
            val menuView = LayoutInflater.from(this).inflate(R.layout.m_cs_layout_render_menu, null)
            menuView.findViewById<View>(R.id.wireframeTv)
                .clickWithTrigger {
                    menuWindow?.dismiss()
                    modelRenderer?.onRenderRequested(1)
                }

            menuView.findViewById<View>(R.id.solidTv).clickWithTrigger {
                menuWindow?.dismiss()
                modelRenderer?.onRenderRequested(0)
            }

            menuView.findViewById<View>(R.id.xRayTv).clickWithTrigger {
                menuWindow?.dismiss()
                modelRenderer?.onRenderRequested(2)
            }

            menuView.findViewById<View>(R.id.colorTv).clickWithTrigger {
                menuWindow?.dismiss()
                openColorPicker()
            }

            menuWindow = PopupWindow(
                menuView,
                DensityUtils2.dp2px(100f),
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        }
        menuWindow?.contentView?.findViewById<AppCompatTextView>(R.id.colorTv)
            ?.setTextColor(modelRenderer!!.previewColor)
        menuWindow?.showAsDropDown(anchor)
    }

    private fun openColorPicker() {
    }

    /**
     * Runs only after a successful login started with REQUEST_CODE_LOGIN; it resumes the upload
     * for a local file, else the preview.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == RESULT_OK && LoginManager.isLoggedIn()) {
            if (hasLocalFile()) {
                openUploadPage()
            } else {
                startPreview()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Order: login gate, block check (shows a toast and stops), click tracking with click_type 44,
     * then startPreview.
     */
    private fun onSlicePreviewClick() {
        if (!LoginManager.ensureLoggedIn(this, REQUEST_CODE_LOGIN)) return
        val blackRelationShip = modelInfo?.authorInfo?.blackRelationship ?: 0
        if (RelationshipUtil.isBlockRelation(blackRelationShip)) {
            //拉黑提示
            showToast(com.rentetia.libuser.R.string.lib_user_tips_have_been_blocked)
            return
        }
        try {
            JSONObject().apply {
                put("model_group_id", modelInfo?.groupId)
                put("click_type", 44)//点击预览
            }.also {
                SensorsDataAPI.sharedInstance().track("model_click", it)
            }
        }catch (e: JSONException){
            e.printStackTrace()
        }
        startPreview()
    }

    /**
     * Without modelInfo, it navigates with the renderer's model info, if there is any. Ordered
     * models go through purchaseModel and others through checkModelDownload; a non-blank callback
     * string marks hasNavigated and opens the preview. The second lambda of checkModelDownload
     * calls openChildModel.
     */
    private fun startPreview() {
        if (modelInfo == null) {
            modelRenderer?.getModelInfo()?.let {
                hasNavigated = true
                openPreviewRouter(this,it)
            }
        } else {
            modelInfo?.apply {
                if (isOrder) {
                    getPreviewHelper()?.purchaseModel(
                        modelId = id,
                        fileKey = fileKey,
                        orderId = orderId,
                        downloadUrl = url,
                        checkSuc = {
                            if (it.isNotBlank()) {
                                hasNavigated = true
                                openPreviewRouter(this@ModelOsgRenderActivity, this)
                            }
                        },
                        purBack = {
                        }
                    )
                } else {
                    getPreviewHelper()?.checkModelDownload(id, fileKey, url, true, {
                        if (it.isNotBlank()) {
                            hasNavigated = true
                            openPreviewRouter(this@ModelOsgRenderActivity, this)
                        }
                    }) {
                        openChildModel()
                    }
                }
            }

        }
    }

    /**
     * Sends modelInfo as JSON and the "childModel" extra ("" when absent) to the BoxUpdater
     * service's purModel.
     */
    private fun openChildModel(){
        val childModel = intent.getStringExtra("childModel")?:""
        DRouter.build(BoxUpdater::class.java).getService()
            ?.purModel(this,Gson().toJson(modelInfo),childModel)
    }

    companion object {
        /**
         * Shared by both ensureLoggedIn calls and the check in onActivityResult, so they must stay
         * equal.
         */
        private const val REQUEST_CODE_LOGIN = 3
    }
}
