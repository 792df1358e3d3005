package unnamed

import android.content.res.ColorStateList
import android.widget.ImageView
import androidx.core.widget.ImageViewCompat

/** Tints the image of an ImageView. */
object ViewTintUtil {

    fun setTint(view: ImageView, tint: ColorStateList?) {
        ImageViewCompat.setImageTintList(view, tint)
    }

    fun setImageTint(view: ImageView, tint: ColorStateList?) = setTint(view, tint)
}
