// Stand-in for GSYVideoPlayer's GSYStateUiListener: told each playback state change.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYStateUiListener {
    void onStateChanged(int state);
}
