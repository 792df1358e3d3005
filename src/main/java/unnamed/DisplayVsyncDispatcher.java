/*
 * Feeds vsync timing from Android's Choreographer to a FlutterJNI instance and keeps the reported
 * refresh period in step with the default display. getInstance creates one shared dispatcher,
 * registers a display listener once and measures the refresh rate on first use.
 * registerVsyncDelegate then hands vsyncDelegate to FlutterJNI. Each asyncWaitForVsync posts a
 * frame callback whose doFrame reports the frame delay, the current period and the stored cookie
 * back to FlutterJNI. A single VsyncFrameCallback is recycled between frames through
 * pendingFrameCallback.
 */
package unnamed;

import android.hardware.display.DisplayManager;
import android.view.Choreographer;
import android.view.Display;

import io.flutter.embedding.engine.FlutterJNI;

/**
 * 通过 Choreographer 向 FlutterJNI 投递 vsync 信号，并在默认显示器刷新率变化时同步刷新周期。
 */
public class DisplayVsyncDispatcher {
  public FlutterJNI flutterJni;
  /**
   * -1 marks the period as not yet measured. getInstance fills it in and onDisplayChanged updates
   * it. For example, 60 fps gives 1000000000 / 60 = 16666666 ns.
   */
  public long refreshPeriodNanos = -1;
  /**
   * Holds at most one idle callback for reuse. It is null while that callback is posted and
   * waiting for a frame.
   */
  public VsyncFrameCallback pendingFrameCallback = new VsyncFrameCallback(0);

  public class DisplayRefreshListener implements DisplayManager.DisplayListener {
    public DisplayManager displayManager;

    public DisplayRefreshListener(DisplayManager displayManager) {
      this.displayManager = displayManager;
    }

    public void registerListener() {
      displayManager.registerDisplayListener(this, null);
    }

    @Override
    public void onDisplayAdded(int displayId) {
    }

    @Override
    public void onDisplayChanged(int displayId) {
      // Only display id 0, the default display, updates the period; changes on other displays are
      // ignored.
      if (displayId == 0) {
        float fps = displayManager.getDisplay(0).getRefreshRate();
        // At 120 fps this gives 8333333 ns, and FlutterJNI is also told the new rate.
        refreshPeriodNanos = (long) (1000000000.0 / fps);
        flutterJni.setRefreshRateFPS(fps);
      }
    }

    @Override
    public void onDisplayRemoved(int displayId) {
    }
  }

  public class VsyncFrameCallback implements Choreographer.FrameCallback {
    public long lastFrameTimeNanos;

    public VsyncFrameCallback(long lastFrameTimeNanos) {
      this.lastFrameTimeNanos = lastFrameTimeNanos;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
      long now = System.nanoTime();
      // Delay between the frame's vsync timestamp and now. A timestamp later than
      // System.nanoTime() is clamped to 0, so no negative delay is sent.
      long offset = now - frameTimeNanos;
      if (offset < 0) {
        offset = 0;
      }
      flutterJni.onVsync(offset, refreshPeriodNanos, lastFrameTimeNanos);
      // keep this callback for reuse by the next vsync request
      pendingFrameCallback = this;
    }
  }

  public final FlutterJNI.AsyncWaitForVsyncDelegate vsyncDelegate =
      new FlutterJNI.AsyncWaitForVsyncDelegate() {
        // Reuses the idle callback when there is one and resets its stored value to the new
        // cookie. If the callback is still posted, a new one is created so two outstanding
        // requests never share an object.
        public final Choreographer.FrameCallback obtainFrameCallback(long lastFrameTimeNanos) {
          if (pendingFrameCallback != null) {
            VsyncFrameCallback frameCallback = pendingFrameCallback;
            frameCallback.lastFrameTimeNanos = lastFrameTimeNanos;
            pendingFrameCallback = null;
            return frameCallback;
          }
          return new VsyncFrameCallback(lastFrameTimeNanos);
        }

        @Override
        public void asyncWaitForVsync(final long cookie) {
          // The cookie is stored in the callback and comes back unchanged as the third argument of
          // onVsync.
          Choreographer.getInstance().postFrameCallback(obtainFrameCallback(cookie));
        }
      };

  // singleton
  public static DisplayVsyncDispatcher instance;
  public static DisplayRefreshListener displayListener;

  public DisplayVsyncDispatcher(FlutterJNI flutterJni) {
    this.flutterJni = flutterJni;
  }

  /**
   * Only the first call's flutterJNI is stored. Later calls return the existing dispatcher and,
   * because the period is already set, never use their flutterJNI argument. The static display
   * listener stays bound to that first instance.
   */
  public static DisplayVsyncDispatcher getInstance(DisplayManager displayManager,
      FlutterJNI flutterJNI) {
    if (instance == null) {
      instance = new DisplayVsyncDispatcher(flutterJNI);
    }

    if (displayListener == null) {
      displayListener = instance.new DisplayRefreshListener(displayManager);
      displayListener.registerListener();
    }

    if (instance.refreshPeriodNanos == -1) {
      float fps = displayManager.getDisplay(Display.DEFAULT_DISPLAY).getRefreshRate();
      instance.refreshPeriodNanos = (long) (1000000000.0 / fps);
      flutterJNI.setRefreshRateFPS(fps);
    }
    return instance;
  }

  /**
   * Must be called before FlutterJNI can route vsync requests through vsyncDelegate.
   */
  public void registerVsyncDelegate() {
    // 把回调代理传入JNI中
    flutterJni.setAsyncWaitForVsyncDelegate(vsyncDelegate);
  }
}
