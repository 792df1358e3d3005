/*
 * Tab text styling that keeps the default typeface and bolds only the selected tab.
 */
package com.rentetia.moduledevices.module.local

import android.graphics.Typeface
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment

class TabTypefaceProvider: QMUISmoothTagSegment.TypefaceProvider {
    override fun getTypeface(): Typeface? {
        // Null leaves the tab's default typeface in place.
        return null
    }

    override fun isNormalTabBold(): Boolean {
        return false
    }

    override fun isSelectedTabBold(): Boolean {
        return true
    }
}
