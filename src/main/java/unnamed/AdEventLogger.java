/*
 * Callbacks for a zzfey task and its string tag on creation, start, success or failure.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzfey;

public interface AdEventLogger {
    void onTaskStarted(zzfey task, String tag);

    void onTaskFailed(zzfey task, String tag, Throwable error);

    void onTaskSucceeded(zzfey task, String tag);

    void onTaskCreated(zzfey task, String tag);
}
