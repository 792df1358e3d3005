/*
 * Serializable base for render data, carrying only a clear flag that subclasses inherit.
 */
package com.rentetia.renderlibrary.shader.bean

import java.io.Serializable

open class BaseRenderObject : Serializable {
    var clear: Boolean = false
}
