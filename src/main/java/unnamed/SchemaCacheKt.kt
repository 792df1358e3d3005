package unnamed

// 获取Schema缓存信息
val DeviceParameterBean.schemaCache: SchemaCache
    get() = this.schema()
