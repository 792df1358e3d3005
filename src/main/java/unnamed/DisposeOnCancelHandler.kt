/*
 * Disposes the wrapped handle when a cancel callback fires, whatever the cause.
 */
package unnamed

/**
 * Disposes [handle] when cancelled.
 */
class DisposeOnCancelHandler(val handle: DisposableHandle) : CancelHandler {

    override fun onCancel(cause: Throwable?) {
        handle.dispose()
    }

    override fun toString(): String = "DisposeOnCancel[" + handle + "]"
}
