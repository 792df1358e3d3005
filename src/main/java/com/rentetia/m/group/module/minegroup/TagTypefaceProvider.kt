/*
 * Tells the tab segment to draw only the selected tab in bold and supplies no custom typeface
 * (null).
 */
package com.rentetia.m.group.module.minegroup

import android.graphics.Typeface
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment

class TagTypefaceProvider : QMUISmoothTagSegment.TypefaceProvider {
    override fun isNormalTabBold(): Boolean {
        return false
    }

    override fun isSelectedTabBold(): Boolean {
        return true
    }

    override fun getTypeface(): Typeface? {
        return null
    }
}
