/*
 * Wraps a plain (Throwable) -> Unit function as a CancelHandler and passes each cancel cause
 * straight to it; toString is built from the wrapped function and this object's identity.
 */
package unnamed

interface CancelHandler : CancelHandlerBase {
    fun onCancel(cause: Throwable)

    class UserSupplied(
        private val handler: (Throwable) -> Unit
    ) : CancelHandler {
        override fun onCancel(cause: Throwable) {
            handler(cause)
        }

        override fun toString(): String {
            return "CancelHandler.UserSupplied[${handler.shortClassName()}@${this.identityHex()}]"
        }
    }
}
