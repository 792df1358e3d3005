/*
 * A touchable text span that opens the protocol dialog when tapped, choosing the dialog type from
 * the view model's modelType.
 */
package com.rentetia.modulemodel.module.editgroup

import android.view.View
import com.rentetia.modulemodel.module.addgroup.view.ModelUseProtocolDialog
import com.qmuiteam.qmui.span.QMUITouchableSpan

/**
 * normalColor fills the first two style arguments and pressedColor the last two.
 */
class ProtocolClickSpan(normalColor:Int, pressedColor:Int,private val fragment:EditModelDescFragment): QMUITouchableSpan(normalColor,normalColor,pressedColor,pressedColor) {
    override fun onSpanClick(widget: View) {
        // A modelType of 1 selects MODEL_ORIGINAL; any other value selects
        // MODEL_SECONDARY_CREATION.
        fragment.showProtocolDialog(if (fragment.fragmentViewModel.modelType == 1) ModelUseProtocolDialog.Type.MODEL_ORIGINAL else ModelUseProtocolDialog.Type.MODEL_SECONDARY_CREATION)
    }
}
