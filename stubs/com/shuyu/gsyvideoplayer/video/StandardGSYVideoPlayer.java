// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer: start/pause by the start icon, a fullscreen copy of the player in the activity's content, and the control hooks subclasses override.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

public class StandardGSYVideoPlayer extends GSYVideoView {
    protected static final int FULLSCREEN_ID = 85597;

    protected boolean mRotateWithSystem = true;
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;
    protected boolean mShowFullAnimation = true;
    protected boolean mRotateViewAuto = true;
    protected boolean mNeedShowWifiTip = true;
    protected long mProgress;
    protected long mSecProgress;
    protected long mCurrentTime;
    protected long mTotalTime;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // Returns no layout, so GSYVideoView inflates nothing and the player has no controls,
        // while GSYVideoPlayer's StandardGSYVideoPlayer returns its standard control layout.
        return 0;
    }

    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        GSYVideoManager.instance().initContext(getContext().getApplicationContext());
        return GSYVideoManager.instance();
    }

    @Override
    protected void releaseVideos() {
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    protected void setSmallVideoTextureView() {
    }

    @Override
    public void startPlayLogic() {
        prepareVideo();
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        resolveUIState(state);
    }

    /** Called after every state change with the new state. */
    protected void resolveUIState(int state) {
    }

    /** Called with the play progress; subclasses show it. */
    protected void setProgressAndTime(long progress, long secProgress, long currentTime, long totalTime, boolean forceChange) {
        mProgress = progress;
        mSecProgress = secProgress;
        mCurrentTime = currentTime;
        mTotalTime = totalTime;
    }

    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        mChangePosition = absDeltaX >= absDeltaY;
        mChangeVolume = !mChangePosition;
        mBrightness = false;
    }

    /** Asks before playing off Wi-Fi; with no dialog here it plays. */
    protected void showWifiDialog() {
        startPlayLogic();
    }

    public void setShowFullAnimation(boolean showFullAnimation) { mShowFullAnimation = showFullAnimation; }
    public void setRotateViewAuto(boolean rotateViewAuto) { mRotateViewAuto = rotateViewAuto; }
    public void setNeedShowWifiTip(boolean needShowWifiTip) { mNeedShowWifiTip = needShowWifiTip; }

    protected void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR || mCurrentState == -1
                || mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            if (mNeedShowWifiTip && mOriginUrl != null && !mOriginUrl.startsWith("file")
                    && !CommonUtil.isWifiConnected(getContext())) {
                showWifiDialog();
                return;
            }
            startPlayLogic();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume(false);
        }
    }

    /** Hands a frame of the video to the listener; with no decoder there is none (null). */
    public void taskShotPic(GSYVideoShotListener gsyVideoShotListener, boolean high) {
        if (gsyVideoShotListener != null) {
            gsyVideoShotListener.getBitmap(null);
        }
    }

    public int getFullId() {
        return FULLSCREEN_ID;
    }

    private ViewGroup contentView() {
        Activity activity = CommonUtil.scanForActivity(getContext());
        return activity == null ? null : activity.findViewById(android.R.id.content);
    }

    public StandardGSYVideoPlayer getFullWindowPlayer() {
        ViewGroup content = contentView();
        View full = content == null ? null : content.findViewById(FULLSCREEN_ID);
        return full instanceof StandardGSYVideoPlayer ? (StandardGSYVideoPlayer) full : null;
    }

    public StandardGSYVideoPlayer getCurrentPlayer() {
        StandardGSYVideoPlayer full = getFullWindowPlayer();
        return full != null ? full : this;
    }

    /** Puts a copy of this player (same url and state) over the activity content and returns it. */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The actionBar and statusBar arguments are ignored here, and nothing is rotated or
        // animated, while GSYVideoPlayer hides the action bar and status bar when these are true.
        ViewGroup content = contentView();
        if (content == null) {
            return null;
        }
        View old = content.findViewById(FULLSCREEN_ID);
        if (old != null) {
            content.removeView(old);
        }
        StandardGSYVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            return null;
        }
        full.setId(FULLSCREEN_ID);
        full.mIfCurrentIsFullscreen = true;
        full.mOriginUrl = mOriginUrl;
        full.mUrl = mUrl;
        full.mTitle = mTitle;
        full.mCache = mCache;
        full.mLooping = mLooping;
        full.mPlayTag = mPlayTag;
        full.mPlayPosition = mPlayPosition;
        full.mVideoAllCallBack = mVideoAllCallBack;
        full.mCurrentState = mCurrentState;
        content.addView(full, new FrameLayout.LayoutParams(-1, -1));
        if (isCurrentMediaListener()) {
            getGSYVideoManager().setLastListener(this);
            getGSYVideoManager().setListener(full);
        }
        full.setStateAndUi(mCurrentState);
        return full;
    }

    /** Removes the fullscreen copy and gives playback back to the small player. */
    protected void clearFullscreenLayout() {
        ViewGroup content = contentView();
        View full = content == null ? null : content.findViewById(FULLSCREEN_ID);
        if (full instanceof StandardGSYVideoPlayer) {
            StandardGSYVideoPlayer fullPlayer = (StandardGSYVideoPlayer) full;
            mCurrentState = fullPlayer.mCurrentState;
            content.removeView(full);
        }
        mIfCurrentIsFullscreen = false;
        GSYVideoViewBridge manager = getGSYVideoManager();
        if (manager.lastListener() != null) {
            manager.setListener(manager.lastListener());
            manager.setLastListener(null);
        }
        setStateAndUi(mCurrentState);
        onBackFullscreen();
    }
}
