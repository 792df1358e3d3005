/*
 * Maps channel locations to integer codes, with ALL as code 0.
 */
package com.rentetia.baselibrary.common

enum class ChannelLocationEum(val location: Int) {
    ALL(0),
    CLASS(1),
    PRINT(2),
    PLAY(3)
}
