package unnamed

import com.rentetia.iofile.model.bean.ALiYunInfoBean
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libnet.RetrofitThrowableCode
import io.reactivex.Observable

open class AliYunClientTask : OssConfigProvider<UpdateDownloader>() {
    override fun getFileManagerObservable(): Observable<UpdateDownloader> {
        // createOssClient runs with the fetched info before the manager is emitted; info that is
        // not ok becomes an error instead.
        return getAliyunInfo().map { info: ALiYunInfoBean ->
            if (!info.isOk) throw RetrofitThrowable(RetrofitThrowableCode.SERVER, "aws token invalidate")
                val manager = OssUploadManager.instance
            manager.createOssClient(info)
            return@map manager
        }
    }
}
