/*
 * Kinds of photo frame, each with a fixed integer index of 0 or 1.
 */
package com.rentetia.sdprinter.imageprint

enum class PhotoFrameType(val index: Int) {
    FRAME_NORMAL(0),
    FRAME_SPE(1),
}
