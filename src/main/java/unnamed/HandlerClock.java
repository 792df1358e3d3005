package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Abstracts reading the clocks and creating handlers so the system source, supplied by FACTORY,
 * can be swapped.
 */
public interface HandlerClock {
    long getCurrentTime();

    long getElapsedRealtime();

    long getUptime();

    HandlerWrapper createHandler(Looper looper, Handler.Callback callback);

    HandlerClock FACTORY = new SystemHandlerClock();
}
