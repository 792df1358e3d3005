/*
 * Removes one global-layout listener from a view's tree observer, and then removes itself, the
 * first time the view detaches from its window.
 */
package com.rentetia.weights.view

import android.view.View
import android.view.ViewTreeObserver

class ViewDetachListener(
    private val view: View,
    private val listener: ViewTreeObserver.OnGlobalLayoutListener
) : View.OnAttachStateChangeListener {

    /**
     * Attaching again does not restore the listener.
     */
    override fun onViewAttachedToWindow(v: View) {
        // 当 View 被添加到窗口时触发的回调
    }

    override fun onViewDetachedFromWindow(v: View) {
        // 当 View 从窗口中分离时触发的回调
        val viewTreeObserver = view.viewTreeObserver
        viewTreeObserver.removeOnGlobalLayoutListener(listener)
        view.removeOnAttachStateChangeListener(this)
    }
}
