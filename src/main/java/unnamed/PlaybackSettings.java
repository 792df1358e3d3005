/*
 * Declares the settings and state contract of a playback object: setters for its configuration,
 * queries for its timing and state, export as an org.json JSONObject, release, and running a
 * Runnable through runOnMain. It holds no code, so every behaviour lies with the implementations.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public interface PlaybackSettings {
    void setVolume(int volume);
    boolean isVisible();
    void setAdUnitId(String adUnitId);
    void setDebug(boolean debug);
    void setTimeout(long timeout);
    void release();
    String getPlacement();
    void setUrl(String url);
    void setRetryCount(int retryCount);
    long getStartTime();
    void setLooping(boolean looping);
    void setDuration(long duration);
    long getElapsedTime();
    int getErrorCode();
    boolean isPaused();
    void setLanguage(String language);
    String getVersion();
    void setTrackingEvent(String event, String value, boolean eventTracked);
    RequestInfo getRequestInfo();
    String getAppId();
    int getState();
    String getSessionId();
    boolean isLoaded();
    void setCountry(String country);
    JSONObject toJson();
    void runOnMain(Runnable runnable);
    void setReady(boolean ready);
    boolean isClosed();
    boolean isEnabled();
    void setFullscreen(boolean fullscreen);
    long getDuration();
    void setPosition(int position);
    /**
     * Both getRequest and getRequestInfo return a RequestInfo; nothing in the interface relates
     * the two.
     */
    RequestInfo getRequest();
    String getToken();
    int getOrientation();
    void setUserId(String userId);
    void setStartTime(long startTime);
    void setAutoPlay(boolean autoPlay);
    void attachContext(Context context);
    void setWidth(int width);
    void setReferrer(String referrer);
}
