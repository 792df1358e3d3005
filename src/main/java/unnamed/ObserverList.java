/*
 * Keeps observer entries in insertion order and finds or cancels them by type, comparing types by
 * reference rather than with equals. Iteration walks the backing list directly.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ObserverList implements Iterable {
    /**
     * Raw list of ObserverEntry items; duplicates are allowed, and remove drops only the first
     * equal entry.
     */
    public final List entries = new ArrayList<>();

    /**
     * Returns the first entry whose type is the same instance as the argument, or null when none
     * matches.
     */
    public final ObserverEntry findByType(WebBridge2 webBridge2) {
        for (ObserverEntry e : (Iterable<ObserverEntry>) this) {
            if (e.type == webBridge2) {
                return e;
            }
        }
        return null;
    }

    public final void add(ObserverEntry entry) {
        entries.add(entry);
    }

    public final void remove(ObserverEntry entry) {
        entries.remove(entry);
    }

    public final boolean cancelByType(WebBridge2 typeName) {
        // Matches are gathered first and cancelled only after the scan ends; cancelled entries
        // stay in the list.
        List cancelEntries = new ArrayList();
        for (ObserverEntry e : (Iterable<ObserverEntry>) this) {
            if (e.type == typeName) {
                cancelEntries.add(e);
            }
        }
        if (cancelEntries.isEmpty()) {
            return false;
        } else {
            for (ObserverEntry entry : (List<ObserverEntry>) cancelEntries) {
                entry.subscription.cancel();
            }
            return true;
        }
    }

    @Override
    public final Iterator iterator() {
        return entries.iterator();
    }
}
