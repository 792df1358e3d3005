/*
 * Maps touch phases to the integer codes 1 through 4.
 */
package com.rentetia.jni

enum class TouchType(val v: Int) {
    DOWN(1),
    MOVE(2),
    UP(3),
    CANCEL(4)
}
