/*
 * Handler that adds error reporting around message handling and dispatch.
 */
package unnamed;

import android.os.Looper;
import android.os.Message;

public final class SafeHandler extends BaseHandler {
    public SafeHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message message) {
        try {
            super.handleMessage(message);
        } catch (Exception e) {
            ConfigManager2.getMonitor().reportException(e, "AdMobHandler.handleMessage");
        }

    }

    @Override
    public final void dispatch(Message message) {
        try {
            super.dispatch(message);
        } catch (Throwable e) {
            ConfigManager2.getErrorLogger();
            ErrorLogger.logUncaught(ConfigManager2.getMonitor().getContext(), e);
            throw e;
        }
    }
}
