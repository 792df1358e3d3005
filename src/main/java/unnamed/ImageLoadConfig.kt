package unnamed

/**
 * Size hints for the image loader: the value a view carries under its `load_image_size` tag, which
 * the loader turns into a CDN resize ("w_360,h_360" = resize to 360 x 360 px).
 */
object ImageLoadConfig {
    /** List and grid thumbnails (three columns). */
    const val DEFAULT = "w_360,h_360"
    /** Large covers (two columns). */
    const val BIG = "w_540,h_540"

    @get:JvmName("imageSizeValue")
    val imageSize: String get() = DEFAULT

    fun imageSize(): String = DEFAULT
    fun getImageSize(): String = DEFAULT
    fun getImageSizeTag(): String = DEFAULT
    fun loadImageSize(): String = DEFAULT
    fun getLoadImageSize(): String = DEFAULT
    fun defaultSize(): String = DEFAULT
    fun thumbSize(): String = DEFAULT
    fun thumbnailSize(): String = DEFAULT
    fun getThumbnailSize(): String = DEFAULT
    fun getListImageSize(): String = DEFAULT
    fun modelCoverSize(): String = DEFAULT
    fun getSliceCardWidthSize(): String = DEFAULT
}
