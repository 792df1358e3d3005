package unnamed

@Deprecated("Use BringIntoViewModifierNode instead")
interface BringIntoView {
    /**
     * Takes the rectangle as a lambda that may return null.
     */
    suspend fun bringIntoView(
        localRect: () -> Rect2?
    )

    fun adjustLocalRect(localRect: Rect2): Rect2
}
