/*
 * Span whose click passes the touched view and the params value given at construction to an
 * OnSpanClickListener, while the normal and pressed colours go straight to QMUITouchableSpan.
 */
package com.rentetia.baselibrary.weight

import android.view.View
import com.qmuiteam.qmui.span.QMUITouchableSpan
import java.lang.ref.WeakReference

/**
 * ParamTouchableSpan
 */
open class ParamTouchableSpan(
    normalTextColor: Int, pressTextColor: Int,
    normalBgColor: Int, pressBgColor: Int, val params: Any?,
    listener: OnSpanClickListener?,
) : QMUITouchableSpan(
    normalTextColor,
    pressTextColor,
    normalBgColor,
    pressBgColor
) {
    interface OnSpanClickListener {
        /**
         * 点击事件
         * @param widget [View]
         * @param params params 参数
         */
        fun onClick(widget: View?, params: Any?)
    }

    private var listener: OnSpanClickListener? = listener

    private var listenerRef: WeakReference<OnSpanClickListener?>? = null

    init {
        listenerRef = WeakReference(this.listener)
    }

    override fun onSpanClick(widget: View?) {
        // The listener is read through the weak reference, so if none was given or the reference
        // has been cleared, the click does nothing.
        listenerRef?.get()?.onClick(widget, params)
    }


}
