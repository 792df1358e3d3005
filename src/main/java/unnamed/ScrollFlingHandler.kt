package unnamed

interface ScrollFlingHandler {
    /**
     * Scrolls by [delta] coming from [source], delegating the actual scroll to [performScroll].
     */
    fun scrollBy(delta: Offset2, source: Int, performScroll: (Offset2) -> Offset2): Offset2

    /**
     * Flings with the initial [velocity], delegating the actual fling to [performFling].
     */
    suspend fun fling(velocity: Velocity2, performFling: suspend (Velocity2) -> Velocity2)

    /**
     * Whether a fling can be performed.
     */
    fun canFling(): Boolean

    /**
     * Each call returns a new DefaultScrollFlingHandler, so no state is shared between
     * connections.
     */
    fun createNestedScrollConnection(): ii4 = DefaultScrollFlingHandler()

    class DefaultScrollFlingHandler : ModifierNode()
}
