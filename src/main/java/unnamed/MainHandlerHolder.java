/*
 * Lazily creates one Handler on the main Looper through HandlerFactory and shares it through a
 * volatile static field with double-checked locking.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class MainHandlerHolder {

    public static volatile Handler sMainHandler;

    public static Handler getMainHandler() {
        if (sMainHandler != null) {
            return sMainHandler;
        }
        synchronized (MainHandlerHolder.class) {
            // Re-checking under the lock keeps racing first callers from creating a second
            // Handler.
            if (sMainHandler == null) {
                sMainHandler = HandlerFactory.create(Looper.getMainLooper());
            }
        }
        return sMainHandler;
    }
}
