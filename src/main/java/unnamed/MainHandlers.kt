/*
 * Packs a drawable's intrinsic size into a Size2 and offers a Handler on the main looper that is
 * created lazily.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper

fun getIntrinsicSize(drawable: Drawable): Size2 {
    // Drawables with no intrinsic size report -1, so a negative width or height gives unspecified.
    return if (drawable.intrinsicWidth >= 0 && drawable.intrinsicHeight >= 0) {
        SizeFactory.packSize(drawable.intrinsicWidth, drawable.intrinsicHeight)
    } else {
        Size2.Companion.unspecified()
    }
}

/**
 * With NONE, the lazy initializer runs without synchronization.
 */
val mainHandler by lazy(LazyThreadSafetyMode.NONE) { Handler(Looper.getMainLooper()) }
