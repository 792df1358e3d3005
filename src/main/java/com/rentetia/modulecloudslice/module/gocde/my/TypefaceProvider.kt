/*
 * Styles the tab segment's labels: unselected tabs are drawn bold, the selected tab is not, and no
 * custom typeface is supplied.
 */
package com.rentetia.modulecloudslice.module.gocde.my

import android.graphics.Typeface
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment

class TypefaceProvider: QMUISmoothTagSegment.TypefaceProvider {
    override fun isSelectedTabBold(): Boolean {
        return false
    }

    override fun isNormalTabBold(): Boolean {
        return true
    }

    override fun getTypeface(): Typeface? {
        return null
    }
}
