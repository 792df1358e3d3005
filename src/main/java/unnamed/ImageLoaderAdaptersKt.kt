package unnamed

/**
 * 用于创建Api对象
 */
internal fun createImageLoaderApi(imageLoader: ImageLoader): ImageLoaderApi = coil3.util.a(imageLoader)
