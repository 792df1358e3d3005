package unnamed

import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libnet.RetrofitThrowableCode
import io.reactivex.Observable

/**
 * 作用说明：
 * - 将阿里云配置信息转换为文件操作对象的数据源；
 */
open class CloudFileRepository : CloudFileRepository2<ListItemSpec>() {
    /**
     * Each read builds a new mapped stream that pushes each emitted config into the shared
     * instance; a config that is not ok becomes an error instead.
     */
    override fun getFileManagerObservable(): Observable<ListItemSpec> =
        getAliyunInfo().map {
            if (!it.isOk) throw RetrofitThrowable(RetrofitThrowableCode.SERVER, "aws token invalidate")
            OssUploadManager.instance.apply { createOssClient(it) } as ListItemSpec
        }

}
