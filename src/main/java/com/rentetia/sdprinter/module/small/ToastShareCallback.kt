/*
 * Shows a localized send-success toast, using the dialog's context for the string, when a share
 * succeeds, and ignores errors.
 */
package com.rentetia.sdprinter.module.small

import com.rentetia.sdprinter.R
import unnamed.ResultCallback2
import unnamed.ShareMenuDialog
import unnamed.ToastUtils

class ToastShareCallback(private val dialog: ShareMenuDialog) : ResultCallback2<Any> {

    override fun onSuccess(result: Any?) {
        val msg = dialog.context.getString(R.string.mms_common_send_success)
        ToastUtils.show(msg)
    }

    override fun onError(code: Int, msg: String?, exception: Throwable?) {
    }
}
