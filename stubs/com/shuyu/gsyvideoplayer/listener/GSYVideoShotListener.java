// Stand-in for GSYVideoPlayer's GSYVideoShotListener: receives a frame grabbed from the video.
package com.shuyu.gsyvideoplayer.listener;

import android.graphics.Bitmap;

public interface GSYVideoShotListener {
    void getBitmap(Bitmap bitmap);
}
