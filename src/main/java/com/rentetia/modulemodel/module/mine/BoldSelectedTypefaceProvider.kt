/*
 * Tab styling for the tab segment: no custom typeface, normal tabs drawn plain and only the
 * selected tab bold.
 */
package com.rentetia.modulemodel.module.mine

import android.graphics.Typeface
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment

class BoldSelectedTypefaceProvider  : QMUISmoothTagSegment.TypefaceProvider {
    override fun getTypeface(): Typeface? { return null }
    override fun isNormalTabBold(): Boolean { return false }
    override fun isSelectedTabBold(): Boolean { return true }
}
