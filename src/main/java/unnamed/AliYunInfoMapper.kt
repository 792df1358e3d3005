/*
 * Turns the first emitted Aliyun info into the shared OssUploadManager instance after creating its
 * OSS client from that info.
 */
package unnamed

import com.rentetia.iofile.model.bean.ALiYunInfoBean
import kotlinx.coroutines.rx2.awaitFirst

class AliYunInfoMapper: OssConfigProvider<UpdateDownloader>() {

    /**
     * awaitFirst throws if the stream completes without emitting.
     */
    suspend fun fetchModels(): OssUploadManager = getAliyunInfo()
        .map(fromAliYunInfo)
        .awaitFirst()

    companion object {
        private val fromAliYunInfo: (ALiYunInfoBean) -> OssUploadManager = {
            OssUploadManager.instance.apply { createOssClient(it) }
        }
    }

}
