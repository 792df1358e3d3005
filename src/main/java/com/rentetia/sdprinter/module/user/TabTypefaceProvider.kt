/*
 * Tells the tab strip to use no custom typeface and to show only the selected tab in bold.
 */
package com.rentetia.sdprinter.module.user

import android.graphics.Typeface
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment

class TabTypefaceProvider : QMUISmoothTagSegment.TypefaceProvider {

    override fun getTypeface(): Typeface?  = null

    override fun isNormalTabBold(): Boolean = false

    override fun isSelectedTabBold(): Boolean = true
}
