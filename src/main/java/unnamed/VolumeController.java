/*
 * Holds a mute flag and a volume scale behind the instance lock, and turns the system music-stream
 * level into a 0-to-1 ratio.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

public final class VolumeController {
    public boolean muted = false;
    public float volumeScale = 1.0F;

    public static float getSystemVolumeRatio(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int current = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Example: current 5 of max 15 gives about 0.333. A zero max or a missing AudioManager
            // gives 0.
            return max != 0 ? (float) current / max : 0.0F;
        } else {
            return 0.0F;
        }
    }

    public final synchronized float getVolume() {
        // A negative scale falls back to 1.0; muted is kept separately and not consulted here.
        return hasValidScale() ? volumeScale : 1.0F;
    }

    public final synchronized void setMuted(boolean muted) {
        this.muted = muted;
    }

    public final synchronized void setVolumeScale(float scale) {
        volumeScale = scale;
    }

    public final synchronized boolean isMuted() {
        return muted;
    }

    public final boolean hasValidScale() {
        float scale;
        synchronized (this) {
            scale = volumeScale;
        }
        return scale >= 0.0F;
    }
}
