/*
 * Builds a vector drawable from a resource using the context's theme, then tints it with a color
 * resource resolved through ContextCompat.
 */
package unnamed

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

object TintedDrawables {
    fun getTintedDrawable(context: Context, @DrawableRes drawableResId: Int, @ColorRes colorResId: Int): VectorDrawableCompat? {
        val resources = context.getResources()

        val drawable = VectorDrawableCompat.create(context.resources, drawableResId, context.theme)
        // When create returns null, tinting is skipped and null is returned to the caller.
        if (drawable != null) {
            drawable.setTint(ContextCompat.getColor(context,colorResId))
        }
        return drawable
    }
}
