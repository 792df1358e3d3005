// Stand-in for wakelock_plus's Wakelock: keeps the screen on through the activity window's FLAG_KEEP_SCREEN_ON.
package dev.fluttercommunity.plus.wakelock;

import android.app.Activity;
import android.view.WindowManager;

public class Wakelock {
    private Activity activity;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void toggle(ToggleMessage message) throws NoActivityException {
        if (activity == null) throw new NoActivityException();
        boolean enable = Boolean.TRUE.equals(message.getEnable());
        if (enable) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public IsEnabledMessage isEnabled() throws NoActivityException {
        if (activity == null) throw new NoActivityException();
        int flags = activity.getWindow().getAttributes().flags;
        return new IsEnabledMessage((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }
}
