/*
 * Caches drawables by resource id in an LRU cache, loading each one through ContextCompat on a
 * miss. Every entry counts as size 1, so the capacity is a number of drawables, 32 for the shared
 * instance.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

class DrawableCache(cacheSize: Int) {

    private val cache: SimpleLruCache<Int, Drawable> = DrawableLruCache(cacheSize)

    /**
     * 从缓存中加载图片，如果图片不存在，则创建一个新的图片并缓存起来
     *
     * @param context  上下文环境
     * @param imageId  图片 id
     * @return 返回加载的图片
     */
    fun loadDrawable(context: Context, imageId: Int): Drawable {
        // 从缓存中获取图片
        val drawable = cache.get(imageId)
        // 如果缓存中不存在该图片，则创建一个新的图片并缓存起来
        return drawable ?: ContextCompat.getDrawable(context, imageId)!!.also {
            // Later calls with the same id get this same Drawable object back until it is evicted.
            cache.put(imageId, it)
        }
    }

    private class DrawableLruCache(cacheSize: Int) : SimpleLruCache<Int, Drawable>(cacheSize) {

        override fun drawableSize(key: Int, value: Drawable): Int {
            return 1
        }

        override fun onDrawableEvicted(
            evicted: Boolean,
            key: Int,
            oldValue: Drawable,
            newValue: Drawable?
        ) {
            // Do nothing
        }
    }

    companion object {
        /**
         * Built once on first access, with synchronized initialization.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DrawableCache(32) }
    }
}
