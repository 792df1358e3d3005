/*
 * Shrinks an activity's content view to the visible window frame while more than a quarter of the
 * screen is hidden, and restores it afterwards. On each global layout pass the content height is
 * recorded once, then the visible frame is compared with the root view height to set the content
 * layout height. prevVisibleHeight skips passes whose visible frame did not change. The
 * constructor is private, so callers go through attach.
 */
package unnamed

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout

/**
 * Resizes the activity's content view to the visible window frame while the soft keyboard is shown.
 */
class SoftInputResizer private constructor(private val activity: Activity) {

    private val contentView: View
    private var firstLayout = true
    private var fullHeight = 0
    private var prevVisibleHeight = 0
    private val statusBarHeight: Int

    private val contentParams: FrameLayout.LayoutParams

    init {
        val resId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        statusBarHeight = activity.resources.getDimensionPixelSize(resId)
        val frameLayout = activity.findViewById<View>(android.R.id.content) as FrameLayout
        // The layout root is child 0 of android.R.id.content, and its params must be FrameLayout
        // params.
        contentView = frameLayout.getChildAt(0)
        // attach keeps no reference, so this lambda's capture of the instance is what keeps it
        // attached to the view tree.
        contentView.viewTreeObserver.addOnGlobalLayoutListener { onGlobalLayout() }
        contentParams = contentView.layoutParams as FrameLayout.LayoutParams
    }

    private fun onGlobalLayout() {
        if (firstLayout) {
            fullHeight = contentView.height
            firstLayout = false
        }
        adjustContentHeight()
    }

    private fun getVisibleFrameHeight(): Int {
        val r = Rect()
        contentView.getWindowVisibleDisplayFrame(r)
        return r.bottom - r.top
    }

    private fun adjustContentHeight() {
        val visibleHeight = getVisibleFrameHeight()

        if (visibleHeight == prevVisibleHeight) return
        val displayHeight = contentView.rootView.height
        val hiddenHeight = displayHeight - visibleHeight
        // More than a quarter of the screen hidden is treated as the keyboard being shown
        if (hiddenHeight > displayHeight / 4) {
            // Example: root 2000 and visible 1200 hide 800, which is over 500, so the height
            // becomes 1200 plus the status bar height.
            contentParams.height = displayHeight - hiddenHeight + statusBarHeight
        } else {
            contentParams.height = fullHeight
        }
        contentView.requestLayout()
        prevVisibleHeight = visibleHeight
    }

    companion object {
        @JvmStatic
        fun attach(activity: Activity) {
            SoftInputResizer(activity)
        }
    }
}
