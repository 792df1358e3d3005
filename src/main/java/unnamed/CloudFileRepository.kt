package unnamed

import io.reactivex.Observable

/**
 * 作用说明：
 * - 将阿里云配置信息转换为文件操作对象的数据源；
 */
open class CloudFileRepository : CloudFileRepository2<ListItemSpec>() {
    /**
     * Each read builds a new mapped stream that pushes each emitted config into the shared
     * instance.
     */
    override fun getFileManagerObservable(): Observable<ListItemSpec> =
        getAliyunInfo().map {
            OssUploadManager.instance.apply { createOssClient(it) } as ListItemSpec
        }

}
