/*
 * Drives a native slice viewer that previews one or more models inside a FrameLayout. Callers
 * build download tasks with createDownloadTask(s). startDownloadTask then adds a MultiTouchViewer
 * to the container on first use, attaches it to the SliceModelManager and queues the task. The
 * native listener turns parse results into callbacks. The first success shows 100%, binds the
 * bottom view and applies the preview color, guarded by renderReady so this setup runs only once.
 * Every result re-reports progress and fires completeListener once no tasks remain pending.
 * release frees the viewer and either releases or clears the manager, depending on isOnlyPreview.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.jni.MultiSlice
import com.rentetia.jni.MultiTouchViewer
import com.rentetia.libstlfile.model.DownloadTaskInfoBean
import com.rentetia.mainjni.SimpleNativeListener
import com.rentetia.model.bean.ChildModelInfo2Bean
import com.rentetia.model.bean.SimpleModelInfo
import com.rentetia.renderlibrary.R
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 封装模型预览中通用的解析/渲染逻辑
 */
internal class ModelPreviewController(
    private val context: Context,
    val container: FrameLayout,
    private val is3DImage: Boolean,
    private val isOnlyPreview: Boolean
) {

    /**
     * Obtained according to isOnlyPreview; in that mode release() hands this exact instance back
     * through releaseInstance.
     */
    private val sliceManager: SliceModelManager = SliceModelManager.obtain(context, isOnlyPreview)
    /**
     * Becomes true on the first successful load; afterwards it blocks repeated setup and
     * suppresses the code-3 error.
     */
    private val renderReady = AtomicBoolean(false)
    private val backgroundColor = ContextCompat.getColor(context, com.rentetia.ui.R.color.dn_F1F3F8_0A0B0D)
    /**
     * Read only when the first model loads successfully, so a change after that point has no
     * effect.
     */
    var previewColor = backgroundColor
    private var viewer: MultiTouchViewer? = null
    private var multiSlice: MultiSlice? = null

    var completeListener: (() -> Unit)? = null
    var toShowParseProgress: ((Int) -> Unit)? = null
    var toBindBottomView: (() -> Unit)? = null
    var loadProgressListener: ((Int, Int) -> Unit)? = null
    var readFileError: ((Int, Int) -> Unit)? = null

    //监听解析进度
    private var nativeListener: SimpleNativeListener? = null

    init {
        nativeListener = object : SimpleNativeListener() {
            // On failure with tasks still pending, only error code 4 is reported. With none
            // pending, completion fires, and code 3 follows only if nothing has rendered yet.
            override fun loadFileComplete(state: Int, model: Int) {
                if (state == MultiSlice.MODEL_STATE_SUCCESS) {
                    if (!renderReady.get()) {
                        toShowParseProgress?.invoke(100)
                        renderReady.set(true)
                        toBindBottomView?.invoke()
                        multiSlice?.setPreviewColor(colorToFloats(previewColor))
                        // In photo preview mode (is3DImage), the slice switches to photo-model
                        // display once, after the first success.
                        if (isPhotoPreview()) {
                            multiSlice?.previewForPhotoModel()
                        }
                    }
                    viewer?.requestRender()
                    if (!sliceManager.hasPendingTasks()) {
                        completeListener?.invoke()
                    }
                    reportLoadProgress()
                } else if (state == MultiSlice.MODEL_STATE_FAILED) {
                    //无下载任务时，回调渲染完成事件
                    if (!sliceManager.hasPendingTasks()) {
                        completeListener?.invoke()
                    }

                    if (sliceManager.hasPendingTasks()) {
                        readFileError?.invoke(R.string.lb_render_error_fetch_data, 4)
                    } else {
                        if (!renderReady.get()) {
                            readFileError?.invoke(R.string.lb_render_error_fetch_data, 3)
                        }
                    }
                    reportLoadProgress() // 加载失败也要触发外部状态切换
                }
            }

            override fun loadFileProgress(progress: Int, model: Int) {
                // 100 is left to loadFileComplete, which shows it on the first success.
                if (progress != 100) {
                    toShowParseProgress?.invoke(progress)
                }
            }
        }
    }

    /**
     * Produces RGBA in the range 0 to 1; for example, opaque 0xFF808080 gives roughly [0.502,
     * 0.502, 0.502, 1.0].
     */
    private fun colorToFloats(color: Int): FloatArray {
        return floatArrayOf(
            Color.red(color) / 255f,
            Color.green(color) / 255f,
            Color.blue(color) / 255f,
            Color.alpha(color) / 255f
        )
    }

    fun startDownloadTask(task: DownloadTaskInfoBean) {
        // The viewer and listener must be attached before the model is queued, so that load
        // callbacks have a target.
        initViewer()
        sliceManager.addPendingModel(task)
    }

    fun onRenderRequested(type: Int) {
        viewer?.requestRender()
    }

    fun createDownloadTask(model: SimpleModelInfo<SimpleUserInfo>?): DownloadTaskInfoBean {
        return sliceManager.setSingleModel(model)
    }

    fun createDownloadTasks(models: List<ChildModelInfo2Bean>): ArrayList<DownloadTaskInfoBean> {
        return sliceManager.setModels(models)
    }

    fun getModelInfo(): SimpleModelInfo<SimpleUserInfo>? {
        return sliceManager.getFirstModelInfo()
    }

    fun isPhotoPreview(): Boolean {
        return is3DImage
    }

    /**
     * Adds one to the finished count and then caps it at the total. With 3 models: 1 finished
     * reports 2/3, 3 finished reports 3/3, and a negative count reports 1/3.
     */
    fun reportLoadProgress(noDownTask: Boolean = true) {
        val totalCount = sliceManager.modelCount()
        var downloadCount = sliceManager.countFinished()
        downloadCount = if (downloadCount < 0) 0 else downloadCount
        downloadCount += 1
        downloadCount = if (downloadCount > totalCount) totalCount else downloadCount
        loadProgressListener?.invoke(downloadCount, totalCount)
    }

    private fun initViewer() {
        // Makes repeated calls harmless; each controller creates at most one viewer.
        if (viewer != null) return
        val v = MultiTouchViewer(context)
        // -1 is MATCH_PARENT, so the viewer fills the container in both dimensions.
        container.addView(v, FrameLayout.LayoutParams(-1, -1))
        val slice = sliceManager.attachViewer(v, nativeListener)
        slice.viewPreviewState()

        slice.setBackColor(colorToFloats(backgroundColor))
        multiSlice = slice
        viewer = v
    }

    fun release(clearRender: Boolean) {
        nativeListener = null
        viewer?.setNullScene()
        viewer?.nativeRelease()
        // Only-preview managers are released individually; the shared instance is cleared only
        // when clearRender is true.
        if (isOnlyPreview) {
            SliceModelManager.releaseInstance(sliceManager)
        } else {
            if (clearRender) SliceModelManager.clearInstance()
        }
    }

    fun notifyLoadComplete() {
        // 返回 false 时，控制器直接向外报告加载完成。
        if (!sliceManager.retryFailedAndRender()) {
            completeListener?.invoke()
        }
        reportLoadProgress()
    }
}
