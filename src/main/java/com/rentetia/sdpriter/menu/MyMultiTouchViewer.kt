/*
 * Detects a short, nearly stationary tap on the multi-touch viewer and reports it through the
 * touchView callback, without consuming any touch event. Each down records the start point and
 * time, each move updates the latest point, and release tests the gesture before the event always
 * goes on to the parent class.
 */
package com.rentetia.sdpriter.menu

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import com.rentetia.jni.MultiTouchViewer
import kotlin.math.abs

@SuppressLint("ClickableViewAccessibility")
class MyMultiTouchViewer(context: Context): MultiTouchViewer(context) {

    private var downX:Int = 0
    private var downY:Int = 0
    private var moveX:Int = 0
    private var moveY:Int = 0
    private var downTime:Long = 0
    private var lastClickTime = 0L

    var touchView:(()->Unit)?=null

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when(event.action){
            MotionEvent.ACTION_DOWN->{
                downX = event.x.toInt()
                downY = event.y.toInt()
                downTime = System.currentTimeMillis()
                moveX = downX
                moveY = downY
            }
            MotionEvent.ACTION_MOVE->{
                moveX = event.x.toInt()
                moveY = event.y.toInt()
            }
            MotionEvent.ACTION_UP->{
                // A tap fires only if the finger stayed within 50 px on both axes, was released
                // within 300 ms, and at least 1000 ms have passed since the last fired tap. For
                // example, down at (100,100), last move at (130,140), released after 200 ms: it
                // fires; a last move to (160,100) fails on x.
                if ((abs(downX - moveX) < 50 && abs(downY - moveY) <50)
                    &&(System.currentTimeMillis() - downTime)<300
                    &&(System.currentTimeMillis() - lastClickTime>1000)){
                    touchView?.invoke()
                    lastClickTime = System.currentTimeMillis()
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }
}
