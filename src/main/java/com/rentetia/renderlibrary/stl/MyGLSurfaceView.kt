/*
 * GLSurfaceView whose touch input can be switched off. While enableTouch is false, each touch
 * event is dropped before the view or its listeners see it, and it is reported as unhandled.
 */
package com.rentetia.renderlibrary.stl

import android.content.Context
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.view.MotionEvent

class MyGLSurfaceView(context: Context, attrs: AttributeSet?) : GLSurfaceView(context, attrs) {
    var enableTouch = true

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        return if (enableTouch) {
            super.dispatchTouchEvent(event)
        } else {
            false
        }
    }
}
