/*
 * Makes the tab segment draw only the selected tab in bold and keep its default typeface.
 */
package com.rentetia.modulecloudslice.module.printlist

import android.graphics.Typeface

import com.rentetia.baselibrary.weight.QMUISmoothTagSegment

class TabTypefaceProvider : QMUISmoothTagSegment.TypefaceProvider {

    override fun isNormalTabBold(): Boolean = false

    override fun isSelectedTabBold(): Boolean = true

    override fun getTypeface(): Typeface? = null

}
