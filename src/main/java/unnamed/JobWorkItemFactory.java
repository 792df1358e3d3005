/*
 * Wraps an Intent in a new platform JobWorkItem, with no other state or checks.
 */
package unnamed;

import android.app.job.JobWorkItem;
import android.content.Intent;

public final class JobWorkItemFactory {

    public static JobWorkItem createJobWorkItem(Intent intent) {
        return new JobWorkItem(intent);
    }

}
