package unnamed

import android.content.Context
import com.bumptech.glide.Glide

/** Brings the in-memory state in line after the cache files were cleared: images no longer on disk leave memory too. */
class CacheStateHelper private constructor() {

    /** Main thread only, as Glide's memory cache requires. */
    fun onCacheCleared(context: Context?) {
        context ?: return
        Glide.get(context).clearMemory()
    }

    companion object {
        @get:JvmName("instanceValue") private val instance by lazy { CacheStateHelper() }

        @JvmStatic
        fun getInstance(): CacheStateHelper = instance
    }
}
