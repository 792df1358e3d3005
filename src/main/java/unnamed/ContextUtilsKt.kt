/*
 * Context and Resources helpers for image loading: a cache ratio and a byte size taken from the
 * device's memory class, drawable lookups that throw on a null result, a lifecycle found by
 * unwrapping ContextWrapper layers, and an XML drawable loader that checks for a start tag before
 * loading.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ApplicationInfo
import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.core.content.getSystemService
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

internal val Context.cacheRatio: Double
    get() = try {
        val activityManager = getSystemService<ActivityManager>()!!
        val isLowRam = activityManager.isLowRamDevice
        // Low-RAM devices get 0.15 and others 0.20; any failure, including a missing
        // ActivityManager, also falls back to 0.20.
        if (isLowRam) 0.15 else 0.20
    } catch (_: Exception) {
        0.20
    }

internal val Context.appContext: Context
    get() = applicationContext

public fun Context.getDrawableOrThrow(resId: Int): Drawable {
    return a30.b(this, resId) ?: error("Invalid resource ID: $resId")
}

public fun Resources.getThemedDrawable(
    resId: Int,
    theme: Resources.Theme?
): Drawable {
    return rig.f(this, resId, theme) ?: error("Invalid resource ID: $resId")
}

internal val Context.findLifecycle: Lifecycle?
    get() {
        var context = this
        // Walks baseContext links until a LifecycleOwner is found, returning null at the first
        // context that is not a wrapper.
        while (true) {
            when (context) {
                is LifecycleOwner -> return context.lifecycle
                !is ContextWrapper -> return null
                else -> context = context.baseContext
            }
        }
    }

@SuppressLint("ResourceType")
fun Context.loadDrawableFromXml(resources: Resources, id: Int): Drawable {
    val parser = resources.getXml(id)
    var type = parser.next()

    // Skips leading events until the first element or the end of the document.
    while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
        type = parser.next()
    }

    if (type != XmlPullParser.START_TAG) {
        throw XmlPullParserException("No start tag found.")
    }

    // The parser only validates; the drawable itself is loaded from id with this context's theme.
    return resources.getThemedDrawable(id, theme)
}

internal val Context.memoryCacheSize: Long get() {
    val largeHeap = try {
        val activityManager = getSystemService<ActivityManager>()!!
        // Uses the large memory class only when the manifest requests a large heap; any failure
        // falls back to 256.
        val largeHeap = applicationInfo.flags and ApplicationInfo.FLAG_LARGE_HEAP != 0
        if (largeHeap) activityManager.largeMemoryClass else activityManager.memoryClass
    } catch (_: Exception) {
        256
    }
    // Memory class is in megabytes, so e.g. 256 becomes 268435456 bytes.
    return largeHeap * 1024 * 1024L
}
