// Stand-in for GSYVideoPlayer's GSYVideoViewBridge: the player manager a video view drives.
package com.shuyu.gsyvideoplayer.video.base;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import java.io.File;
import java.util.Map;

public interface GSYVideoViewBridge {
    GSYMediaPlayerListener listener();
    GSYMediaPlayerListener lastListener();
    void setListener(GSYMediaPlayerListener listener);
    void setLastListener(GSYMediaPlayerListener lastListener);
    String getPlayTag();
    void setPlayTag(String playTag);
    int getPlayPosition();
    void setPlayPosition(int playPosition);
    void prepare(String url, Map<String, String> mapHeadData, boolean loop, float speed, boolean cache, File cachePath, String overrideExtension);
    void releaseMediaPlayer();
    void start();
    void stop();
    void pause();
    void seekTo(long time);
    boolean isPlaying();
    long getCurrentPosition();
    long getDuration();
    long getNetSpeed();
    int getCurrentVideoWidth();
    int getCurrentVideoHeight();
    void setCurrentVideoWidth(int currentVideoWidth);
    void setCurrentVideoHeight(int currentVideoHeight);
    int getBufferedPercentage();
}
