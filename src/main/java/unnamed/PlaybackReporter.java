/*
 * Contract for a named playback reporter. It receives start, stop, end and progress events,
 * resolves a label for a session and media id, and sends info, warnings, errors and details back
 * through the listener given to setListener.
 */
package unnamed;

import androidx.media3.exoplayer.source.m;

public interface PlaybackReporter {

    void onStart(PlaybackAnalytics.Event event);

    void onStop(PlaybackAnalytics.Event event);

    void onEnd(PlaybackAnalytics.Event event);

    void onProgress(PlaybackAnalytics.Event event, int i);

    String resolveLabel(SessionInfo info, m.b mediaId);

    String getName();

    void setListener(ReportCallback callback);

    public interface ReportCallback {

        void onInfo(PlaybackAnalytics.Event event, String message);

        void onWarning(PlaybackAnalytics.Event event, String message, boolean flag);

        void onError(PlaybackAnalytics.Event event, String message);

        void onDetail(PlaybackAnalytics.Event event, String message, String detail);

    }

}
