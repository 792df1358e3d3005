/*
 * Fetches Aliyun credentials and turns them into a file manager of type T, and loads OSS info
 * through a repository that is created on first use. getFileManagerObservable builds on
 * getAliyunInfo: a good response configures the shared OssUploadManager instance and emits it, and
 * a bad one ends the stream with an error. requestTracker is handed to the OSS repository, and
 * cancel2 or release clears it so that pending requests are dropped. compressImages runs apart
 * from these: it compresses each image and writes the new path back into the caller's list at the
 * same index.
 */
package unnamed

import android.content.Context
import android.net.Uri
import com.rentetia.iofile.model.bean.ALiYunInfoBean
import com.rentetia.iofile.model.bean.OssInfoBean
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libnet.RetrofitThrowableCode
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable

/** The name some subclasses give this class. */
typealias OssConfigProvider<T> = CloudFileRepository2<T>

open class CloudFileRepository2<T : UpdateDownloader> {

    private val cloudApi = AliyunInfoRepository()

    private var requestTracker = CompositeDisposable()
    // Created on first use so that it shares requestTracker; clear() disposes what is tracked but
    // keeps the tracker usable, so OSS requests made after a cancel are still tracked.
    private val ossService: OssInfoRepository by lazy {
        OssInfoRepository(requestTracker)
    }

    // 获取 Aliyun 信息
    fun getAliyunInfo(): Observable<ALiYunInfoBean> {
        // Both subscribing and observing on io means downstream operators, such as the map in
        // getFileManagerObservable, also run off the main thread.
        return cloudApi.loadAliyunInfo().subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
    }

    // 用获取到的 Aliyun 信息创建文件管理器
    open fun getFileManagerObservable(): Observable<T> {
        return getAliyunInfo().map {
            if (it.isOk) {
                // The same singleton is reconfigured with the new credentials on every call, so
                // all holders of it see the latest client.
                val fm = OssUploadManager.instance
                fm.createOssClient(it)
                fm as T
            } else {
                // 处理 token 无效情况
                throw RetrofitThrowable(
                    RetrofitThrowableCode.SERVER, "aws token invalidate"
                )
            }
        }
    }

    /** Drops the requests still running; subclasses release their own state too. */
    open fun release() = cancel2()

    open fun cancel2(){
        requestTracker.clear()
    }
    fun getOssInfo(): Observable<OssInfoBean> {
        return ossService.fetchOssInfo().subscribeOn(Schedulers.io())
    }

    /**
     * 压缩图片，压缩后的路径写回列表，失败时写入空字符串
     * @param imagePathList 图片文件路径
     */
    fun compressImages(context: Context,imagePathList: ArrayList<String>) {
        // One builder is set up once and reused for every image in the list.
        val builder = ImageLoader3.with(context)
            .cacheDir(FileUtils.getCacheDir(context, "ImageCache"))
            .nameGenerator(ImageCacheNameGenerator())
            .maxSize(1024*5)
            .quality(90)
            .enableCompress(true)

        // GIF paths are left untouched, and paths that begin with "content" are parsed as URIs
        // rather than read as files. Any exception becomes a blank entry, so the list keeps its
        // size and its indexes still match the input.
        imagePathList.forEachIndexed { index, path ->
            if (!path.endsWith(".gif", true)) {
                val srcFile = runCatching {
                    if (path.startsWith("content")) {
                        builder.compressUri(Uri.parse(path))
                    } else {
                        builder.compressFile(path)
                    }
                }.getOrNull()

                if (srcFile != null) {
                    imagePathList[index] = srcFile.absolutePath
                } else {
                    imagePathList[index] = ""
                }
            }
        }
    }
}
