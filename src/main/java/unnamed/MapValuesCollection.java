/*
 * Live view of a BackingMap's values: clear and size forward to the map. Iteration uses the values
 * of the map's delegate Map when one exists, and otherwise a MapValueIterator walking the
 * BackingMap itself. The collection holds no values of its own, so changes to the map show
 * through.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.Map;

public final class MapValuesCollection extends AbstractCollection {

    public final BackingMap backingMap;

    public MapValuesCollection(BackingMap backingMap) {
        this.backingMap = backingMap;
    }

    @Override
    public final void clear() {
        this.backingMap.clear();
    }

    @Override
    public final Iterator iterator() {
        BackingMap backingMap = this.backingMap;
        Map delegate = backingMap.delegate();
        return delegate != null ? delegate.values().iterator() : new MapValueIterator(backingMap);
    }

    @Override
    public final int size() {
        return this.backingMap.size();
    }
}
