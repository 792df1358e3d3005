/*
 * An immutable, Serializable three-component float vector that is zero by default.
 */
package com.rentetia.cloudslice.model.bean

import java.io.Serializable

data class Vec3Bean(
    val x: Float = 0.0f,
    val y: Float = 0.0f,
    val z: Float = 0.0f,
) : Serializable
