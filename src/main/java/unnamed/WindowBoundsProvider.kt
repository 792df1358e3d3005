/*
 * Returns the current window bounds for an activity by reading, through reflection, the bounds
 * object held in its resource Configuration. On reflection failure it hands the same activity to
 * FallbackWindowBoundsProvider.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.Configuration
import android.graphics.Rect

import java.lang.reflect.InvocationTargetException

@Suppress("DiscouragedPrivateApi")
internal object WindowBoundsProvider : WindowBoundsSource {

    @SuppressLint("BanUncheckedReflection", "BlockedPrivateApi")
    override fun getWindowBounds(activity: Activity): Rect {
        val configuration: Configuration = activity.resources.configuration
        // Reads the hidden windowConfiguration bounds; falls back when reflection fails
        return try {
            val windowConfiguration: Any = Configuration::class.java.getDeclaredField(
                "windowConfiguration"
            ).also { it.isAccessible = true }[configuration]
            // Wrapping the result in a new Rect gives the caller a copy, so changing the returned
            // Rect cannot change the one that getBounds returned.
            Rect(
                windowConfiguration.javaClass.getDeclaredMethod("getBounds").invoke(
                    windowConfiguration
                ) as Rect
            )
        } catch (e: Exception) {
            // Only the four reflection failures fall back. Any other exception is rethrown, such
            // as a ClassCastException if getBounds returns something that is not a Rect.
            when (e) {
                is NoSuchFieldException,
                is NoSuchMethodException,
                is IllegalAccessException,
                is InvocationTargetException -> FallbackWindowBoundsProvider.getWindowBounds(activity)
                else -> throw e
            }
        }
    }
}
