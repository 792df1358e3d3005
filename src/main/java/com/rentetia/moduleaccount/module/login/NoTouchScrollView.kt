/*
 * A ScrollView whose touch scrolling is switched on and off by scrollEnabled, which starts false;
 * scroll only reads that flag.
 */
package com.rentetia.moduleaccount.module.login

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

class NoTouchScrollView : ScrollView {
    var scrollEnabled = false

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(
        context,
        attrs
    )

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    val scroll: Boolean
        get() = scrollEnabled

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // When scrolling is off, returning true consumes the touch so the drag never reaches
        // ScrollView's own handling.
        return if (scrollEnabled) {
            super.onTouchEvent(ev)
        } else {
            true
        }
    }

    private val scrollLimit = 100000L
}
