package unnamed

/**
 * Callback handles for scrolling.
 */
internal interface PagerScrollCallbacks {
    /**
     * Checks whether it's possible to scroll forward
     */
    fun canScrollForward(): Boolean

    /**
     * Checks whether it's possible to scroll backward
     */
    fun canScrollBackward(): Boolean

    /**
     * Called when scrolling has stopped.
     */
    fun onScrollStopped()
}
