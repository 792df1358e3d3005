package unnamed

/** The one GifLoader, under the names the model lists reach it by. */
object GifLoaderHolder {
    @get:JvmName("instance")
    val instance: GifLoader get() = GifLoader.getInstance()

    fun getInstance(): GifLoader = GifLoader.getInstance()

    fun get(): GifLoader = GifLoader.getInstance()

    fun getGifLoader(): GifLoader = GifLoader.getInstance()
}
