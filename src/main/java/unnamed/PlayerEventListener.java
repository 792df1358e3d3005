/*
 * Callback interface for player changes: playback and play-when-ready state, errors, tracks,
 * timeline, position jumps, video size, volume, audio session and output device. None of its
 * methods has a default body, so an implementer must write all of them. Metadata and cues both
 * arrive as the same zzba type.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzba;

public interface PlayerEventListener {

    void onPlaybackStateChanged(int playbackState);
    void onMetadataChanged(zzba mediaMetadata);
    void onPlayWhenReadyChanged(boolean playWhenReady, int playbackSuppressionReason);
    void onPlaybackParametersChanged(PlaybackParams playbackParameters);
    void onRepeatModeChanged(int repeatMode);
    void onPlayerError(PlaybackError error);

    void onMediaItemTransition(MediaEntry mediaItem, int reason);

    void onTracksChanged(TrackInfo trackSelectionParameters);

    void onIsLoadingChanged(boolean isLoading);

    void onPlayerErrorChanged(PlayerErrorState error);

    void onPositionDiscontinuity(PlaybackPosition oldPosition, PlaybackPosition newPosition,
                                 int reason);

    void onShuffleModeChanged(boolean shuffleModeEnabled);

    void onIsPlayingChanged(boolean isPlaying);

    void onTimelineChanged(PlaybackTimeline timeline, int reason);

    void onVideoSizeChanged(int width, int height);

    void onVolumeChanged(float volume);

    void onAudioSessionChanged(int audioSessionId);

    void onCuesChanged(zzba cues);

    void onDeviceInfoChanged(OutputDeviceInfo deviceInfo);

    @Deprecated
    void onDeviceVolumeChanged(boolean muted, int volume);
}
