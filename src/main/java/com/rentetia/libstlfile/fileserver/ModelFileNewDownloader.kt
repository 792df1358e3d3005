/*
 * Singleton that fetches model and texture files through one shared FileDownloader task and routes
 * each task's status events to listeners registered under that task's id. downloadModel and
 * downloadTexture run an Rx chain on the io scheduler that resolves a local path, starts a
 * download when needed and stores the caller's listener under the returned id. Results then come
 * back on the main thread. The shared downloadListener looks up downloadSparseArray by event id to
 * notify every stored listener. A task id of 0 means no download was started, and release disposes
 * the composite and unregisters the listener map and task from FileDownloader.
 */
package com.rentetia.libstlfile.fileserver

import android.text.TextUtils
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libnet.RetrofitThrowableCode
import java.io.File
import unnamed.DownloadCallback
import unnamed.DownloadListener
import unnamed.FileDownloader
import unnamed.ModelFileHelper
import unnamed.TextureFileHelper
import androidx.collection.SparseArrayCompat
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class ModelFileNewDownloader private constructor() {

    companion object {
        /**
         * The instance is built once, on first access to instance, under a synchronized lazy, so
         * concurrent first calls share one object.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ModelFileNewDownloader() }
        val instance by instanceLazy
    }

    /** 任务监听集与任务id链接 */
    private val downloadSparseArray = SparseArrayCompat<ArrayList<DownloadListener>>()

    /** 在终结时解绑所有Rx */
    private var disposables = CompositeDisposable()

    /** 文件下载状态回调管理器 */
    private var downloadListener: DownloadListener = object : DownloadListener {
        override fun onStart(id: Int) {
            val listeners = downloadSparseArray.get(id)
            listeners?.forEach { it.onStart(id) }
        }

        override fun onProgress(id: Int, progress: Float, total: Long) {
            val listeners = downloadSparseArray.get(id)
            listeners?.forEach { it.onProgress(id, progress, total) }
        }

        override fun onFinish(id: Int, filePath: String) {
            val listeners = downloadSparseArray.get(id)
            if (listeners != null) {
                // Each listener is removed before it is called, so after a finish the list is
                // empty, though the empty list itself stays keyed under the id.
                val iterator = listeners.iterator()
                while (iterator.hasNext()) {
                    val listener = iterator.next()
                    iterator.remove()
                    listener.onFinish(id, filePath)
                }
            }
        }

        override fun onPause(id: Int) {
            val listeners = downloadSparseArray.get(id)
            listeners?.forEach { it.onPause(id) }
        }

        override fun onError(id: Int, e: Exception) {
            val listeners = downloadSparseArray.get(id)
            listeners?.forEach { it.onError(id, e) }
        }

        override fun onCancel(id: Int) {
            val listeners = downloadSparseArray.get(id)
            listeners?.forEach { it.onCancel(id) }
        }
    }

    /** 全局任务对象 */
    private val modelTask =
        FileDownloader.Task("model", downloadListener)

    /** 添加指定任务的监听器 */
    fun addListener(taskId: Int, listener: DownloadListener) {
        (downloadSparseArray.get(taskId) ?: ArrayList<DownloadListener>().apply {
            downloadSparseArray.put(taskId, this)
        }).run {
            if (this.contains(listener)) {
                return
            }
            add(listener)
        }
    }

    /** 移除指定任务的监听器 */
    fun removeListener(taskId: Int, listener: DownloadListener) {
        val listeners = downloadSparseArray.get(taskId)
        if (listeners != null) {
            listeners.remove(listener)
            // Ids whose list becomes empty are dropped from the map.
            if (listeners.isEmpty()) {
                downloadSparseArray.remove(taskId)
            }
        }
    }

    /*********************************************************
     * 模型文件下载
     * [url] 下载地址
     * [fileSize] 文件大小
     * [listener] 下载状态回调
     * [callback] 下载结果回调，需要下载时同时返回任务id
     * [isCache] 是否缓存
     * [fileName] 指定文件名，若为空则由url生成
     **********************************************************/
    fun downloadModel(
        url: String,
        fileSize: Long,
        listener: DownloadListener,
        callback: DownloadCallback,
        isCache: Boolean = true,
        fileName: String = ""
    ): Disposable? {
        //设置了文件名则直接使用文件名
        val reName = if (fileName.isEmpty()) {
            ModelFileHelper.getFileName(url, isCache)
        } else {
            fileName
        }
        // An empty name fails synchronously via callback.onFailure and returns null, so no Rx
        // chain or disposable exists for that call.
        if (reName.isEmpty()) {
            callback.onFailure(NullPointerException("url is empty"))
            return null
        }
        //下载任务id,为0表示无需下载
        var needLoad = 0
        return Observable.just(reName)
            .map(Function<String, String> {
                // A file found by getFile yields its absolute path; when getFile gives null the
                // chain carries an empty string, which the next step treats as needing a download.
                ModelFileHelper.getFile(reName, fileSize, isCache)?.absolutePath ?: ""
            })
            .map(Function<String, String> {
                when {
                    !TextUtils.isEmpty(it) -> {
                        needLoad = 0
                        it
                    }
                    else -> {
                        //文件不存在需要下载
                        val tempPath = ModelFileHelper.getTempPath(reName, isCache)
                        needLoad = FileDownloader.getInstance().downloadFile(
                            url,
                            ModelFileHelper.getDownloadPath(reName, isCache),
                            task = modelTask,
                            isCache = isCache,
                            isRename = fileName.isNotEmpty()
                        )
                        // An id of 0 from downloadFile is turned into an error so the subscriber's
                        // error consumer reports it through onFailure.
                        if (needLoad == 0) {
                            throw RetrofitThrowable(RetrofitThrowableCode.UNKNOWN)
                        }
                        //添加下载状态监听
                        addListener(needLoad, listener)
                        tempPath
                    }
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<String> {
                // onSuccess(path) means the file already existed; onSuccess(path, id) means a
                // download was started and gives the caller the id for cancelTask or
                // removeListener.
                if (needLoad == 0) {
                    callback.onSuccess(it)
                } else {
                    callback.onSuccess(it, needLoad)
                }
            }, Consumer<Throwable> {
                callback.onFailure(it)
            })
    }

    /*********************************************************
     * 下载纹理文件
     * [url] 下载地址
     * [fileSize] 文件大小
     * [listener] 下载状态回调
     * [fileName] 纹理文件名，为空时不下载
     * [type] 纹理文件类型，对应TextureType的v
     **********************************************************/
    fun downloadTexture(
        url: String,
        fileSize: Long,
        listener: DownloadListener,
        fileName: String,
        type: Int
    ): Disposable? {
        // An empty fileName returns null without notifying the listener.
        if (fileName.isEmpty()) {
            return null
        }
        //下载任务id,为0表示无需下载
        var needLoad = 0
        return Observable.just(fileName)
            .map(Function<String, String> {
                //更新修改时间
                when (type) {
                    TextureType.SPHERE.v -> {
                        TextureFileHelper.updateSphereTime(fileName, fileSize)
                    }
                    TextureType.IMG.v -> {
                        TextureFileHelper.updateImgTime(fileName, fileSize)
                    }
                    TextureType.TXT.v -> {
                        TextureFileHelper.updateTxtTime(fileName, fileSize)
                    }
                }
                ""
            })
            .map(Function<String, String> {
                when {
                    !TextUtils.isEmpty(it) -> {
                        needLoad = 0
                        it
                    }
                    else -> {
                        // For a type outside TextureType the path is the incoming value, which is
                        // the empty string from the step above.
                        val path = when (type) {
                            TextureType.SPHERE.v -> {
                                TextureFileHelper.getSpherePath(fileName)
                            }
                            TextureType.IMG.v -> {
                                TextureFileHelper.getImgPath(fileName)
                            }
                            TextureType.TXT.v -> {
                                TextureFileHelper.getTxtPath(fileName)
                            }
                            else -> it
                        }
                        //文件不存在需要下载
                        needLoad = FileDownloader.getInstance().downloadFile(
                            url,
                            File(path),
                            task = modelTask
                        )
                        if (needLoad == 0) {
                            throw RetrofitThrowable(RetrofitThrowableCode.UNKNOWN)
                        }
                        //添加下载状态监听
                        addListener(needLoad, listener)
                        path
                    }
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<String> {
            }, Consumer<Throwable> {
                // Errors go to the listener with needLoad as the id, which is still 0 when the
                // failure happened before a task id was obtained; non-Exception throwables are
                // wrapped in an Exception.
                listener.onError(needLoad, if (it is Exception) it else Exception(it))
            })
    }

    enum class TextureType(val v: Int) {
        /**
         * The v values are what callers pass as type to downloadTexture.
         */
        SPHERE(1), IMG(2),TXT(3)
    }

    /** 取消任务 */
    fun cancelTask(taskId: Int) {
        // Only the download is cancelled here; listeners stored under taskId stay until
        // removeListener or a finish removes them.
        FileDownloader.getInstance().cancel(taskId)
    }

    /** 解绑所有任务监听 */
    fun release() {
        // Disposes the composite and unregisters both the listener map and the shared task from
        // FileDownloader.
        disposables.dispose()
        FileDownloader.getInstance().unregister(downloadSparseArray)
        FileDownloader.getInstance().unregister(modelTask)
    }


}
