package unnamed

/** Names a compressed copy of an image by the MD5 of its source path, so one source keeps one copy. */
class ImageCacheNameGenerator {
    fun generate(source: String): String = FileHashUtils.md5(source) + ".jpg"
}
