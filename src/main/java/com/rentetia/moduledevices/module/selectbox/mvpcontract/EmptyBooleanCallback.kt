/*
 * A Boolean callback that ignores both success and error, used where a request is sent without
 * waiting for its outcome.
 */
package com.rentetia.moduledevices.module.selectbox.mvpcontract

import unnamed.ResultCallback2 as ResultCallback

internal class EmptyBooleanCallback : ResultCallback<Boolean> {
    override fun onSuccess(result: Boolean?) {
    }

    override fun onError(errCode: Int, msg: String?, throwable: Throwable?) {
    }
}
