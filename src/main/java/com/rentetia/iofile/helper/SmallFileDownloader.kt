/*
 * Downloads small files into local storage for a shared singleton. Each entry point builds an Rx
 * chain on the io scheduler. The chain picks a target path, starts the download through
 * DownloadManager2, treats a returned id of 0 as failure, and registers the caller's listener
 * under the id. The subscribe callbacks ignore both the emitted path and any error, so the caller
 * gets only the Disposable and the registered listener.
 */
package com.rentetia.iofile.helper

import android.text.TextUtils
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libnet.RetrofitThrowableCode
import java.io.File
import kotlin.jvm.internal.Ref
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import unnamed.DownloadListener
import unnamed.DownloadManager2
import io.reactivex.schedulers.Schedulers
import unnamed.MoonFileStore
import io.reactivex.Observable
import unnamed.TaskDownloader
import unnamed.UrlPathResolver

class SmallFileDownloader(tag: String) : TaskDownloader(tag) {
    companion object {
        /**
         * Created once under a lock on first use, with the tag "smallFile" returned by getTag.
         */
        private val lazyInstance = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { SmallFileDownloader("smallFile") }
        fun getInstance() = lazyInstance.value
    }

    /**
     * The v codes are what callers pass as the Int type argument.
     */
    enum class TextureType(val v: Int) {
        SPHERE(1),      // 球体
        IMG(2),         // 平面
        TXT(3),       // 3D文字
        STL(4)        // STL模型
    }

    /**
     * An empty fileName returns null before any work starts. STL (type 4) skips the MoonFileStore
     * get-file step and saves under getStlPath.
     */
    fun downloadTypedFile(url: String, fileSize: Long, listener: DownloadListener, fileName: String, type: Int): Disposable? {
        if (fileName.isEmpty()) {
            // 文件名称为空，则不进行记录
            return null
        }
        // Holds the id returned by startDownload so the chain steps share it.
        val reference = Ref.IntRef()
        return Observable.just(fileName)
            .map {
                // 按类型处理后始终返回空路径，由下一步进行下载
                when (type) {
                    TextureType.SPHERE.v -> {
                        MoonFileStore.getSphereFile(fileName, fileSize)
                    }
                    TextureType.IMG.v -> {
                        MoonFileStore.getImageFile(fileName, fileSize)
                    }
                    TextureType.TXT.v -> {
                        MoonFileStore.getFontFile(fileName, fileSize)
                    }
                    TextureType.STL.v -> {
                        //不修改STL文件名
                    }
                }
                ""
            }
            .map {
                var filePath = ""
                if (!TextUtils.isEmpty(it)){
                    reference.element = 0
                    return@map it
                } else {
                    //进行下载图片
                    filePath = when (type) {
                        TextureType.SPHERE.v -> {
                            MoonFileStore.getSpherePath(fileName)
                        }
                        TextureType.IMG.v -> {
                            MoonFileStore.getImagePath(fileName)
                        }
                        TextureType.TXT.v -> {
                            MoonFileStore.getFontPath(fileName)
                        }
                        TextureType.STL.v -> {
                            MoonFileStore.getStlPath(fileName)
                        }
                        else -> ""
                    }
                    // The download id is the key that links this transfer to the listener.
                    val result = DownloadManager2.DownloadHandle.getInstance().startDownload(url, File(filePath), tag = getTag())
                    reference.element = result
                    if (result == 0) {
                        // The throw ends the chain, and the empty error callback receives it.
                        throw RetrofitThrowable(RetrofitThrowableCode.UNKNOWN)
                    }
                    // The listener is registered only after a nonzero id exists, so a failed start
                    // never registers it.
                    addListener(result, listener)
                }
                return@map filePath
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
            }, {

            })
    }

    /**
     * 根据url路径，缓存到本地
     */
    fun downloadByUrl(url: String, listener: DownloadListener): Disposable {
        // No early exit here, so a Disposable is always returned.
        val reference = Ref.IntRef()
        return Observable.just(url)
            .map {
                // The local cache path is derived only from the url.
                val cachePath = UrlPathResolver.resolve(url)

                val result = DownloadManager2.DownloadHandle.getInstance().startDownload(url, File(cachePath), tag = getTag())
                reference.element = result
                if (result == 0) {
                    throw RetrofitThrowable(RetrofitThrowableCode.UNKNOWN)
                }
                // As in the other methods, the listener is registered only for a nonzero id.
                addListener(result, listener)
                return@map cachePath
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
            }, {

            })
    }
    /**
     * 下载指定名称的文件
     */
    fun downloadToFile(url: String, listener: DownloadListener, fileName: String): Disposable? {
        // As in downloadTypedFile, an empty name starts nothing and returns null.
        if (fileName.isEmpty())
        {
            // 文件名称为空，则不进行记录
            return null
        }
        val reference = Ref.IntRef()
        return Observable.just(fileName)
                .map {
                    var filePath = ""
                    //设置指定保存地址
                    filePath = MoonFileStore.getStlPath(fileName)
                    // Every file goes to the STL location from getStlPath, whatever its kind.
                    val result = DownloadManager2.DownloadHandle.getInstance().startDownload(url, File(filePath), tag = getTag())
                    reference.element = result
                    // A zero id throws, which skips addListener.
                    if (result == 0) {
                        throw RetrofitThrowable(RetrofitThrowableCode.UNKNOWN)
                    }
                    addListener(result, listener)
                    return@map filePath
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                }, {

                })
    }
}
