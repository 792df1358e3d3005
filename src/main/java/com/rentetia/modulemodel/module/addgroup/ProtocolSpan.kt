/*
 * Touchable text span that uses one color for both normal and pressed text and background. Tapping
 * it opens the fragment's use-protocol dialog.
 */
package com.rentetia.modulemodel.module.addgroup

import android.view.View
import androidx.annotation.ColorInt
import com.rentetia.modulemodel.module.addgroup.view.ModelUseProtocolDialog
import com.qmuiteam.qmui.span.QMUITouchableSpan

/**
 * 模型使用协议
 */
class ProtocolSpan(@ColorInt touchNormalColor: Int, @ColorInt touchBackgroundNormalColor: Int, private val fragment: UploadModelDescFragment) : QMUITouchableSpan(touchNormalColor, touchNormalColor, touchBackgroundNormalColor, touchBackgroundNormalColor) {
    override fun onSpanClick(widget: View) {
        // A create type of 1 opens the MODEL_ORIGINAL dialog; any other value opens
        // MODEL_SECONDARY_CREATION.
        fragment.showUseProtocolDialog(if (fragment.getViewModelOf().getCreateType() == 1) {
            ModelUseProtocolDialog.Type.MODEL_ORIGINAL
        } else {
            ModelUseProtocolDialog.Type.MODEL_SECONDARY_CREATION
        })
    }
}
