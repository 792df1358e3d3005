/*
 * Contract for adding and removing callbacks that fire when multi-window mode changes.
 */
package unnamed

interface MultiWindowModeListener {
    fun addOnMultiWindowModeChangedListener(listener: ValueConsumer<VoidType>)
    fun removeOnMultiWindowModeChangedListener(listener: ValueConsumer<VoidType>)
}
