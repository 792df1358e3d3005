/*
 * Float 3D vector arithmetic: cross and dot products, scaling, division, differences, length and
 * normalization. The operations that produce a vector always build a new Vector3 and never change
 * the receiver. Only dotProduct and length return a Float instead.
 */
package com.rentetia.renderlibrary.shader.data

import java.io.Serializable
import kotlin.math.sqrt

data class Vector3(var x: Float, var y: Float, var z: Float) : Serializable {
    fun crossProduct(other: Vector3): Vector3 {
        return Vector3(y * other.z - z * other.y, z * other.x - other.z * x, x * other.y - y * other.x)
    }

    fun divideScalar(num: Float): Vector3 {
        return Vector3(x / num, y / num, z / num)
    }

    fun dotProduct(other: Vector3): Float {
        return x * other.x + y * other.y + z * other.z
    }

    override fun toString(): String {
        return "$x, $y, $z"
    }

    fun length(): Float {
        val result = sqrt((x * x + y * y + z * z).toDouble()).toFloat()
        // A zero-length vector reports length 1, so normalize never divides by zero and returns a
        // zero vector unchanged.
        return if (result == 0f) 1f else result
    }

    /**
     * 法向量可归一
     */
    fun normalize(): Vector3 {
        return scale(1f / length())
    }

    fun scale(s: Float): Vector3 {
        return Vector3(x * s, y * s, z * s)
    }

    /**
     * Gives toP minus this, the reverse of vectorSubtract. For example, (1,2,3) to (4,6,8) gives
     * (3,4,5).
     */
    fun vectorBetween(toP: Vector3): Vector3 {
        return Vector3(toP.x - x, toP.y - y, toP.z - z)
    }

    fun vectorSubtract(beSub: Vector3): Vector3 {
        return Vector3(x - beSub.x, y - beSub.y, z - beSub.z)
    }
}
