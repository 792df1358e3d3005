package unnamed

/**
 * Taps on the video control layouts, forwarded to the player that owns them.
 */
interface ControlBackCallback {
    /** Toggles mute and returns the new mute state. */
    fun onCloseVoice(): Boolean

    fun onHideClick(isFullScreen: Boolean)

    fun onRotationAnimationEnd(isLanScreen: Boolean)

    fun onPlayClick(isFullScreen: Boolean)
}
