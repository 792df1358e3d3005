package unnamed

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import com.rentetia.libstlfile.R
import com.rentetia.renderlibrary.stl.STLObject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * Gets a model file (a url through ModelFileDownloader, a local path, or a content Uri copied into
 * ModelFileCache) and reads it with StlLoader, reporting to [callback] on the main thread. Errors
 * carry a string resource id and a type: 1 the download failed, 2 the file is missing or could not
 * be copied, 3 the file could not be read (reload() reads it again).
 */
class ModelRenderHelper(private val callback: RenderCallback) {

    interface RenderCallback {
        fun onFileInfo(name: String, size: Long)

        fun onStart()

        fun onProgress(progress: Int, done: Boolean)

        fun onCompleted(stlObject: STLObject, filePath: String)

        fun onError(error: Any, type: Int)
    }

    private val loader = StlLoader()
    private var filePath: String? = null
    private var disposable: Disposable? = null
    private var taskId = 0
    private var cancelOnRelease = false

    private val downloadListener = object : DefaultTaskListener() {
        override fun onProgress(taskId: Int, tag: String, progress: Float, totalLength: Long, speed: Int) {
            callback.onProgress(progress.toInt(), false)
        }

        override fun onCompleted(taskId: Int, tag: String, file: File?, fileName: String?) {
            this@ModelRenderHelper.taskId = 0
            (file?.absolutePath ?: filePath)?.let { read(it) }
        }

        override fun onError(taskId: Int, tag: String, e: Exception) {
            this@ModelRenderHelper.taskId = 0
            callback.onError(R.string.l_stlfile_file_download_failed, 1)
        }
    }

    fun getFilePath(): String? = filePath

    fun loadFromUrl(url: String, fileSize: Long) {
        stop()
        callback.onStart()
        disposable = ModelFileDownloader.getInstance().download(url, fileSize, downloadListener, object : FileCallback {
            override fun onFileReady(filePath: String) {
                this@ModelRenderHelper.filePath = filePath
                read(filePath)
            }

            override fun onFileTaskDone(filePath: String, taskId: Int) {
                this@ModelRenderHelper.filePath = filePath
                this@ModelRenderHelper.taskId = taskId
            }

            override fun onError(e: Throwable) {
                callback.onError(R.string.l_stlfile_file_download_failed, 1)
            }
        }, url)
    }

    fun loadFromFile(path: String) {
        stop()
        callback.onStart()
        filePath = path
        read(path)
    }

    fun loadFromUri(uri: Uri, context: Context) = copyUri(uri, context, false)

    /** As loadFromUri, reporting the name and size the content provider gives first. */
    fun loadFromUriQueryingInfo(uri: Uri, context: Context) = copyUri(uri, context, true)

    fun reload() {
        filePath?.let { read(it) }
    }

    /**
     * The load under way is to stop with the page: release() then cancels its download too, as
     * PreModelDownloadActivity's cancelRender does. The page calls this on every resume, right after
     * it started the load, so the load itself keeps going until then.
     */
    fun cancel() {
        cancelOnRelease = true
    }

    /** Stops the read; the download stops too once cancel() was called, else it goes on into the cache. */
    fun release() {
        disposable?.dispose()
        disposable = null
        loader.cancel()
        if (taskId != 0) {
            if (cancelOnRelease) ModelFileDownloader.getInstance().cancel(taskId)
            ModelFileDownloader.getInstance().removeListener(taskId, downloadListener)
            taskId = 0
        }
    }

    /** Stops the download and the read under way, before a new load. */
    private fun stop() {
        disposable?.dispose()
        disposable = null
        loader.cancel()
        if (taskId != 0) {
            ModelFileDownloader.getInstance().cancel(taskId)
            ModelFileDownloader.getInstance().removeListener(taskId, downloadListener)
            taskId = 0
        }
    }

    private fun copyUri(uri: Uri, context: Context, queryInfo: Boolean) {
        stop()
        callback.onStart()
        val resolver = context.applicationContext.contentResolver
        disposable = Observable.fromCallable {
            var name = FileNameUtils.getDisplayName(uri)
            var size = 0L
            resolver.query(uri, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME).takeIf { it >= 0 }?.let { cursor.getString(it) }?.let { name = it }
                    cursor.getColumnIndex(OpenableColumns.SIZE).takeIf { it >= 0 && !cursor.isNull(it) }?.let { size = cursor.getLong(it) }
                }
            }
            // The copy is kept under a key made from the uri, and reused while its length matches.
            val file = ModelFileCache.getFile("local" + FileMd5Utils.md5(uri.toString()), FileNameUtils.getSuffix(name))
            if (!file.exists() || (size > 0 && file.length() != size)) {
                file.parentFile?.mkdirs()
                resolver.openInputStream(uri)!!.use { FileUtils.writeFileFromStream(file, it) }
            }
            Triple(name, if (size > 0) size else file.length(), file.absolutePath)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ (name, size, path) ->
            if (queryInfo) callback.onFileInfo(name, size)
            // A page that released the helper in onFileInfo (a file over its limit) wants no read.
            if (disposable == null) return@subscribe
            filePath = path
            read(path)
        }, {
            callback.onError(R.string.l_stlfile_file_preview_failed, 2)
        })
    }

    private fun read(path: String) {
        loader.load(path, object : StlLoadCallback {
            override fun onStart() {}

            override fun onProgress(progress: Int) {
                callback.onProgress(progress, progress >= 100)
            }

            override fun onSuccess(stlObject: STLObject) {
                callback.onCompleted(stlObject, path)
            }

            override fun onError(notFound: Boolean) {
                if (notFound) callback.onError(R.string.l_stlfile_file_preview_failed, 2)
                else callback.onError(R.string.l_stlfile_tip_load_model_fail, 3)
            }
        })
    }
}
