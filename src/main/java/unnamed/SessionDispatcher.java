/*
 * Notifies a fixed set of listeners that a session started or finished, by casting each one to
 * SessionListener inside the base dispatch loop.
 */
package unnamed;

import java.util.Set;

public final class SessionDispatcher extends ListenerDispatcher {
    public SessionDispatcher(Set set) {
        super(set);
    }

    public final void dispatchFinish() {
        dispatch(listener -> ((SessionListener) listener).onSessionFinished());
    }

    public final void dispatchStart() {
        dispatch(listener -> ((SessionListener) listener).onSessionStarted());
    }
}
