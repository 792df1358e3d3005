/*
 * Broadcasts accepted and dismissed events to the base dispatcher's listeners. Each listener is
 * cast to OnResultListener, so a listener of another type fails the cast.
 */
package unnamed;

import java.util.Set;

public final class ListenerNotifier extends ListenerDispatcher {

    public ListenerNotifier(final Set listeners) {
        super(listeners);
    }

    public final void notifyAccepted() {
        forEachListener(listener -> ((OnResultListener) listener).onAccepted());
    }

    public final void notifyDismissed() {
        forEachListener(listener -> ((OnResultListener) listener).onDismissed());
    }

}
