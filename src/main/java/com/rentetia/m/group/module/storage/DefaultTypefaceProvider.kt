/*
 * Tells the tag segment to draw selected tab titles bold and normal titles plain, with no custom
 * typeface.
 */
package com.rentetia.m.group.module.storage

import android.graphics.Typeface
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment

class DefaultTypefaceProvider : QMUISmoothTagSegment.TypefaceProvider {
    override fun isNormalTabBold(): Boolean = false
    override fun isSelectedTabBold(): Boolean = true
    override fun getTypeface(): Typeface? = null
}
