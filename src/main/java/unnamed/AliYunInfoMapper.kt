package unnamed

import com.rentetia.iofile.model.bean.ALiYunInfoBean

class AliYunInfoMapper: OssConfigProvider<UpdateDownloader>() {

    /**
     * Suspends until the Aliyun info arrives, then returns an upload manager with its OSS client
     * built from it.
     */
    suspend fun fetchModels(): OssUploadManager = getAliyunInfo()
        .map(fromAliYunInfo)
        .await()

    companion object {
        private val fromAliYunInfo: (ALiYunInfoBean) -> OssUploadManager = {
            OssUploadManager.createInstance().apply { createOssClient(it) }
        }
    }

}
