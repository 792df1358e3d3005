package unnamed

import android.view.View

/** A tap on one media item (image or video) of a post; index is its place in the post's media. */
fun interface OnMediaClickListener {
    fun onMediaClick(view: View, index: Int)
}
