package unnamed

import com.bumptech.glide.Glide
import com.rentetia.libutils.Utils

/** Frees the image memory cache. */
object MemoryCacheCleaner {
    fun release() {
        Glide.get(Utils.getApp()).clearMemory()
    }
}
