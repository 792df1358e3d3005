package unnamed

import com.rentetia.model.bean.GroupModelSimpleBean

/**
 * State of a like toggled from a model list: pending while the request runs, idle after success,
 * error (with the toggle undone) on failure.
 */
sealed class LikeEvent {
    data class LikePending(val position: Int, val model: GroupModelSimpleBean<*>) : LikeEvent()

    object LikeIdle : LikeEvent()

    data class LikeError(val position: Int, val model: GroupModelSimpleBean<*>, val code: Int, val msg: String?) : LikeEvent() {
        val message: String? get() = msg
    }
}
