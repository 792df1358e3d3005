/*
 * Declares hooks for supplying audio processors, configuring playback parameters, reporting
 * duration and adjusting positions and pause state.
 */
package unnamed;

import androidx.media3.common.audio.AudioProcessor;

public interface AudioPlaybackProcessor {
    AudioProcessor[] getAudioProcessors();

    PlaybackParameters configure(PlaybackParameters playbackParameters);

    long getDurationUs();

    long adjustPositionUs(long positionUs);

    boolean applyPauseState(boolean isActuallyPaused);
}
