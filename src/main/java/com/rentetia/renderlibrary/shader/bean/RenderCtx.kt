/*
 * Enumerates four render contexts: NONE, GESTURE, INPUT and ALL.
 */
package com.rentetia.renderlibrary.shader.bean

enum class RenderCtx {
    NONE,
    GESTURE,
    INPUT,
    ALL
}
