package unnamed

import android.view.View
import android.view.ViewGroup

/**
 * A mapper that supports traversal over the descendants of a [View].
 */
internal object DescendantsMapper : (View) -> Iterator<View>? {
    /**
     * Anything but a ViewGroup returns null and is treated as a leaf.
     */
    override fun invoke(view: View): Iterator<View>? = (view as? ViewGroup)?.children?.iterator()
}
