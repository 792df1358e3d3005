/*
 * Holds STL mesh data: optional vertex and normal float buffers, three float coordinates and a
 * triangle count.
 */
package com.rentetia.renderlibrary.shader.bean

import java.nio.FloatBuffer

open class StlRenderObject : BaseRenderObject() {
    var vertexBuffer: FloatBuffer? = null
    var normalBuffer: FloatBuffer? = null
    var stlX = 0f
    var stlY = 0f
    var stlZ = 0f
    var triangleCount = 0
}
