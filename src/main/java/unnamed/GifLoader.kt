package unnamed

import com.bumptech.glide.Glide
import com.rentetia.imagego.core.utils.GifImageBean

/** Plays GIF covers into their views, one list of requests per page key. */
class GifLoader private constructor() {
    private val queues = HashMap<Any, MutableList<GifImageBean>>()

    fun loadGif(key: Any, bean: GifImageBean) {
        val queue = queues.getOrPut(key) { ArrayList() }
        if (queue.contains(bean)) return
        queue.add(bean)
        bean.imageView?.let { Glide.with(it).asGif().load(bean.url).into(it) }
    }

    fun addGif(key: Any, bean: GifImageBean) = loadGif(key, bean)

    fun addGifIntoQueue(key: Any, bean: GifImageBean) = loadGif(key, bean)

    /** Forgets the requests but leaves what is on screen. */
    fun reset() {
        queues.clear()
    }

    /** Stops every GIF and forgets the requests. */
    fun clear() {
        queues.values.flatten().forEach { bean -> bean.imageView?.let { Glide.with(it).clear(it) } }
        queues.clear()
    }

    companion object {
        private val INSTANCE = GifLoader()

        fun getInstance(): GifLoader = INSTANCE
    }
}
