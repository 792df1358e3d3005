/*
 * Describes a view item that supplies both a drawable and a view.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.view.View

interface DrawableViewItem : ViewItem{
    fun getDrawable() : Drawable
    fun getView() : View
}
