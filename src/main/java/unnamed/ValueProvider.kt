/*
 * Declares one source of values exposed as a ScopedFlowHost.
 */
package unnamed

interface ValueProvider<out T> {
    fun getValueStream(): ScopedFlowHost<T>
}
