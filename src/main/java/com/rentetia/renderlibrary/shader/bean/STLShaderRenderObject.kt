/*
 * Extends STL render data with three integer buffer ids and an optional int index buffer.
 */
package com.rentetia.renderlibrary.shader.bean

import java.nio.IntBuffer

class STLShaderRenderObject : StlRenderObject() {
    var vertexBufferId = 0
    var normalBufferId = 0
    var indexBufferId = 0
    var indexBuffer: IntBuffer? = null
}
