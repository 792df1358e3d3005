/*
 * Listener contract that extends ii4 and adds one comment-update callback.
 */
package unnamed

interface CommentActionListener : ii4 {
    fun onCommentUpdated()
}
