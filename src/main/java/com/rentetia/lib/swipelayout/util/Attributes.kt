/*
 * Holds a two-value Mode enum: Single or Multiple.
 */
package com.rentetia.lib.swipelayout.util

class Attributes {
    enum class Mode {
        Single, Multiple
    }

}
