package unnamed

/** Size hints that the image loader reads from a view's load_image_size tag. */
object ImageSizeConfig {
    /** The size asked for the thumbnail of a print file. */
    fun getThumbSize(): String = "w_300,h_300"
}
