/*
 * Renders thumbnails for model files one at a time from a bounded queue. The queue head is always
 * the task in progress and stays queued until onSaveSucceeded or onSaveFailed polls it.
 * startRenderJob resolves the model to a local file on an IO thread, then on the main thread hands
 * it to the shared off-screen renderer. The renderer calls back into onRenderComplete with the
 * task id. That method collects the produced PNGs and info.txt, reports through finish and
 * EventBus, and starts the next head.
 */
package unnamed

import android.content.ContentResolver
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.ParcelFileDescriptor
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.jni.ModelOffScreenRender
import com.rentetia.libdb.bean.ModelFileDBEntity
import com.rentetia.libdb.bean.State
import com.rentetia.libutils.LogUtils
import com.rentetia.mainjni.OsgNativeLib
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.ArrayBlockingQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/**
 * finish receives each task once it leaves the queue, with true when at least one PNG was
 * produced.
 */
class ThumbnailHelper(context: Context,
    private val finish: (ModelFileDBEntity, Boolean) -> Unit) {
    /**
     * Holds at most 100 tasks: offer fails when full, so enqueueTask falls back to a blocking put.
     */
    private val taskQueue: ArrayBlockingQueue<ModelFileDBEntity> by lazy {
        ArrayBlockingQueue<ModelFileDBEntity>(100)
    }
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others.
     */
    private val scope: CoroutineScope by lazy {
        CoroutineScope(Dispatchers.Main + SupervisorJob())
    }

    private var renderJob: Job? = null

    private val appContext = context
    private val thumbnailRoot = FileUtils.getCacheDirPath(context, "thumbnail")
    /**
     * Head already handled by onRenderComplete, so a repeated callback for it is ignored; reset to
     * null whenever the queue empties.
     */
    private var lastRendered: ModelFileDBEntity? = null
    /**
     * Created on first use by obtainRenderer and reused for every later task.
     */
    private var renderer: ModelOffScreenRender? = null

    /**
     * 生成缩略图 任务入列
     */
    fun enqueueTask(bean: ModelFileDBEntity) {
        LogUtils.i("ModelThumbnailOsgHelper ThumbnailUpload 生成缩略图 插入一条任务 bean:${bean.name}")

        // An empty queue means nothing is rendering, so this task becomes the head and starts at
        // once; otherwise it waits behind the current head.
        if (taskQueue.isEmpty()) {
            lastRendered = null
            taskQueue.offer(bean)
            processNext()
        } else {
            if (!taskQueue.offer(bean)) {
                // put blocks until space frees up, so it runs on the IO dispatcher rather than the
                // main thread.
                scope.launch(Dispatchers.IO) {
                    taskQueue.put(bean)
                }
            }
        }
    }

    /**
     * 开始渲染 任务
     */
    private fun startRenderJob(curTask: ModelFileDBEntity) {
        // Only one resolve-and-post job is live at a time.
        renderJob?.cancel()
        renderJob = GlobalScope.launch(Dispatchers.IO) {
            val filePath = resolvePath(appContext, Uri.parse(curTask.localPath), curTask.id)
            // Renderer calls and task field updates happen back on the main thread.
            withContext(Dispatchers.Main) {
                // An empty or missing path goes to the failure path, which drops this head and
                // moves on.
                if (filePath.isNotBlank() && File(filePath).exists()) {
                    val offScreenRender = obtainRenderer()
                    val thumbnailDir = thumbnailRoot + File.separator + curTask.id
                    // Clears earlier outputs so onRenderComplete sees only files from this render.
                    resetDirectory(thumbnailDir)
                    // onRenderComplete reads both fields later; until localRenderPath is set,
                    // callbacks for this head are ignored.
                    curTask.thumbnailDir = thumbnailDir
                    curTask.localRenderPath = filePath
                    // The model color is parsed with the first configured model color as the
                    // second argument, then split into 0..1 RGBA floats.
                    offScreenRender.postOneTask(
                        curTask.id,
                        filePath,
                        colorToFloats(ColorUtils.parseColor(curTask.modelColor,AppConfigStore.getModelColors()[0])),
                        thumbnailDir, 1000, 1000
                    )
                    LogUtils.i("ModelThumbnailOsgHelper ThumbnailUpload 开始渲染 requestRender task:$curTask }")
                } else {
                    onSaveFailed(curTask)
                    LogUtils.e("ModelThumbnailOsgHelper ThumbnailUpload 生成缩略图失败 文件copy到本地失败 localPath:$filePath exists:${File(filePath).exists()}")
                }
            }
        }
    }

    private fun onSaveFailed(bean: ModelFileDBEntity){
        LogUtils.i("ModelThumbnailOsgHelper ThumbnailUpload saveFail 失败 bean:${bean.name}")
        // Removes the queue head, which is the task that was being rendered.
        taskQueue.poll()
        finish(bean, false)
        processNext()
    }

    /**
     * 结束渲染
     */
    fun onRenderComplete(id: Long) {
        val head = taskQueue.peek()
        if (head == null) {
            processNext()
            return
        }

        // Skips a repeated callback for an already handled head, a head not yet posted to the
        // renderer, and ids of other tasks.
        if (head == lastRendered || head.localRenderPath.isBlank()
            || id != head.id){
            return
        }
        // Cleared first so a rescan does not add duplicate entries.
        head.fileTaskList.clear()
        LogUtils.i("ModelThumbnailOsgHelper ThumbnailUpload 渲染成功收到消息 task:${head.name}")
        lastRendered = head

        // 本地路径和渲染路径不一样时，删除渲染用的缓存文件
        if (!isSamePath(head.localPath, head.localRenderPath)) {
            try {
                FileUtils.deleteFile(head.localRenderPath)
            } catch (e: Throwable) {
                LogUtils.e("ModelThumbnailOsgHelper ThumbnailUpload 删除缓存模型失败 error:${e.message}")
            }
        }
        val thumbnailDir = File(head.thumbnailDir)
        val ls =  thumbnailDir.listFiles()
        if (thumbnailDir.exists() && ls != null && ls.isNotEmpty()) {
            for (name in ls) {
                val filePath = name.absolutePath
                // Each PNG becomes a child entity whose localPath is the image; a file ending in
                // info.txt (case-insensitive) becomes sizeFileUrl.
                if (filePath.endsWith(".png")) {
                    head.fileTaskList.add(ModelFileDBEntity(System.currentTimeMillis(), 2).apply {
                        localPath = name.absolutePath
                    })
                } else if (filePath.endsWith("info.txt", true)){
                    head.sizeFileUrl = name.absolutePath
                }
            }
        }

        // At least one PNG means success; none counts as a render error.
        if (head.fileTaskList.isNotEmpty()) {
            head.uploadState = State.PROGRESS.ordinal
            postEvent(head)
            onSaveSucceeded(head)
        } else {
            LogUtils.e("ModelThumbnailOsgHelper ThumbnailUpload 生成缩略图失败 获取生成png图片为空 thumbnailDir${head.thumbnailDir}")
            onSaveFailed(head)
            head.uploadState = State.RENDER_ERROR.ordinal
            postEvent(head)
        }
    }

    private fun onSaveSucceeded(bean: ModelFileDBEntity){
        LogUtils.i("ModelThumbnailOsgHelper ThumbnailUpload saveSuccess 成功 bean:${bean.name}")
        taskQueue.poll()
        finish(bean,true)
        processNext()
    }

    /**
     * Returns "" on failure, which startRenderJob treats as a failed task.
     */
    private fun resolvePath(context: Context, fileUri: Uri, id: Long): String {

        // Below Android O the URI's own path is used directly; from O on, local URIs are always
        // copied.
        var filePath = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            fileUri.getFilePath()
        } else {
            ""
        }

        if (filePath.isEmpty()) {
            // Non-local URIs are returned as their full string.
            if (!fileUri.isLocalScheme()) {
                // 对于非 file/content 的 scheme 使用原始字符串
                return fileUri.toString()
            }
            var parcelFileDescriptor: ParcelFileDescriptor? = null
            try {
                parcelFileDescriptor = context.contentResolver.openFileDescriptor(fileUri, "r")
                parcelFileDescriptor?.let {
                    val md5Name = FileMd5Utils.md5(fileUri.toString())
                    // Cache key combines the URI's md5 and the task id, so a given URI is cached
                    // once per task id.
                    val newFileId =  "local$md5Name$id"
                    val path = fileUri.path
                    val newFile = ModelFileCache.getFile(
                        newFileId,
                        FileNameUtils.getFileName(path.orEmpty()))
                    if (newFile.exists()) {
                        // An existing copy is reused only if its length matches the source's
                        // statSize; otherwise it is deleted and copied again.
                        if (newFile.length() == it.statSize) {
                            filePath = newFile.absolutePath
                        } else {
                            newFile.delete()
                        }
                    }
                    if (filePath.isEmpty()) {
                        val dir = newFile.parentFile
                        if (FileUtils.createOrExistsDir(dir)) {
                            if (FileUtils.writeFileFromStream(
                                    newFile, FileInputStream(it.fileDescriptor)
                                )
                            ) {
                                filePath = newFile.absolutePath
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            } finally {
                // Closed in finally so the descriptor is released even after a failed copy.
                parcelFileDescriptor?.close()
            }
        }

        return filePath
    }

    /**
     * 移除 taskQueue 队列中的 bean
     */
    fun removeTask(id : Long) : ModelFileDBEntity? {
        var bean: ModelFileDBEntity? = null
        taskQueue.forEach { if (id == it.id) { bean = it } }
        // Must be read before removal, since peek afterwards returns the next task.
        val wasHead = taskQueue.peek()?.id == id
        taskQueue.remove(ModelFileDBEntity(id))
        if (wasHead) {
            processNext()
        }
        return bean
    }

    /**
     * Starts the head without removing it; with an empty queue it only resets lastRendered.
     */
    private fun processNext() {
        val head = taskQueue.peek()
        if (head != null) {
            startRenderJob(head)
        } else {
            lastRendered = null
        }
    }

    /**
     * Channels are scaled to 0..1 in RGBA order, e.g. a red channel of 255 gives 1.0 and 128 gives
     * about 0.502.
     */
    private fun colorToFloats(color: Int): FloatArray {
        return floatArrayOf(
            Color.red(color) / 255f,
            Color.green(color) / 255f,
            Color.blue(color) / 255f,
            Color.alpha(color) / 255f
        )
    }

    /**
     * First call creates OsgNativeLib, wires the renderer's callback to onRenderComplete, sets an
     * all-zero background and starts rendering.
     */
    private fun obtainRenderer(): ModelOffScreenRender {
        if (renderer == null) {
            OsgNativeLib(BaseApplication.appContext, AppConfigStore.getNativeLibConfig(), OsgNativeListener())
            renderer = ModelOffScreenRender { id ->
                onRenderComplete(id)
            }
            renderer?.setBackColor(
                floatArrayOf(0f,0f,0f,0f)
            )
            renderer?.startRender()
        }
        return renderer!!
    }

    /**
     * A plain file at the path is replaced by a directory; in an existing directory only files are
     * deleted and subdirectories are kept.
     */
    private fun resetDirectory(thumbnailDir: String) {
        val file = File(thumbnailDir)
        if (file.exists()) {
            if (file.isFile) {
                file.delete()
                file.mkdirs()
            } else if (file.isDirectory) {
                val ls = file.listFiles()
                if (ls != null && ls.isNotEmpty()) {
                    for (name in ls) {
                        if (name.isFile) {
                            name.delete()
                        }
                    }
                }
            }
        } else {
            file.mkdirs()
        }
    }

    private fun Uri.getFilePath(): String {
        return if (isLocalScheme()) {
            this.path ?: this.toString()
        } else {
            this.toString()
        }
    }


    /**
     * Compares trimmed paths, and falls back to comparing the raw strings if parsing throws.
     */
    private fun isSamePath(localPath: String, localRenderPath: String): Boolean {
        return try {
            val filePathA = Uri.parse(localPath).getFilePath()
            val filePathB = Uri.parse(localRenderPath).getFilePath()
            filePathA.trim() == filePathB.trim()
        } catch (e: Throwable) {
            localPath == localRenderPath
        }
    }

    private fun Uri.isLocalScheme(): Boolean {
        // A URI without a scheme is never local.
        return when (scheme ?: return false) {
            ContentResolver.SCHEME_CONTENT, ContentResolver.SCHEME_FILE -> true
            else -> false
        }
    }



    /**
     * Cancels the current job, then stops and releases the native renderer.
     */
    fun release() {
        renderJob?.cancel()
        renderer?.stopRender()
        renderer?.nativeRelease()
    }

    /**
     * Posts the task itself to the default EventBus.
     */
    fun postEvent(curTask: ModelFileDBEntity) {
        EventBus.getDefault().post(curTask)
    }



}
