/*
 * Holds x, y, z and a four-float color defaulting to all ones. boxFloatArray stays null until
 * createBoxFloatBuffer fills it.
 */
package com.rentetia.renderlibrary

import java.io.Serializable
import unnamed.ShapeGeometry

/**
 * 打印机设置参数
 */
data class PrinterParams(
    var x: Float = 0f,
    var y: Float = 0f,
    var z: Float = 0f,
    var color: FloatArray = floatArrayOf(1.0f, 1.0f, 1.0f, 1.0f)
) : Serializable {

    var boxFloatArray: FloatArray? = null
    fun createBoxFloatBuffer(){
        // A y of exactly zero selects a ramp with fixed extra arguments; any other y builds a cube
        // from x, y, z.
        boxFloatArray = if (y == 0f) {
            ShapeGeometry.buildRamp(x, 10f, -100f, 500f, z, 10f)
        } else {
            ShapeGeometry.buildCube(x, y, z)
        }
    }
}
