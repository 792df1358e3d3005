/*
 * Records timing on the owner AppOpUsageTracker for any app-op change, whatever the op, uid or
 * package. Activation stores the current time and sets active. Deactivation stores the elapsed
 * time and clears active.
 */
package unnamed;

import android.app.AppOpsManager;

public final class AppOpActiveListener implements AppOpsManager.OnOpActiveChangedListener {
    public final AppOpUsageTracker owner;

    public AppOpActiveListener(AppOpUsageTracker owner) {
        this.owner = owner;
    }

    public final void onOpActiveChanged(String op, int uid, String packageName, boolean active) {
        if (active) {
            // 记录开始时间
            AppOpUsageTracker.setStartTime(owner, System.currentTimeMillis());
            AppOpUsageTracker.setActive(owner, true);
        } else {
            // 记录使用时长并标记结束
            AppOpUsageTracker owner1 = this.owner;
            long endTime = System.currentTimeMillis();
            // The duration is stored only when a start time exists and the clock has not gone
            // backwards. For example, a start of 1000 and an end of 1450 stores 450 ms, while a
            // start of 0 leaves the last duration unchanged.
            if (AppOpUsageTracker.getStartTime(owner1) > 0
                    && endTime >= AppOpUsageTracker.getStartTime(owner1)) {
                AppOpUsageTracker.setLastDuration(owner1, endTime - AppOpUsageTracker.getStartTime(owner1));
            }
            AppOpUsageTracker.setActive(owner, false);
        }
    }
}
