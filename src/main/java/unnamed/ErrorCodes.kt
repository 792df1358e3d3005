package unnamed

/**
 * The server's "model is gone" result codes: 512 (deleted) and 513 (no longer available). A like,
 * collect or join that fails with one of them drops the item from the list; the names are the
 * callers' own for this one check.
 */
object ErrorCodes {
    const val DELETED = 512
    const val UNAVAILABLE = 513

    fun isModelGone(code: Int?): Boolean = code == DELETED || code == UNAVAILABLE
    fun isResourceDeleted(code: Int?) = isModelGone(code)
    fun isDeletedCode(code: Int?) = isModelGone(code)
    fun isRemovedCode(code: Int?) = isModelGone(code)
    fun isRemovedError(code: Int?) = isModelGone(code)
    fun isModelNotFound(code: Int?) = isModelGone(code)
    fun shouldRemoveItem(code: Int?) = isModelGone(code)
    fun isJoinError(code: Int?) = isModelGone(code)
    /** A gone model ends the slice page. */
    fun isFatalCode(code: Int?) = isModelGone(code)
    /** A gone model is told with a toast even when the list stays on screen. */
    fun isToastCode(code: Int?) = isModelGone(code)

    object ResultCodesCompanion {
        fun isRetryable(code: Int?) = isModelGone(code)
        fun isItemUnavailable(code: Int?) = isModelGone(code)
    }
}
