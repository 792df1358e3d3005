/*
 * Declares getters and setters for drawing attributes kept around an android.graphics.Paint, such
 * as colour, flags, style, stroke width, radius, shader, alpha, scale, position, timestamp and a
 * gradient value; setCount has no matching getter.
 */
package unnamed

import android.graphics.Paint
import android.graphics.Shader

interface PaintSettings {
    fun getColor(): Int
    fun getFlags(): Int
    fun getPaint(): Paint
    fun getStyle(): Int
    fun getStrokeWidth(): Float
    fun getRadius(): Float
    fun getGradient(): PathEffect2
    fun getShader(): Shader
    fun getPosition(): nx2
    fun getTimestamp(): Long
    fun getScale(): Float
    fun getAlpha(): Int

    fun setColor(color: Int)
    fun setFlags(flag: Int)
    fun setShader(shader: Shader)
    fun setAlpha(alpha: Int)
    fun setStyle(style: Int)
    fun setStrokeWidth(strokeWidth: Float)
    fun setRadius(radius: Float)
    fun setPosition(position: nx2)
    fun setTimestamp(timestamp: Long)
    fun setScale(scale: Float)
    fun setGradient(gradient: PathEffect2)
    fun setCount(count: Int)
}
