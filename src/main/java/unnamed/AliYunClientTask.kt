package unnamed

import com.rentetia.iofile.model.bean.ALiYunInfoBean
import io.reactivex.Observable

open class AliYunClientTask : OssConfigProvider<UpdateDownloader>() {
    override fun getFileManagerObservable(): Observable<UpdateDownloader> {
        // createOssClient runs with the fetched info before the manager is emitted.
        return getAliyunInfo().map { info: ALiYunInfoBean ->
                val manager = OssUploadManager.instance
            manager.createOssClient(info)
            return@map manager
        }
    }
}
