/*
 * Two resolvers are equal when they wrap the same view, by the view's own equals, and have the
 * same subtractPadding flag. The hash, view hash * 31 + flag hash, matches that equality.
 */
package unnamed

import android.view.View

/**
 * A [ViewSizeResolver] implementation for [View] objects.
 */
class RealViewSizeResolver<T : View>(
    override val view: T,
    override val subtractPadding: Boolean,
) : ViewSizeResolver<T> {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RealViewSizeResolver<*>) return false
        if (view != other.view) return false
        return subtractPadding == other.subtractPadding
    }

    override fun hashCode(): Int {
        return view.hashCode() * 31 + subtractPadding.hashCode()
    }

    override fun toString(): String {
        return "RealViewSizeResolver(view=$view, subtractPadding=$subtractPadding)"
    }
}
