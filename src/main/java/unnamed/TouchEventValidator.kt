package unnamed

import android.view.MotionEvent

object TouchEventValidator {

    /**
     * 检查指定索引的原始触摸坐标是否为有限值。
     *
     * @param event MotionEvent 对象
     * @param pointerIndex 触摸点索引
     * @return 如果 rawX 和 rawY 都为有限值，返回 true；否则返回 false
     */
    fun isFiniteRawPointer(event: MotionEvent, pointerIndex: Int): Boolean {
        // Clearing the sign bit lets one comparison per axis reject both infinities and every NaN,
        // whose exponent bits are all set.
        return (event.getRawX(pointerIndex).toRawBits() and 0x7fffffff) < 2139095040 &&
                (event.getRawY(pointerIndex).toRawBits() and 0x7fffffff) < 2139095040
    }
}
