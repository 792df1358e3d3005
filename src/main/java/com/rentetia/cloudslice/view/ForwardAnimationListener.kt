/*
 * Keeps TraysView's forwardRunning flag true from the clockwise rotation's start callback until
 * its end callback, so repeated start requests are ignored while it spins.
 */
package com.rentetia.cloudslice.view

import android.view.animation.Animation

class ForwardAnimationListener(private val view: TraysView) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
        view.forwardRunning = true
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        view.forwardRunning = false
    }
}
