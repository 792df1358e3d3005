/*
 * Result callback that ignores both outcomes; fetchRecord gets it, so record loading reports
 * nothing back.
 */
package com.rentetia.moduledevices.module.print.mvpcontract

import unnamed.ResultCallback2 as ResultCallback

internal class EmptyBoolCallbackLoad : ResultCallback<Boolean?> {
    override fun onSuccess(t: Boolean?) {
    }

    override fun onFailure(code: Int, message: String?, throwable: Throwable?) {
    }
}
