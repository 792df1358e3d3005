package unnamed

/**
 * Make gesture.
 */
interface ViewGestureScope : ui4 {

    fun getViewConfiguration(): rzj

    /**
     * Start gesture block.
     */
    suspend fun <R : Any?> runGesture(block: suspend qi0.() -> R): R
}
