/*
 * Mirrors the forward listener for the counter-clockwise rotation: it raises TraysView's
 * reverseRunning on start and clears it when the animation ends.
 */
package com.rentetia.cloudslice.view

import android.view.animation.Animation

class ReverseAnimationListener(private val view: TraysView) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
        view.reverseRunning = true
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        view.reverseRunning = false
    }
}
