/*
 * Animates its own layout height between a collapsed and an expanded size read from XML
 * attributes. animateHeight drives a ValueAnimator whose frames go through updateHeight. A
 * listener keeps the animating flag in step with the animator's start, end and cancel. While that
 * flag is set, a new request jumps straight to the target height instead of starting another
 * animation. Detaching cancels any running animator.
 */
package com.rentetia.baselibrary.weight

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.rentetia.baselibrary.R

class SlidingUpPanelLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?=null, defStyleAttr: Int=0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var expanded: Boolean = false
    private var heightAnimator: ValueAnimator? = null
    private var animating: Boolean = false

    private var closeHeight: Int = 0

    private var expansionHeight: Int = 0

    init {
        readAttributes(context, attrs)
        expanded?.let {
            animateHeight(height, if (it) expansionHeight else closeHeight, false)
        }
    }

    private fun setAnimating(animating: Boolean) {
        this.animating = animating
    }

    /**
     * Reassigning layoutParams to itself requests a new layout pass, which applies the changed
     * height. Without existing params, a MATCH_PARENT-wide set is created.
     */
    private fun updateHeight(it: ValueAnimator) {
        val value = it.animatedValue as Int
        if (layoutParams != null) {
            layoutParams.height = value
            layoutParams = layoutParams
        } else {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, value)
        }
    }

    private fun readAttributes(context: Context, attributeSet: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.SlidingUpPanelLayout)
        // Both heights are pixel dimensions truncated to Int, and default to 0 when the attribute
        // is absent.
        expansionHeight =
            typedArray.getDimension(R.styleable.SlidingUpPanelLayout_expansionHeight, 0f).toInt()
        closeHeight =
            typedArray.getDimension(R.styleable.SlidingUpPanelLayout_closeHeight, 0f).toInt()
        typedArray.recycle()
    }

    /**
     * Animate between two heights.
     * @param startHeight start height
     * @param endHeight end height
     * @param animate if animate to next height
     * @param duration duration of animation
     */
    private fun animateHeight(
        startHeight: Int, endHeight: Int, animate: Boolean = true, duration: Long = 250
    ) {
        // With animate false the height is left untouched. The init call passes false, so it
        // changes nothing.
        if (!animate) return
        if (!animating) {
            // A fresh animator is built for each run, e.g. ofInt(0, 400) with the default 250 ms
            // duration.
            heightAnimator = ValueAnimator.ofInt(startHeight, endHeight)
            heightAnimator?.duration = duration
            heightAnimator?.addUpdateListener { updateHeight(it) }
            heightAnimator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    setAnimating(true)
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    setAnimating(false)
                }

                override fun onAnimationCancel(animation: Animator) {
                    setAnimating(false)
                }
            })
            heightAnimator?.start()
        } else {
            // A request made mid-animation sets the end height directly and does not stop the
            // running animator.
            if (layoutParams != null) {
                layoutParams.height = endHeight
                layoutParams = layoutParams
            } else {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, endHeight)
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Cancelling fires onAnimationCancel, which clears the animating flag, and ends frame
        // updates to layoutParams after detach.
        heightAnimator?.cancel()
        super.onDetachedFromWindow()
    }
}
