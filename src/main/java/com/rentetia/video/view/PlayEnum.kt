package com.rentetia.video.view

/**
 * Playback states, each pairing a numeric index with a lowercase tag.
 */
enum class PlayEnum(val index: Int, val tag: String) {
    PLAY(0, "play"),
    LOADING(1, "loading"),
    PAUSE(2, "pause")
}
