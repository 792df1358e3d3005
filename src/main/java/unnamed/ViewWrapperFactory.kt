package unnamed

import android.view.View

/**
 * Creates a [ViewSizeResolver] for the given [view].
 *
 * @param subtractPadding if `true`, remove the view's padding from the provided size.
 */
@JvmOverloads
fun <T : View> createWrapper(view: T, subtractPadding: Boolean = true): ViewSizeResolver<T> =
    RealViewSizeResolver(view = view, subtractPadding = subtractPadding)
