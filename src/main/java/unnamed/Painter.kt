/*
 * Draws onto an Android Canvas and reports width, height, packed size and intrinsic-size presence.
 */
package unnamed

import android.graphics.Canvas

interface Painter {

    /**
     * 绘制内容
     */
    fun draw(canvas: Canvas)

    fun hasIntrinsicSize(): Boolean

    /**
     * 宽度
     */
    fun getWidth(): Int

    /**
     * 高度
     */
    fun getHeight(): Int

    fun getSize(): Long
}
