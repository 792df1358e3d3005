// Stand-in for GSYVideoPlayer's VideoAllCallBack: playback events for the app (all optional).
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
    default void onStartPrepared(String url, Object... objects) {}
    default void onPrepared(String url, Object... objects) {}
    default void onAutoComplete(String url, Object... objects) {}
    default void onComplete(String url, Object... objects) {}
    default void onPlayError(String url, Object... objects) {}
    default void onSeekTooFrequent(String url, Object... objects) {}
}
