package unnamed

/**
 * A handle that can be disposed.
 */
internal interface DisposableHandle {
    /**
     * Releases whatever the handle was created to hold.
     */
    fun dispose()
}
