// Stand-in for GSYVideoPlayer's GSYVideoBaseManager: no decoder here; keeps the url, options and play state, and tells its listener of prepare, seek and completion on the main thread.
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GSYVideoBaseManager implements GSYVideoViewBridge {
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected Context context;
    protected List<VideoOptionModel> optionModelList = new ArrayList<>();
    protected boolean needMute;
    private WeakReference<GSYMediaPlayerListener> listener;
    private WeakReference<GSYMediaPlayerListener> lastListener;
    private String playTag = "";
    private int playPosition = -22;
    private String url;
    private boolean prepared;
    private boolean playing;
    private boolean looping;
    private long position;
    private int currentVideoWidth;
    private int currentVideoHeight;

    /** Sets the manager up; its handler is made on construction, so nothing is left to do here. */
    protected void init() {
    }

    public void initContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
        this.optionModelList = optionModelList == null ? new ArrayList<>() : optionModelList;
    }

    public List<VideoOptionModel> getOptionModelList() {
        return optionModelList;
    }

    public boolean isNeedMute() { return needMute; }
    public void setNeedMute(boolean needMute) { this.needMute = needMute; }

    public String getUrl() { return url; }

    @Override public GSYMediaPlayerListener listener() { return listener == null ? null : listener.get(); }
    @Override public GSYMediaPlayerListener lastListener() { return lastListener == null ? null : lastListener.get(); }
    @Override public void setListener(GSYMediaPlayerListener l) { listener = l == null ? null : new WeakReference<>(l); }
    @Override public void setLastListener(GSYMediaPlayerListener l) { lastListener = l == null ? null : new WeakReference<>(l); }
    @Override public String getPlayTag() { return playTag; }
    @Override public void setPlayTag(String playTag) { this.playTag = playTag; }
    @Override public int getPlayPosition() { return playPosition; }
    @Override public void setPlayPosition(int playPosition) { this.playPosition = playPosition; }

    @Override
    public void prepare(String url, Map<String, String> mapHeadData, boolean loop, float speed, boolean cache, File cachePath, String overrideExtension) {
        this.url = url;
        this.looping = loop;
        this.prepared = false;
        this.playing = false;
        this.position = 0;
        mainHandler.post(() -> {
            if (url == null || url.isEmpty()) {
                GSYMediaPlayerListener l = listener();
                if (l != null) l.onError(-1, -1);
                return;
            }
            prepared = true;
            GSYMediaPlayerListener l = listener();
            if (l != null) l.onPrepared();
        });
    }

    @Override
    public void releaseMediaPlayer() {
        mainHandler.removeCallbacksAndMessages(null);
        url = null;
        prepared = false;
        playing = false;
        position = 0;
    }

    @Override public void start() { if (prepared) playing = true; }
    @Override public void stop() { playing = false; position = 0; }
    @Override public void pause() { playing = false; }

    @Override
    public void seekTo(long time) {
        position = Math.max(0, time);
        mainHandler.post(() -> {
            GSYMediaPlayerListener l = listener();
            if (l != null) l.onSeekComplete();
        });
    }

    @Override public boolean isPlaying() { return playing; }
    @Override public long getCurrentPosition() { return position; }
    /**
     * Always 0 in this stub, whereas the library returns the duration of the loaded media.
     * Likewise getCurrentPosition only changes on seekTo, stop, prepare or release and never
     * advances during play.
     */
    @Override public long getDuration() { return 0; }
    @Override public long getNetSpeed() { return 0; }
    @Override public int getCurrentVideoWidth() { return currentVideoWidth; }
    @Override public int getCurrentVideoHeight() { return currentVideoHeight; }
    @Override public void setCurrentVideoWidth(int w) { currentVideoWidth = w; }
    @Override public void setCurrentVideoHeight(int h) { currentVideoHeight = h; }
    /**
     * Reports 100 once prepared and 0 before. The library reports how much of the media has
     * actually buffered.
     */
    @Override public int getBufferedPercentage() { return prepared ? 100 : 0; }
}
