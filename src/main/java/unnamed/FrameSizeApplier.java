/*
 * Replays a captured PlaybackInfo's play-when-ready flag and its change reason to the listener
 * passed in, which must be a PlayerEventListener or the cast fails.
 */
package unnamed;

public final class FrameSizeApplier implements Applier {
    public final PlaybackInfo target;

    public FrameSizeApplier(PlaybackInfo target) {
        this.target = target;
    }

    @Override
    public final void apply(Object object) {
        PlayerEventListener listener = (PlayerEventListener) object;
        // Reading the field makes sure the player class is initialized
        int eventId = PlayerImpl.EVENT_ID;
        PlaybackInfo playbackInfo = this.target;
        listener.onPlayWhenReadyChanged(playbackInfo.playWhenReady, playbackInfo.playWhenReadyChangeReason);
    }
}
