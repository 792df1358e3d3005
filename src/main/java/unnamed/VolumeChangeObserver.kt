/*
 * The receiver compares each music-stream reading with lastVolume and calls the listener only when
 * they differ. register resets that baseline and registers at most once, and unregister removes
 * the receiver and clears the listener.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import androidx.core.content.ContextCompat

/**
 * Watches the media (music stream) volume: between register and unregister, each change the
 * system broadcasts reaches the listener as (old volume, new volume).
 */
class VolumeChangeObserver(context: Context) {

    interface VolumeChangeListener {
        fun onVolumeChanged(oldValue: Int, toValue: Int)
    }

    private val appContext = context.applicationContext ?: context
    private val audioManager = appContext.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
    private var listener: VolumeChangeListener? = null
    /**
     * Declared after audioManager so the initializer reads a ready manager; declared before it,
     * the baseline would start at 0.
     */
    private var lastVolume = currentVolume()
    private var registered = false

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action != VOLUME_CHANGED_ACTION) return
            // A missing stream extra reads as -1 and is dropped, like any stream other than music.
            if (intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1) != AudioManager.STREAM_MUSIC) return
            val volume = currentVolume()
            // Broadcasts that leave the level unchanged are dropped; from 5 to 7 the listener gets
            // (5, 7) and lastVolume becomes 7.
            if (volume != lastVolume) {
                val old = lastVolume
                lastVolume = volume
                listener?.onVolumeChanged(old, volume)
            }
        }
    }

    fun currentVolume(): Int = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0

    fun setVolumeChangeListener(listener: VolumeChangeListener?) {
        this.listener = listener
    }

    fun register() {
        if (registered) return
        // Refreshes the baseline so changes made while unregistered are not reported as one jump.
        lastVolume = currentVolume()
        ContextCompat.registerReceiver(appContext, receiver, IntentFilter(VOLUME_CHANGED_ACTION), ContextCompat.RECEIVER_NOT_EXPORTED)
        registered = true
    }

    fun unregister() {
        if (!registered) return
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, and that case is ignored.
            appContext.unregisterReceiver(receiver)
        } catch (_: IllegalArgumentException) {
        }
        registered = false
        // After this, a new listener must be set before callbacks arrive again.
        listener = null
    }

    companion object {
        private const val VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION"
        private const val EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE"
    }
}
