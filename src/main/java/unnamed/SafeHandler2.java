package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

public final class SafeHandler2 extends Handler {
    public Handler delegate;

    public SafeHandler2(Handler delegate) {
        this.delegate = delegate;
    }

    @Override
    public void handleMessage(Message message) {
        try {
            delegate.handleMessage(message);
        } catch (WindowManager.BadTokenException | IllegalStateException ignored) {
            // The message is dropped when its window token or state is no longer valid.
        }
    }
}
