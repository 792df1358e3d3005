package com.rentetia.moduledevices.module.print.dialog

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import unnamed.DialogBoxAiMsgBinding

/**
 * The explanation of the box's AI failure detection, shown from the AI check page; a tap outside
 * or back closes it.
 */
class BoxAiMsgDialog(activity: Activity) : Dialog(activity, com.rentetia.libdialog.R.style.libdialog_AppBaseDialog) {

    init {
        setContentView(DialogBoxAiMsgBinding.inflate(LayoutInflater.from(activity)).root)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }
}
