package unnamed

/**
 * 作用说明：
 * - 将阿里云配置信息转换为文件操作对象的数据源；
 */
open class CloudFileRepository : CloudFileRepository2<ListItemSpec>() {
    /**
     * Each read builds a new mapped stream that pushes each emitted config into the shared
     * instance.
     */
    override val fileManagerObservable: DataStream<ListItemSpec>
        get() = getAliyunInfo().map {
            AliYunFileAction.getInstance().apply { setAliYunInfo(it) } as ListItemSpec
        }

}
