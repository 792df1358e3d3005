/*
 * Serializable mutable integer 2D point whose coordinates default to zero.
 */
package com.rentetia.renderlibrary.shader.data

import java.io.Serializable

data class SPoint(var x: Int = 0,
                  var y: Int = 0) : Serializable{
}
