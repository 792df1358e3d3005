package unnamed

import android.view.View

/**
 * The like button of a post. A tap (after the login check) asks the page to show the new state;
 * when the page accepts it, the like (action 1) or unlike (action 2) is sent, and a failed request
 * turns the state back.
 */
class LikeHelper(
    private val likeView: View,
    private val postId: String,
    private var isLike: Boolean,
    private val host: Any,
    private val repository: CircleRepository,
    private val listener: OnLikeListener
) {
    /** Shows a like state; returns false to refuse the change. */
    fun interface OnLikeListener {
        fun onLike(id: String, isLike: Boolean, isAnim: Boolean): Boolean
    }

    init {
        likeView.setOnClickListener { toggle() }
    }

    private fun toggle() {
        if (!LoginManager.checkLogin(host, 3)) return
        val target = !isLike
        if (!listener.onLike(postId, target, true)) return
        isLike = target
        repository.postAction(postId, if (target) 1 else 2, object : ResultCallback2<Boolean> {
            override fun onSuccess(result: Boolean?) {}

            override fun onError(code: Int, errorInfo: String?, throwable: Throwable?) {
                isLike = !target
                listener.onLike(postId, isLike, false)
            }
        })
    }
}
