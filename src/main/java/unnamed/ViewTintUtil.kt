package unnamed

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.core.widget.ImageViewCompat

/** Tints of views: an image view's own drawable, or the background of any other view. */
object ViewTintUtil {

    fun setTint(view: View, tint: ColorStateList?) {
        if (view is ImageView) {
            view.drawable?.mutate()?.setTintList(tint)
        } else {
            ViewCompat.setBackgroundTintList(view, tint)
        }
    }

    fun setImageTint(imageView: ImageView, tint: ColorStateList?) {
        ImageViewCompat.setImageTintList(imageView, tint)
    }
}
