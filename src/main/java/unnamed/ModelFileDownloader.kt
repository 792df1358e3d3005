/*
 * Downloads files through one shared instance and reuses a finished copy when one of the expected
 * size is already on disk. downloadFile checks the url scheme and the file extension, then looks
 * for the target file on an IO thread. Back on the main thread it either hands over the existing
 * path or starts a task through DownloadHandle into a temp-named file, then records the final file
 * and the listener under the task id. The callback gets onFileReady for a reused file,
 * onFileTaskDone with the task id for a started download, or onError.
 */
package unnamed

import android.annotation.SuppressLint
import android.text.TextUtils
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libnet.RetrofitThrowableCode
import com.rentetia.libutils.LogUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import unnamed.DownloadManager2.DownloadHandle
import java.io.File

class ModelFileDownloader(tag: String) : BaseDownloadManager(tag, false) {

    companion object {
        /**
         * Built on the first getInstance call; the synchronized lazy makes concurrent first calls
         * share one object with the tag model.
         */
        private val INSTANCE by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { createInstance() }

        private fun createInstance() = ModelFileDownloader("model")

        fun getInstance() = INSTANCE
    }

    /** A model file from [url], kept in ModelFileCache's folder under the name the url ends with. */
    fun download(url: String, fileSize: Long, listener: DownloadListener, callback: FileCallback, tag: String): Disposable? =
        downloadFile(url, fileSize, listener, callback, tag, FileNameUtils.resolveName(url), ModelFileCache.getModelDir())


    /**
     * 下载文件[url]，[localDir] 是下载的本地目录
     */
    @SuppressLint("CheckResult")
    fun downloadFile(url: String, fileSize: Long, listener: DownloadListener, callback: FileCallback, tag: String, fileName: String, localDir: File): Disposable? {
        // Any url not starting with http, case ignored, is rejected before any work is scheduled:
        // the callback gets the error and no Disposable is returned.
        if (!url.startsWith("http", true) && !url.startsWith("https", true)) {
            callback.onError(NullPointerException("url is empty"))
            return null
        }
        // The extension is the text after the last dot, e.g. model.zip gives zip; a name with no
        // dot or ending in a dot gives an empty extension and is rejected.
        val index = fileName.lastIndexOf(".")
        val extension = if (index >= 0) fileName.substring(index + 1) else ""
        if (extension.isEmpty()) {
            callback.onError(NullPointerException("url is empty"))
            return null
        }

        // Written in the second map and read in subscribe, both on the main thread, where the task's
        // events arrive: a download that ends at once is not reported before its start.
        var result = 0
        return Observable.just(fileName).map {
            // An existing file only counts when its length equals fileSize exactly; a shorter or
            // longer file yields the empty string, which makes the next step start a download.
            File(localDir, fileName).takeIf { it.exists() && it.length() == fileSize }?.absolutePath ?: ""
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map {
            if (!TextUtils.isEmpty(it)) {
                result = 0
                it
            } else {
                val localPath = File(localDir, fileName).absolutePath
                // The task writes under a temp name, e.g. a.zip becomes a.tempzip, so an
                // unfinished file never matches the name checked in the first step.
                val localNamePart = fileName.replace(".$extension", ".temp$extension")
                result = DownloadHandle.getInstance().download(url, File(localDir, localNamePart).absolutePath, getDownloader(), tag, null)
                LogUtils.d("YYYY", "ModelFileDownloader download $result, $tag")
                // Zero is kept in result to mean a reused file, so a zero task id is turned into
                // an error that reaches onError.
                if (result == 0) throw RetrofitThrowable(RetrofitThrowableCode.UNKNOWN)
                // The final file and the listener are stored under the task id returned by
                // DownloadHandle.
                targets[result] = File(localPath)
                addListener(result, listener)
                localPath
            }
        }.subscribe({
            // result stays 0 only when the file was reused, so 0 picks onFileReady and any task id
            // picks onFileTaskDone.
            if (result == 0) {
                callback.onFileReady(it)
            } else {
                callback.onFileTaskDone(it, result)
            }
        }, {
            callback.onError(it)
        })
    }


}
