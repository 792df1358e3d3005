package unnamed

import com.rentetia.iofile.model.bean.ALiYunInfoBean
import io.reactivex.Observable

open class AliYunClientTask : OssConfigProvider<FileManagerBase>() {
    override fun getFileManagerObservable(): Observable<FileManagerBase> {
        // createOssClient runs with the fetched info before the manager is emitted.
        return getAliyunInfo().map { info: ALiYunInfoBean ->
                val manager = BasicFileManager.getInstance()
            manager.createOssClient(info)
            return@w manager
        }
    }
}
