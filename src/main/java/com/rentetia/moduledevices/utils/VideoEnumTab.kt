/*
 * Names the video list tabs, each with a number and a string tag.
 */
package com.rentetia.moduledevices.utils

enum class VideoEnumTab(val v: Int, val tag: String) {
    DELAY_VIDEO(0, "delayVideo"),
    PLAY_BACK_GROUP(1, "playBack"),
    PLAY_BACK_CHILD(2, "playBackChild"),
    OLD_DELAY_VIDEO(3, "oldDelayVideo"),
}
