// Stand-in for GSYVideoPlayer's GSYVideoManager: the shared player manager.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

public class GSYVideoManager extends GSYVideoBaseManager {
    private static GSYVideoManager videoManager;

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) {
            videoManager = new GSYVideoManager();
        }
        return videoManager;
    }

    public static void releaseAllVideos() {
        GSYMediaPlayerListener l = instance().listener();
        if (l != null) {
            l.onCompletion();
        }
        instance().releaseMediaPlayer();
    }
}
