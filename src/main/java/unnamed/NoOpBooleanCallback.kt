/*
 * A Boolean result callback that ignores both success and error outcomes.
 */
package unnamed

import unnamed.ResultCallback2 as ResultCallback

private class NoOpBooleanCallback : ResultCallback<Boolean> {
    override fun onSuccess(t: Boolean?) {}
    override fun onError(code: Int, msg: String?, throwable: Throwable?) {}
}
