/*
 * Makes the tab segment draw only the selected tab's title in bold, while supplying no typeface of
 * its own.
 */
package com.rentetia.modulemodel.module.childmodel

import android.graphics.Typeface
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment

internal class SelectedBoldTypefaceProvider : QMUISmoothTagSegment.TypefaceProvider {
    override fun isSelectedTabBold(): Boolean {
        return true
    }

    override fun isNormalTabBold(): Boolean {
        return false
    }

    override fun getTypeface(): Typeface? {
        return null
    }
}
