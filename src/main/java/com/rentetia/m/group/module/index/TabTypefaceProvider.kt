package com.rentetia.m.group.module.index

import android.graphics.Typeface
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment

/**
 * Keeps the default typeface by returning null, and bolds only the selected tab's title.
 */
class TabTypefaceProvider : QMUISmoothTagSegment.TypefaceProvider {
    override fun getTypeface(): Typeface? = null

    override fun isSelectedTabBold(): Boolean = true

    override fun isNormalTabBold(): Boolean = false
}
