/*
 * Supplies a SwipeLayout.SwipeListener whose three callbacks do nothing, so a subclass can
 * override only the swipe events it needs.
 */
package com.rentetia.lib.swipelayout

open class SimpleSwipeListener: SwipeLayout.SwipeListener {

    override fun onSwipeUpdate(swipeLayout: SwipeLayout, leftOffset: Int, topOffset: Int) {
        //to override
    }

    override fun onSwipeClose(swipeLayout: SwipeLayout) {
        //to override
    }

    override fun onHandRelease(swipeLayout: SwipeLayout, xVelocity: Float, yVelocity: Float) {
        //to override
    }
}
