/*
 * Builds an AudioFocusRequest for the given focus mode whose audio attributes carry the caller's
 * usage and content type. The request accepts delayed focus gain and reports focus changes to the
 * given listener.
 */
package unnamed

import android.annotation.SuppressLint
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager

class AudioFocusRequestFactory {
    /**
     * Only the API-level lint check is suppressed. AudioFocusRequest exists from API 26, so
     * callers must guard the platform version.
     */
    @SuppressLint("NewApi")
    fun buildAudioFocusRequest(
        audioFocusChangeListener: AudioManager.OnAudioFocusChangeListener,
        focusMode: Int,
        audioAttributeUsageType: Int,
        audioAttributeContentType: Int
    ): AudioFocusRequest {
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(audioAttributeUsageType)
            .setContentType(audioAttributeContentType)
            .build()
        return AudioFocusBuilderCompat.createBuilder(focusMode)
            .setAudioAttributes(audioAttributes)
            .setAcceptsDelayedFocusGain(true)
            .setOnAudioFocusChangeListener(audioFocusChangeListener)
            .build()
    }
}
