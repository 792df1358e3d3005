/*
 * Runs loads on a single-thread executor and tracks the task in progress and any fatal error.
 * startLoading creates a LoadTask tied to the calling thread's Looper, and the static accessors
 * let that task read and set currentWrapper and fatalError. Callers poll isLoading and
 * maybeThrowError; release cancels the current task and shuts the executor down.
 */
package unnamed;

import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

public final class MediaLoader {
   /**
    * Fixed actions with codes 2 and 3 that stop retries, whereas createRetryAction yields code 0
    * or 1.
    */
   public static final LoadErrorAction DONT_RETRY = new LoadErrorAction(2, -9223372036854775807L, null);
   public static final LoadErrorAction DONT_RETRY_FATAL = new LoadErrorAction(3, -9223372036854775807L, null);
   public final ReleasableExecutor executor;
   public LoadTask currentWrapper;
   public IOException fatalError;

   public MediaLoader(String name) {
      // The name argument is not used, so the thread name is fixed; releasing the executor shuts
      // the service down.
      this.executor = ReleasableExecutors.from(SdkUtil.newSingleThreadExecutor("ExoPlayer:Loader:ProgressiveMediaPeriod"),
            executorService -> ((ExecutorService)executorService).shutdown());
   }

   public static LoadErrorAction createRetryAction(boolean resetErrorCount, long retryDelayMs) {
      return new LoadErrorAction(resetErrorCount ? 1 : 0, retryDelayMs, null);
   }

   public final void clearFatalError() {
      this.fatalError = null;
   }

   public final boolean hasFatalError() {
      return this.fatalError != null;
   }

   public final boolean isLoading() {
      return this.currentWrapper != null;
   }

   /**
    * A fatal error takes precedence; otherwise the current task decides from retryCount whether
    * its error is thrown.
    */
   public final void maybeThrowError(int retryCount) throws IOException {
      IOException error = this.fatalError;
      if (error != null) {
         throw error;
      }
      LoadTask wrapper = this.currentWrapper;
      if (wrapper != null) {
         wrapper.maybeThrowError(retryCount);
      }
   }

   public final void release(ReleaseCallback releaseInternal) {
      LoadTask wrapper = this.currentWrapper;
      if (wrapper != null) {
         wrapper.cancel(true);
      }
      // The release task is queued before the executor is released, so it runs after work already
      // submitted to the single thread.
      this.executor.execute(new ReleaseTask(releaseInternal));
      this.executor.release();
   }

   public final long startLoading(Loadable loadable, LoadCallback callback, int defaultMinRetryCount) {
      Looper looper = Looper.myLooper();
      // Throws if the calling thread has no Looper, because the task is tied to it.
      Preconditions.checkNotNull(looper);
      this.fatalError = null;
      long startTimeMs = SystemClock.elapsedRealtime();
      new LoadTask(this, looper, loadable, callback, defaultMinRetryCount, startTimeMs).start(0L);
      return startTimeMs;
   }

   public final void cancelLoading() {
      LoadTask wrapper = this.currentWrapper;
      // Calling this when no load is in progress throws.
      Preconditions.checkNotNull(wrapper);
      wrapper.cancel(false);
   }

   public static void setFatalError(MediaLoader loader, IOException error) {
      loader.fatalError = error;
   }

   public static void setCurrentWrapper(MediaLoader loader, LoadTask wrapper) {
      loader.currentWrapper = wrapper;
   }

   public static LoadTask getCurrentWrapper(MediaLoader self) {
      return self.currentWrapper;
   }

   public static ReleasableExecutor getExecutor(MediaLoader loader) {
      return loader.executor;
   }
}
