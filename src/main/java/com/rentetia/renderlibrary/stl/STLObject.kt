/*
 * Holds a parsed STL model: the triangle count, the normal, vertex and index arrays, and per-axis
 * bounds. The bounds start at the opposite extremes, so any real coordinate compared against them
 * narrows them. calculate() turns the final bounds into the per-axis extents stlX, stlY and stlZ.
 */
package com.rentetia.renderlibrary.stl

import java.io.Serializable
import kotlin.math.abs

/**
 * <b>@description: </b>STL模型实体
 */
class STLObject : Serializable {
    var triangleCount = 0
    var normalArray: FloatArray? = null
    var vertexArray: FloatArray? = null
    var indexArray: IntArray? = null

    // 模型三个坐标点的最大最小值
    var maxX = -Float.MAX_VALUE
    var maxY = -Float.MAX_VALUE
    var maxZ = -Float.MAX_VALUE
    var minX = Float.MAX_VALUE
    var minY = Float.MAX_VALUE
    var minZ = Float.MAX_VALUE

    /**
     * 模型X Y Z 三个方向的长度
     */
    var stlX = 0f
    var stlY = 0f
    var stlZ = 0f

    /**
     * 根据最大最小值计算三个方向的长度
     */
    fun calculate() {
        // If no point was recorded, max minus min is -Float.MAX_VALUE minus Float.MAX_VALUE. That
        // overflows to -Infinity, so the extent becomes Infinity.
        stlX = abs(maxX - minX);
        stlY = abs(maxY - minY);
        stlZ = abs(maxZ - minZ);
    }

    override fun toString(): String {
        return "STLObject(triangleCount=$triangleCount, maxX=$maxX, maxY=$maxY, maxZ=$maxZ, minX=$minX, minY=$minY, minZ=$minZ)"
    }

}
