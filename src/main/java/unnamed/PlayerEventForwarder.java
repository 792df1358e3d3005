/*
 * Receives surface, audio, video, decoder and cue callbacks for one PlayerCore and routes them to
 * that player. Most callbacks go unchanged to the player's analytics collector. Skip-silence
 * changes, cues and the first rendered frame also become listener events, which are queued and
 * flushed in the same call. Surface callbacks from either a SurfaceHolder or a TextureView update
 * the player's surface and its reported size. All state lives in the player, reached through
 * PlayerCore's static accessors.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;
import android.view.TextureView;

public final class PlayerEventForwarder implements SurfaceHolder.Callback, TextureView.SurfaceTextureListener, MediaEventListener, AudioSettingsListener, VideoOutputListener, FrameEventListener, DecoderEventListener, CueOutputListener {
    public final PlayerCore player;

    public PlayerEventForwarder(PlayerCore player, AccessMarker marker) {
        this.player = player;
    }

    @Override
    public final void onDecoderName(String decoderName) {
        // Analytics forwarding is a plain pass-through: the collector sees the values exactly as
        // received and in the order the callbacks arrive.
        PlayerCore.getAnalyticsCollector(this.player).onDecoderName(decoderName);
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
        // A report of the value already stored is dropped, so listeners hear only real changes,
        // and the stored flag is updated before they are notified.
        if (PlayerCore.isSkipSilenceEnabled(this.player) == skipSilenceEnabled) {
            return;
        }
        PlayerCore.setSkipSilenceEnabled(this.player, skipSilenceEnabled);
        ListenerQueue listeners = PlayerCore.getListeners(this.player);
        // The event is queued under code 23 and flushed in the same call rather than left for a
        // later flush.
        listeners.queueEvent(23, new SkipSilenceChangedEvent(skipSilenceEnabled));
        listeners.flushEvents();
    }

    @Override
    public final void onAudioSinkPosition(long position) {
        PlayerCore.getAnalyticsCollector(this.player).onAudioSinkPosition(position);
    }

    @Override
    public final void onAudioSinkError(Exception audioSinkError) {
        PlayerCore.getAnalyticsCollector(this.player).onAudioSinkError(audioSinkError);
    }

    @Override
    public final void onAudioUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        PlayerCore.getAnalyticsCollector(this.player).onAudioUnderrun(bufferSize, bufferSizeMs, elapsedSinceLastFeedMs);
    }

    @Override
    public final void onVideoDecoderCounters(CounterSnapshot counters) {
        PlayerCore.getAnalyticsCollector(this.player).onVideoDecoderCounters(counters);
    }

    @Override
    public final void onAudioDisabled(CounterSnapshot decoderCounters) {
        PlayerCore.getAnalyticsCollector(this.player).onAudioDisabled(decoderCounters);
    }

    @Override
    public final void onVideoError(Exception videoCodecError) {
        PlayerCore.getAnalyticsCollector(this.player).onVideoError(videoCodecError);
    }

    @Override
    public final void onVideoEnabled(RendererCounters counters) {
        PlayerCore.getAnalyticsCollector(this.player).onVideoEnabled(counters);
    }

    @Override
    public final void onVideoDisabled(RendererCounters counters) {
        PlayerCore.getAnalyticsCollector(this.player).onVideoDisabled(counters);
    }

    @Override
    public final void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        PlayerCore.getAnalyticsCollector(this.player).onVideoDecoderInitialized(decoderName, initializedTimestampMs, initializationDurationMs);
    }

    @Override
    public final void onVideoInputFormatChanged(TrackFormat newFormat, ReuseEvaluation evaluation) {
        PlayerCore.getAnalyticsCollector(this.player).onVideoInputFormatChanged(newFormat, evaluation);
    }

    @Override
    public final void onVideoDecoderReleased(String decoderName) {
        PlayerCore.getAnalyticsCollector(this.player).onVideoDecoderReleased(decoderName);
    }

    @Override
    public final void onAudioEnabled(RendererCounters counters) {
        PlayerCore.getAnalyticsCollector(this.player).onAudioEnabled(counters);
    }

    @Override
    public final void onAudioInputFormatChanged(RendererCounters counters) {
        PlayerCore.getAnalyticsCollector(this.player).onAudioInputFormatChanged(counters);
    }

    @Override
    public final void onCues(CueList cues) {
        ListenerQueue listeners = PlayerCore.getListeners(this.player);
        // Cue updates are not deduplicated: every call queues code 25 and flushes, even when the
        // list matches the previous one.
        listeners.queueEvent(25, new CuesChangedEvent(cues));
        listeners.flushEvents();
    }

    @Override
    public final void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        PlayerCore.getAnalyticsCollector(this.player).onAudioDecoderInitialized(decoderName, initializedTimestampMs, initializationDurationMs);
    }

    @Override
    public final void onRenderedFirstFrame(Object surface, long subtitleUpdateIntervalMs) {
        // Analytics hears every first-frame report, but listeners hear it only when the frame went
        // to the player's current video output; a report for a surface that has since been
        // replaced stops after the analytics call.
        PlayerCore.getAnalyticsCollector(this.player).onRenderedFirstFrame(surface, subtitleUpdateIntervalMs);
        PlayerCore player = this.player;
        if (PlayerCore.getVideoOutput(player) != surface) {
            return;
        }
        ListenerQueue listeners = PlayerCore.getListeners(player);
        listeners.queueEvent(26, new FirstFrameRenderedEvent());
        listeners.flushEvents();
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The texture is stored first, and then its size goes through the same player call that
        // the SurfaceHolder path uses.
        PlayerCore.setSurfaceTexture(this.player, surface);
        PlayerCore.onSurfaceSizeChanged(this.player, width, height);
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Clears the video output and reports a 0 x 0 size. Returning true tells the TextureView
        // to release the SurfaceTexture itself, so nothing may draw to it afterward.
        PlayerCore.setVideoOutput(this.player, null);
        PlayerCore.onSurfaceSizeChanged(this.player, 0, 0);
        return true;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture p0, int p1, int p2) {
        // Size changes from a TextureView and from a SurfaceHolder both go through the same player
        // call.
        PlayerCore.onSurfaceSizeChanged(this.player, p1, p2);
    }

    /**
     * Per-frame texture updates are ignored.
     */
    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture p0) {
    }

    @Override
    public final void onDroppedFrames(int count, long elapsedMs) {
        PlayerCore.getAnalyticsCollector(this.player).onDroppedFrames(count, elapsedMs);
    }

    @Override
    public final void onAudioDecoderInputFormat(TrackFormat inputFormat, ReuseEvaluation evaluation) {
        PlayerCore.getAnalyticsCollector(this.player).onAudioDecoderInputFormat(inputFormat, evaluation);
    }

    @Override
    public final void onVideoFrameProcessingOffset(long positionMs, int bufferSize) {
        PlayerCore.getAnalyticsCollector(this.player).onVideoFrameProcessingOffset(positionMs, bufferSize);
    }

    @Override
    public final void onVideoCodecError(Exception error) {
        PlayerCore.getAnalyticsCollector(this.player).onVideoCodecError(error);
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        PlayerCore.onSurfaceSizeChanged(this.player, width, height);
    }

    /**
     * Creation alone changes nothing; the player gets the size from the surfaceChanged call that
     * follows.
     */
    @Override
    public final void surfaceCreated(SurfaceHolder surface) {
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // Reports a 0 x 0 size once the holder's surface is gone.
        PlayerCore.onSurfaceSizeChanged(this.player, 0, 0);
    }
}
