package unnamed

/**
 * What a camera panel asks of the floating box that hosts it.
 */
interface FloatBoxCallback {
    fun isSmallState(): Boolean

    /** Expand button: switches between the small and the full box. */
    fun toggle()

    fun onMessage(msg: Any)

    /** Full-screen button. */
    fun onDragBegin()

    /** Back button: leaves full screen. */
    fun onStart()

    fun onStop()

    /** Close button. */
    fun dismiss()
}
