/*
 * Relays onSuspended through ListenerDispatcher.notifyListeners, casting each listener to
 * SuspendedListener, so any other type fails with ClassCastException.
 */
package unnamed;

import java.util.Set;

public final class OnInitializedListenerSet extends ListenerDispatcher implements SuspendedListener
{
    public OnInitializedListenerSet(final Set set) {
        super(set);
    }
    
    @Override
    public final void onSuspended() {
        this.notifyListeners(listener -> ((SuspendedListener) listener).onSuspended());
    }
}
