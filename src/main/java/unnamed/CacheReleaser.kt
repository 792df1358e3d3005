package unnamed

/** Frees the GIF cache. */
object CacheReleaser {
    fun release() {
        GifLoader.getInstance().clear()
    }
}
