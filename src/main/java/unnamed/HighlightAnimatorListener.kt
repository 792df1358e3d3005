package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * Ends the one-time highlight of the comment a message pointed at: once the animation is over the
 * adapter forgets that comment, so a rebind of [itemLayout] does not flash it again.
 */
class HighlightAnimatorListener(
    private val itemLayout: View?,
    private val adapter: CommentSectionAdapter
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        adapter.setReplyComment(null)
    }
}
