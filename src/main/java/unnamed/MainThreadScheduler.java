/*
 * Runs delayed tasks on the main thread through a Handler bound to the main Looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class MainThreadScheduler implements DelayedScheduler {
    public final Handler delegate = HandlerFactory.create(Looper.getMainLooper());

    @Override
    public void cancel(Runnable r) {
        this.delegate.removeCallbacks(r);
    }

    @Override
    public void postDelayed(long delayMs, Runnable r) {
        // The Handler takes the runnable first and the delay second, the reverse of this
        // interface's parameter order.
        this.delegate.postDelayed(r, delayMs);
    }
}
