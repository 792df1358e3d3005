/*
 * Loads a 3D model source before rendering, taking it from the launching intent: a model group, a
 * download task, a local file path or a content Uri. All download work goes through one
 * PreModelDownloadHelper kept in the companion object. Each activity instance reuses it and
 * installs its own listener, so a recreated or following page picks up tasks already in progress.
 * Listener events keep taskInfo on the task being shown, update the progress text and call the
 * open hooks that subclasses override. On failure, showFailure maps an error code to a
 * loading-layout state with or without a retry button.
 */
package com.rentetia.libstlfile.ui

import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.rentetia.baselibrary.BaseCameraPermissionActivity
import com.rentetia.libstlfile.R
import com.rentetia.libstlfile.model.DownloadTaskInfoBean
import com.rentetia.libutils.LogUtils
import java.io.File
import java.io.Serializable
import unnamed.FileUtils
import unnamed.PreModelDownloadHelper
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.libutils.R as UtilsR
import com.rentetia.renderlibrary.R as RenderR

/**
 * 加载模型前,有可能需要先同步服务器下载文件[Serializable],下载服务器文件任务由[initRenderer]初始化
 */
abstract class PreModelDownloadActivity : BaseCameraPermissionActivity() {
    /**
     * The task whose progress and result this page shows. Listener callbacks replace it when it
     * has no relateId or is in a replaceable state, so events from other tasks in a group leave it
     * alone.
     */
    var taskInfo: DownloadTaskInfoBean? = null
    private var localFilePath: String? = null
    var modelUri: Uri? = null
        private set
    /**
     * Set to 1 by showLoadError and to 0 by showPreviewFailed and showErrorMessage. The retry
     * button reads it to decide whether an already downloaded file can be loaded directly.
     */
    var loadState = 0
    /**
     * Stays null until initRenderer runs from initView, so every renderer?. call made before that
     * does nothing.
     */
    var renderer: PreModelDownloadHelper? = null
        private set

    /**
     * 加载过程页面
     */
    private var loadingLayout: View? = null
    /**
     * Set by cancelRender. When true, onDestroy cancels all helper tasks instead of leaving them
     * running for the next page.
     */
    private var releaseOnDestroy: Boolean = false
    var loadFailed: Boolean = false

    var extraText = ""
        private set

    /**
     * Palette for getModelColor; a position outside 1 until size falls back to the first entry.
     */
    private var colors = arrayListOf(
        "#0066CC",
        "#45BAAB",
        "#009900",
        "#FF9933",
        "#CC6699",
    )

    open fun loadModel() = Unit
    abstract fun parseModelInfo(data: Serializable?): DownloadTaskInfoBean?
    open fun reportLoadResult(objId: String, opResult: Int, isLocalFile: Int) = Unit
    /**
     * 获取分组数据
     */
    abstract fun getModelGroup(): ArrayList<DownloadTaskInfoBean>?
    /**
     * 加载模型状态
     *
     * @param finished true空闲,false加载中
     */
    open fun onLoadingStateChanged(finished: Boolean) = Unit
    /**
     * 准备好可以显示,进行回调
     */
    open fun onTaskReady() = Unit
    /**
     * 异步任务执行结束后回调
     */
    open fun onTaskLoaded(taskInfoBean: DownloadTaskInfoBean) = Unit
    /**
     * 判断当前文件是否支持预览
     */
    abstract fun isPreviewSupported(): Boolean

    /**
     * When a permission request is skipped, a Uri source is still handed to the renderer. Other
     * sources are ignored here.
     */
    override fun onPermissionSkipped(requestCode: Int) {
        super.onPermissionSkipped(requestCode)
        val uri = modelUri
        if (uri != null) {
            renderer?.handleFileUri(uri, this)
        }
    }

    override fun initView() {
        loadingLayout = findViewById(R.id.loading_layout)
        // Retry after a download error (loadState 1) with the file already on disk only re-adds
        // the local file and skips the download. Every other case restarts the full loading flow.
        findViewById<View>(R.id.retryBtn).setOnClickListener {
            it.visibility = View.GONE
            val fileName = taskInfo?.filePath
            val isFileExist = if (fileName.isNullOrBlank()) false else File(taskInfo?.filePath ?: "").exists()
            if (loadState == 1 && isFileExist) {
                showLoadingAnim()
                renderer?.addLocalFile(taskInfo?.filePath ?: "")
                reportLoadResult("",1,0)
                return@setOnClickListener
            }
            startLoading2()
        }
        initRenderer()
    }

    /**
     * 重试加载模型
     */
    protected fun retryDownload(downloadTaskInfoBean: DownloadTaskInfoBean? = null) {
        // When resumeTask reports that nothing was resumed, the page goes back to idle so it is
        // not left in the loading state.
        if (renderer != null) {
            if (!renderer!!.resumeTask(downloadTaskInfoBean)) onLoadingStateChanged(true)
        }
    }

    override fun onAfterCreate() {
        super.onAfterCreate()
        LogUtils.e("ModelSliceSettingActivity super.initData()")
        // Intent extras are checked in a fixed priority: group flag, then modelInfo, then
        // fileLocalPath, then model_path_uri. Only the first match is used. A missing or blank
        // value, or no match at all, finishes the page before any loading starts.
        when {
            intent.getBooleanExtra("model_group_preview", false) -> {
                val pendingTasks = getModelGroup()
                if (pendingTasks.isNullOrEmpty()) {
                    finish()
                    return
                }
                renderer?.replacePendingTasks(pendingTasks)
            }

            intent.hasExtra("modelInfo")                         -> {
                taskInfo = parseModelInfo(intent.getSerializableExtra("modelInfo"))
                // A modelInfo task is usable only with a non-blank download URL, since
                // startLoading2 relies on that URL to start it.
                if (taskInfo?.downloadUrl.isNullOrBlank()) {
                    finish()
                    return
                }
            }

            intent.hasExtra("fileLocalPath")                     -> {
                localFilePath = intent.getStringExtra("fileLocalPath")
                if (localFilePath.isNullOrEmpty()) {
                    finish()
                    return
                }
            }

            intent.hasExtra("model_path_uri")                    -> {
                taskInfo = parseModelInfo(intent.getSerializableExtra("modelInfo"))
                modelUri = intent.getParcelableExtra<Uri>("model_path_uri")
            }

            else                                                 -> {
                finish()
                return
            }
        }
        startLoading2()
    }

    /**
     * Slicing from the model page: the models picked there (the page's group) are downloaded and
     * loaded, as for a group preview, without reading the intent.
     */
    protected fun startSliceFromPreview() {
        // Replaces any queued tasks with the page's group and runs the same start sequence as
        // onAfterCreate.
        renderer?.replacePendingTasks(getModelGroup())
        startLoading2()
    }

    /**
     * 启动任务异步下载并进行加载
     */
    private fun startLoading2() {
        LogUtils.e("ModelSliceSettingActivity startLoading()")
        startLoadingAnim2()
        LogUtils.e("Model_render_step_loading_1")
        loadModel()
        // Sources are tried in order: a queued group task, then the download URL, then the local
        // path, then the Uri. Each reports a start result (opResult 1) and returns, so only one
        // source is started per call.
        if (renderer != null && renderer!!.startNext()) {
            // 如果内置了分组数据,并且成功启动了一个任务,则不需要再执行后续的邏輯
            reportLoadResult("",1,0)
            return
        }
        if (!taskInfo?.downloadUrl.isNullOrEmpty()) {
            onTaskReady()
            renderer?.replaceAndStart(taskInfo!!)
            val u = taskInfo?.downloadUrl ?: ""
            reportLoadResult(u,1,0)
            return
        }
        if (!localFilePath.isNullOrEmpty()) {
            // A local path needs no download. A finished bean with state 1 goes straight to
            // onTaskLoaded, and the result is reported with isLocalFile 1.
            onTaskLoaded(DownloadTaskInfoBean(filePath = localFilePath!!, state = 1))
            reportLoadResult(localFilePath?:"",1,1)
            return
        }
        toReadLocalStorage(0)
        reportLoadResult(modelUri.toString(),1,1)
    }
    /**
     * 启动加载模型动画
     */
    protected fun startLoadingAnim2() {
        LogUtils.e("ModelSliceSettingActivity startLoadingAnim()")
        val loadingPic = findViewById<AppCompatImageView>(R.id.loadingProgressBar)
        loadingLayout?.visibility = View.VISIBLE
        // The loading picture and text are reset only when the image is not already an animation,
        // as happens after stopLoadingAnim swaps in the static icon.
        if (loadingPic.drawable !is AnimationDrawable) {
            loadingPic.setImageResource(UtilsR.drawable.common_loading_anim)
            findViewById<AppCompatTextView>(R.id.loadingText).text = resources.getString(BaseR.string.model_loading_text)
        }
        val animation = loadingPic.drawable as? AnimationDrawable
        if (animation == null) {
            return
        } else if (animation.isRunning) {
            // 动画执行中,直接退出
            return
        }
        // A looping animation keeps running until stopLoadingAnim stops it.
        animation.isOneShot = false
        animation.start()
    }

    /**
     * 初始化渲染用对象,在initView完成后进行引用
     */
    private fun initRenderer() {
        // Guards against binding a second listener if initView runs again on the same instance.
        if (renderer != null) return
        val listener = object : PreModelDownloadHelper.TaskListener {
            override fun onTaskStarted(taskInfoBean: DownloadTaskInfoBean) {
                LogUtils.e("Model_render_step_loading_2")
                // The first task that starts becomes the current one when the page has none, as in
                // a group preview.
                if (taskInfo == null) {
                    taskInfo = taskInfoBean
                }
                // 进入加载中状态
                onLoadingStateChanged(false)
            }

            override fun onTaskUpdated(taskInfoBean: DownloadTaskInfoBean, isDownload: Boolean) {
                if (isFinishing) return
                when {
                    // The update's task is adopted when the current one has no relateId or has
                    // state 4. Otherwise updates for other tasks only pass through.
                    taskInfo?.relateId.isNullOrBlank() -> taskInfo = taskInfoBean
                    taskInfo?.state == 4               -> taskInfo = taskInfoBean
                }
                if (taskInfo?.relateId == taskInfoBean.relateId) {
                    // Progress is shown with two decimals, e.g. 42.5 becomes "42.50%". It is shown
                    // only for the current task, and the retry button is hidden because a download
                    // is active again.
                    val format = "%.2f".format(taskInfoBean.progress)
                    findViewById<AppCompatTextView>(R.id.loadingProgressTv).text = "$format%"
                    findViewById<View>(R.id.retryBtn).visibility = View.GONE
                }
            }

            override fun onTaskFinished(taskInfoBean: DownloadTaskInfoBean, isSuccess: Boolean) {
                LogUtils.e("Model_render_step_loading_3_completed $isSuccess")
                // 当前页面退出了,不进行交互效果等设置
                if (isFinishing) return
                if (isSuccess) {
                    when {
                        taskInfo?.relateId.isNullOrBlank() -> taskInfo = taskInfoBean
                        // On success, any current task not already in state 1 is replaced by the
                        // finished one before the relateId comparison below.
                        taskInfo?.state != 1               -> taskInfo = taskInfoBean
                    }
                    if (taskInfo?.relateId == taskInfoBean.relateId) {
                        // 待加载的任务是当前传入的taskInfo时,才回调
                        onTaskReady()
                    }
                    // Every finished task, even one that is not current, is passed to
                    // onTaskLoaded. Idle is signalled only once the helper has no pending work, so
                    // a group stays in the loading state until its last task ends.
                    onTaskLoaded(taskInfoBean)
                    if (renderer?.hasPendingWork() == false) {
                        // 全部下载完成后再设置空闲
                        onLoadingStateChanged(true)
                    }
                    return
                }
                onTaskLoaded(taskInfoBean)
                if (renderer?.hasPendingWork() == false) {
                    // 全部下载完成后再设置空闲
                    onLoadingStateChanged(true)
                }
                if (taskInfo?.relateId.isNullOrBlank()) {
                    taskInfo = taskInfoBean
                }
                // Error code 1 maps to the download-failed text, and any other code to
                // file-not-found. The text is also stored on the bean for code that reads it
                // later.
                val errMsg = when (taskInfoBean.errCode) {
                    1    -> getString(R.string.l_stlfile_file_download_failed)
                    else -> getString(RenderR.string.lb_render_model_file_not_found)
                }
                taskInfoBean.errMsg = errMsg
                if (taskInfo?.relateId == taskInfoBean.relateId) {
                    showFailure(errMsg, taskInfoBean.errCode)
                    return
                }
                // 下个模型下载文件失败,用于提示
                showFailure(errMsg, 5)
            }
        }
        // Records this page as the helper's listener owner, so only this page's onDestroy detaches
        // the listener.
        callbackOwner = this
        // 配置了一个共享的对象,在ui切换的时候可以自动匹配到
        when {
            sharedRenderer != null -> {
                // setCallback replaces the earlier page's listener, so only the newest page gets
                // events from the shared helper.
                sharedRenderer!!.setCallback(listener)
                renderer = sharedRenderer!!
            }

            else                   -> {
                val downLoadHelper = PreModelDownloadHelper()

                downLoadHelper.setCallback(listener)
                sharedRenderer = downLoadHelper
                renderer = downLoadHelper
            }
        }
    }

    /**
     * 结束加载过程,isAll为true时清除回调,并在页面销毁时释放下载任务
     */
    protected fun cancelRender(isAll: Boolean) {
        // With isAll true the listener is removed at once and all tasks are cancelled in
        // onDestroy. With false, onDestroy leaves the tasks running.
        if (isAll) renderer?.setCallback(null)
        releaseOnDestroy = isAll
    }

    /**
     * 设置文件为预览失败,会显示提示文字,并显示重试按钮
     */
    private fun showPreviewFailed(msg: Any) {
        loadState = 0
        stopLoadingAnim()
        // An Int message is read as a string resource id. Any other value goes through toString.
        findViewById<AppCompatTextView>(R.id.loadingText).text = if (msg is Int) resources.getString(msg) else msg.toString()
        findViewById<View>(R.id.retryBtn).visibility = View.VISIBLE

        showToast(R.string.l_stlfile_file_preview_failed)
    }

    /**
     * 设置文件下载失败,会显示提示文字,并显示重试按钮
     */
    private fun showLoadError(msg: Any) {
        // State 1 lets the retry button load the downloaded file instead of downloading again.
        loadState = 1
        stopLoadingAnim()
        // msg must be a string resource id or a String.
        findViewById<AppCompatTextView>(R.id.loadingText).text = if (msg is Int) resources.getString(msg) else msg as String
        findViewById<View>(R.id.retryBtn).visibility = View.VISIBLE

        showToast(msg)
    }

    /**
     * 设置显示错误信息,会显示提示文字,并显示重试按钮
     */
    private fun showErrorMessage(msg: Any) {
        loadState = 0
        stopLoadingAnim()
        findViewById<AppCompatTextView>(R.id.loadingText).text = if (msg is Int) resources.getString(msg) else msg as String
        findViewById<View>(R.id.retryBtn).visibility = View.VISIBLE

        showToast(msg)
    }

    /**
     * 显示加载动画
     */
    private fun showLoadingAnim() {
        LogUtils.e("Model_render_step_loading_5_showLoadingAnim")
        findViewById<AppCompatTextView>(R.id.loadingText).text = resources.getString(BaseR.string.model_loading_text)
        // Unlike startLoadingAnim2, this leaves the loading layout's visibility as it is. It is
        // used by retry, where the layout is already shown.
        val loadingPic = findViewById<AppCompatImageView>(R.id.loadingProgressBar) ?: return
        val animation = loadingPic.drawable as? AnimationDrawable
        if (animation == null) {
            // 还未加载模型,先显示加载动画
            loadingPic.setImageResource(UtilsR.drawable.common_loading_anim)
            val animationDrawable = loadingPic.drawable as AnimationDrawable
            animationDrawable.isOneShot = false
            animationDrawable.start()
            return
        }
        animation.isOneShot = false
        LogUtils.e("Model_render_step_loading_6_showLoadingAnim")
        animation.start()
    }

    /**
     * 停止加载动画
     */
    private fun stopLoadingAnim() {
        LogUtils.e("Model_render_step_loading_7_stopLoadingAnim")
        val loadingPic = findViewById<AppCompatImageView>(R.id.loadingProgressBar)
        val animation = loadingPic?.drawable as? AnimationDrawable
        if (animation != null) {
            LogUtils.e("Model_render_step_loading_8_stopLoadingAnim")
            animation.stop()
        }
        // Swapping in a static icon makes the next startLoadingAnim2 reinstall the animation and
        // loading text.
        loadingPic?.setImageResource(UtilsR.mipmap.icon_com_loading_1)
    }

    override fun onDestroy() {
        // 退出时停止动画
        stopLoadingAnim()
        // A page destroyed after a newer one took the shared helper must not remove the newer
        // page's listener, so the owner is checked first.
        if (callbackOwner === this) {
            renderer?.setCallback(null)
            callbackOwner = null
        }
        if (releaseOnDestroy) {
            renderer?.cancelAll()
            renderer = null
        }
        super.onDestroy()
    }

    protected fun showFailure(errMsg: Any, errCode: Int) {
        var tempErrCode = errCode
        // Every failure is reported with opResult 3 before it is shown.
        reportLoadResult("",3,0)
        if (!isPreviewSupported()) {
            // 不支持预览时,按不支持模型处理
            tempErrCode = 4
        }
        // Code 3 keeps the downloaded file for retry, 2 and 1 make retry restart from scratch, and
        // 4 or 5 set loadFailed with only a toast. Any other code changes nothing after the
        // report.
        when (tempErrCode) {
            // 重试时若文件已存在则直接加载
            3    -> showLoadError(errMsg)
            // 重试时重新启动全程加载
            2    -> showErrorMessage(errMsg)
            // 预览失败
            1    -> showPreviewFailed(errMsg)
            // 仅提示,不显示重试按钮
            4, 5 -> {
                loadFailed = true
                showToast(errMsg)
            }
        }
    }

    /**
     * 模型颜色
     */
    fun getModelColor(colorIndex: Int): Int {
        // Example: index 3 gives "#FF9933", while 0, 5 or -1 all give "#0066CC".
        var index = colorIndex
        if (index <= 0 || index >= colors.size) {
            index = 0
        }
        val colorStr = colors[index]
        return Color.parseColor(colorStr)
    }

    fun getFileName(): String {
        return when {
            // Without a task name, the name comes from the Uri path, or from localFilePath when
            // there is no Uri.
            taskInfo?.name.isNullOrBlank() -> FileUtils.getFileName(modelUri?.path ?: localFilePath)!!
            else                           -> taskInfo?.name ?: ""
        }
    }

    fun setContainerBackground(color: Int) {
        stopLoadingAnim()
        loadingLayout?.visibility = View.GONE
        // color is passed as a drawable or color resource id, not a packed ARGB value.
        findViewById<View>(R.id.container_layout).setBackgroundResource(color)
    }

    protected fun loadTaskList(tasks: List<DownloadTaskInfoBean>) {
        // Only queues the tasks; they are started by the helper's startNext, as in startLoading2.
        renderer?.addPendingTasks(tasks)
    }

    companion object {
        /**
         * Process-wide, so the helper and its tasks outlive any single activity instance until a
         * page that called cancelRender(true) is destroyed.
         */
        private var sharedRenderer: PreModelDownloadHelper? = null
        private var callbackOwner: PreModelDownloadActivity? = null
    }
}
