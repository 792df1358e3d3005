package com.rentetia.imagemodel.dialog

import android.content.Context
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import com.rentetia.imagemodel.R
import unnamed.Analytics

/**
 * Tells that the shots of the gear are taken (gear 1: 24 shots, any other: 12) before the photos
 * are uploaded. Confirming starts the upload; with "don't remind me" ticked, the tip is turned off
 * and later uploads start at once.
 */
class CameraCompleteDialog(private val context: Context, private val gear: Int) {
    private var confirmListener: (() -> Unit)? = null

    fun setOnConfirmListener(listener: () -> Unit) {
        confirmListener = listener
    }

    fun show() {
        val count = if (gear == 1) 24 else 12
        val noRemind = CheckBox(context).apply { setText(R.string.m_imagemodel_complete_no_remind) }
        AlertDialog.Builder(context)
            .setMessage(context.getString(R.string.m_imagemodel_complete_tip, count))
            .setView(noRemind)
            .setNegativeButton(com.rentetia.ui.R.string.cancel_text) { d, _ -> d.dismiss() }
            .setPositiveButton(R.string.m_imagemodel_model_done) { d, _ ->
                d.dismiss()
                if (noRemind.isChecked) {
                    Analytics.dataAnalytics.completeTipFlag = 1
                }
                confirmListener?.invoke()
            }
            .show()
    }
}
