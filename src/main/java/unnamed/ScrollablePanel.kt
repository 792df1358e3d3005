/*
 * Extends ModelPreviewControl with touch handling, scrolling by deltas, per-axis scroll checks,
 * scaling, a checkable flag and an enabled query.
 */
package unnamed

import android.view.MotionEvent

interface ScrollablePanel : ModelPreviewControl {
    fun handleTouch(event: MotionEvent, isLand: Boolean)

    fun scrollBy(dx: Int, dy: Int)

    fun canScrollHorizontally(dx: Int): Boolean

    fun canScrollVertically(dy: Int): Boolean

    fun setScale(value: Float)

    fun setCheckable(isCheck: Boolean)

    fun isScrollEnabled(): Boolean
}
