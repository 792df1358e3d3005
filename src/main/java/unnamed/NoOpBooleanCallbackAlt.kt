/*
 * A Boolean result callback whose success and error handlers do nothing.
 */
package unnamed

import unnamed.ResultCallback2 as ResultCallback

private class NoOpBooleanCallbackAlt : ResultCallback<Boolean> {
    override fun onSuccess(t: Boolean?) {}
    override fun onError(code: Int, msg: String?, throwable: Throwable?) {}
}
