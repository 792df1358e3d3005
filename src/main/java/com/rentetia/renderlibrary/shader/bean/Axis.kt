/*
 * Names the three coordinate axes, each tagged with an integer from 1 to 3.
 */
package com.rentetia.renderlibrary.shader.bean

enum class Axis(val v:Int) {
    X(1), Y(2), Z(3);
}
