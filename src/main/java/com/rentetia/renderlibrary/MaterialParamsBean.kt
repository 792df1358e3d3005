/*
 * Serializable named material; the ambient, diffuse and specular arrays default to four zeros, and
 * shininess to zero.
 */
package com.rentetia.renderlibrary

import java.io.Serializable

data class MaterialParamsBean(
    val name: String,
    val ambientArray: FloatArray = FloatArray(4),
    val diffuseArray: FloatArray = FloatArray(4),
    val specularArray: FloatArray = FloatArray(4),
    val shininessV: Float = 0f
) : Serializable
