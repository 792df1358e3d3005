package unnamed

/**
 * Remove on context available listener
 */
interface OnContextAvailableRemover {

    /**
     * Remove the listener of context available callback
     * @param listener The Context receiver
     */
    fun removeOnContextAvailableListener(listener: ContextReceiver)
}
