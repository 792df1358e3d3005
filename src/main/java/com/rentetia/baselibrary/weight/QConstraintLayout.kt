/*
 * Checks each touch before the children see it. On a press outside the focused text field, it asks
 * KeyboardUtils to hide the soft input from that field. The event is always passed on to super, so
 * the children still receive it.
 */
package com.rentetia.baselibrary.weight

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.rentetia.libutils.KeyboardUtils

/**
 * 点击输入框外部时隐藏软键盘
 */
class QConstraintLayout: ConstraintLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Only a focused EditText can count as outside, and both a null view and other view types
     * return false. Bounds are in screen coordinates, the same space as rawX and rawY, and a touch
     * exactly on an edge counts as outside.
     */
    private fun isTouchOutside(v: View?, event: MotionEvent): Boolean {
        //判断是否点击空白区域
        if (null != v && v is EditText) {
            val l = intArrayOf(0, 0)
            v.getLocationOnScreen(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            return !(event.rawX > left && event.rawX < right && event.rawY > top && event.rawY < bottom)
        }
        return false
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (null != event) {
            //拦截MotionEvent.ACTION_DOWN事件并获取当前焦点
            if (event.action == MotionEvent.ACTION_DOWN) {
                // findFocus can return null, which isTouchOutside turns into false.
                val v = findFocus()
                if (isTouchOutside(v, event)) {
                    KeyboardUtils.hideSoftInputFromView(v)
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }
}
