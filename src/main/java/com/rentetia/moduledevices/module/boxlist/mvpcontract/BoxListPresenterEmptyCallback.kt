/*
 * A result callback that ignores both outcomes; fetchBoxDetail passes it to syncBox when the
 * result is not needed.
 */
package com.rentetia.moduledevices.module.boxlist.mvpcontract

import unnamed.ResultCallback2 as ResultCallback

internal class BoxListPresenterEmptyCallback : ResultCallback<Boolean> {

    override fun onFailure(errorCode: Int, errorMsg: String?, error: Throwable?) {
    }

    override fun onSuccess(t: Boolean?) {
    }

}
