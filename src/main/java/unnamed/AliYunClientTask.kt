package unnamed

import com.rentetia.iofile.model.bean.ALiYunInfoBean

open class AliYunClientTask : OssConfigProvider<FileManagerBase>() {
    override fun getFileManagerObservable(): a5e<FileManagerBase> {
        // createOssClient runs with the fetched info before the manager is emitted.
        return getAliyunInfo().w { info: ALiYunInfoBean ->
                val manager = BasicFileManager.getInstance()
            manager.createOssClient(info)
            return@w manager
        }
    }
}
