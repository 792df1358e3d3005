/*
 * Styles the tabs with the default typeface, bold on the selected tab and regular otherwise.
 */
package com.rentetia.modulecloudslice.module.gcodefile

import android.graphics.Typeface
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment

class TabTypefaceProvider : QMUISmoothTagSegment.TypefaceProvider{
    override fun getTypeface(): Typeface? = null

    override fun isSelectedTabBold() = true

    override fun isNormalTabBold() = false
}
