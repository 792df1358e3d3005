/*
 * A linear layout whose height is resized by one-finger vertical drags between mDefaultHeight and
 * mDefaultHeight plus maxMoveDistance. Touches go to a GestureDetector: scrolls resize the layout
 * directly, and release or a tap outside mClickReact animates it to one end. While an animation
 * runs, dragging and tapping are ignored. mDefaultHeight and maxMoveDistance must be set before
 * use.
 */
package com.rentetia.modulecloudslice.widgets

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.LinearLayout
import kotlin.math.abs

class DragLinearLayout @JvmOverloads constructor(
     context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
    ) : LinearLayout(context, attrs, defStyleAttr) {

     private var rawDeltaY: Float = 0f
     /**
      * Holds the part of the cumulative drag distance already applied or discarded, so each scroll
      * applies only the new increment.
      */
     private var residualY: Float =0f

     var mDefaultHeight: Float = 0f

     private var maxMoveDistance: Float = 0f

     private var minOffset: Float = 0f

     private var animator: ValueAnimator? = null
     private var expanded: Boolean = false

      private val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
       override fun onDown(e: MotionEvent): Boolean {
            return canDrag(e)
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            return super.onSingleTapConfirmed(e)
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return handleSingleTap(e)
        }


        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
          //单指滑动
          return if(e1!!.pointerCount > 1||e2.pointerCount>1){
               false
          }else if (!canDrag(e2)) {
               // While animating, the drag so far is absorbed, so dragging resumes from the
               // current finger position without a jump.
               residualY = e1.rawY - e2.rawY
               false
          }else {
               handleDrag(e1, e2, distanceX, distanceY);
          }

        }
    }

    private var gestureDetector: GestureDetector ?= null
    var mClickReact: Rect ?= null // 点击反应区

    init {
        gestureDetector = GestureDetector(context, gestureListener,null)
    }

      fun onOffsetChanged(offset: Float) {
          // 高度偏移变化时调用，当前为空实现
      }

      /**
       * This also returns true when mClickReact is null.
       */
      fun isOutsideClickReact(e: MotionEvent): Boolean {
        return !(mClickReact != null &&
                e.y >= mClickReact!!.top &&
                e.y <= mClickReact!!.bottom &&
                e.x >= mClickReact!!.left &&
                e.x <= mClickReact!!.right)
    }

      fun handleSingleTap(e: MotionEvent?): Boolean {
          if (e != null && isOutsideClickReact(e) && (animator == null || !animator!!.isRunning)) {
              // A tap collapses the layout if it is more than half expanded and expands it
              // otherwise.
              if ((layoutParams.height - mDefaultHeight) > maxMoveDistance / 2) {
                  animateHeight(false, -maxMoveDistance)
              } else {
                  animateHeight(true, maxMoveDistance)
              }
          }
          return true
    }

    private fun animateHeight(expand: Boolean, offset: Float) {
        val startHeight: Int = layoutParams.height
        val animator = ValueAnimator.ofFloat(0f, 1f)
        // The duration scales with distance; half of maxMoveDistance gives 100ms.
        animator.setDuration((200 * abs(offset/maxMoveDistance)).toLong())
        animator.addUpdateListener { animation ->
            layoutParams.height = startHeight+(offset * animation.animatedValue as Float).toInt()
            requestLayout()
            this@DragLinearLayout.onOffsetChanged(layoutParams.height - mDefaultHeight)
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                expanded = expand
            }

            // On cancel, for example on detach, the height snaps straight to the target end.
            override fun onAnimationCancel(animation: Animator) {
                if (expand) {
                    layoutParams.height = (mDefaultHeight + maxMoveDistance).toInt()
                    this@DragLinearLayout.onOffsetChanged(maxMoveDistance)
                } else {
                    layoutParams.height = mDefaultHeight.toInt()
                    this@DragLinearLayout.onOffsetChanged(0f)
                }
                requestLayout()
                expanded = expand
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        this.animator = animator
        this.animator!!.start()
    }

      fun canDrag(e: MotionEvent?): Boolean {
        // 动画进行中不可拖动
       return animator == null || !animator!!.isRunning

    }

     fun handleDrag(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {

          // Upward finger movement is positive and makes the layout taller. Example: residual 0,
          // drag 20 gives +20 and residual 20; a drag of 30 then adds only 10.
          rawDeltaY = e1.rawY-e2.rawY
          val deltaY = (rawDeltaY - residualY).toInt()

          var newHeight: Float = (layoutParams.height + deltaY).toFloat()
          newHeight = if ((newHeight - mDefaultHeight > maxMoveDistance)) mDefaultHeight + maxMoveDistance else newHeight

          val offset = (newHeight - mDefaultHeight)
          if (offset < minOffset){
               newHeight = mDefaultHeight + minOffset
          }
          residualY = (rawDeltaY - (deltaY + layoutParams.height - newHeight))

          layoutParams.height = newHeight.toInt()
          requestLayout()
          // 通知高度位移
          this.onOffsetChanged(newHeight - mDefaultHeight)
          return true
    }


     fun handleRelease(e: MotionEvent?): Boolean {
          if (animator == null || !animator!!.isRunning) {
               val offset = layoutParams.height - mDefaultHeight
               // Exact ends only update expanded. Otherwise the layout animates to the nearer end;
               // with max 300 and offset 200, it animates +100 over about 66ms.
               if (offset == maxMoveDistance) {
                    this.expanded = true
               } else if (offset == minOffset) {
                    this.expanded = false
               } else {
                   if(offset > maxMoveDistance / 2){
                     animateHeight(true, maxMoveDistance-offset);
                   }else {
                     animateHeight(false, -offset);
                   }

               }
          }
          residualY = (0).toFloat()
          return true
    }

    override fun onDetachedFromWindow() {
        if (animator != null) {
            animator!!.cancel()
        }
        super.onDetachedFromWindow()
    }

    /**
     * Returning true keeps the whole gesture stream coming to this view.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {

        gestureDetector?.onTouchEvent(event)
        if ((event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            this.handleRelease(event)
        }
        //默认消费事件
        return true
    }

    fun setMaxMoveDistance(distanceY: Float) {
        maxMoveDistance = distanceY
    }

    fun setNestedScrollCallback(callback: NestedScrollCallback) {
    }

    interface NestedScrollCallback

}
