/*
 * Lazily builds one shared Coil ImageLoader whose component registry adds a fetcher factory for
 * BaseBean, so BaseBean items can be used as image data.
 */
package io.trtc.tuikit.atomicx.albumpicker.util

import android.content.Context
import coil3.ComponentRegistry
import coil3.ImageLoader
import io.trtc.tuikit.atomicx.albumpicker.model.BaseBean

internal object CoilImageLoader {

    private var instance: ImageLoader? = null

    fun getInstance(context: Context): ImageLoader {
        // Only the context passed on the first call builds the loader; contexts passed on later
        // calls are ignored.
        if (instance == null) {
            instance = createImageLoader(context)
        }
        return instance!!
    }

}

// Image loader that can also fetch BaseBean items
fun createImageLoader(context: Context): ImageLoader {
    return ImageLoader.Builder(context)
        .components(
            ComponentRegistry.Builder()
                .apply { add(BaseBeanFetcher.Factory(), BaseBean::class) }
                .build()
        )
        .build()
}
