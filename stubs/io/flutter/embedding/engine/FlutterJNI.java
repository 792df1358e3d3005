// Stand-in for Flutter's FlutterJNI: no native engine; keeps the refresh rate and the vsync delegate it is given.
package io.flutter.embedding.engine;

public class FlutterJNI {
    public interface AsyncWaitForVsyncDelegate {
        void asyncWaitForVsync(long cookie);
    }

    private float refreshRateFPS = 60.0f;
    private AsyncWaitForVsyncDelegate asyncWaitForVsyncDelegate;
    private long lastVsyncCookie;

    public void setRefreshRateFPS(float refreshRateFPS) {
        this.refreshRateFPS = refreshRateFPS;
    }

    public float getRefreshRateFPS() {
        return refreshRateFPS;
    }

    public void setAsyncWaitForVsyncDelegate(AsyncWaitForVsyncDelegate delegate) {
        this.asyncWaitForVsyncDelegate = delegate;
    }

    public void onVsync(long frameDelayNanos, long refreshPeriodNanos, long cookie) {
        lastVsyncCookie = cookie;
    }

    public long getLastVsyncCookie() {
        return lastVsyncCookie;
    }
}
