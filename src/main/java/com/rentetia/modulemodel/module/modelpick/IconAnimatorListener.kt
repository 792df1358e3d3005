package com.rentetia.modulemodel.module.modelpick

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * Puts the pick bar's icon back to its normal size when its pulse ends or is cancelled.
 */
class IconAnimatorListener(private val iconView: View) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) = resetScale()

    override fun onAnimationCancel(animation: Animator) = resetScale()

    private fun resetScale() {
        iconView.scaleX = 1f
        iconView.scaleY = 1f
    }
}
