/*
 * Live view of a map's values: size, contains, clear and isEmpty go straight to the map, and
 * removals delete the entries whose values match. Each removal first tries the AbstractCollection
 * version, which removes through the iterator. Only when that throws UnsupportedOperationException
 * does it fall back to working on keys.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public final class MapValuesCollection2 extends AbstractCollection {
    public final Map<Object, Object> map;

    public MapValuesCollection2(Map<Object, Object> map2) {
        this.map = map2;
    }

    @Override
    public final Iterator iterator() {
        return new EntryIterator(this.map.entrySet().iterator());
    }

    @Override
    public final int size() {
        return this.map.size();
    }

    @Override
    public final void clear() {
        this.map.clear();
    }

    @Override
    public final boolean contains(Object value) {
        return this.map.containsValue(value);
    }

    @Override
    public final boolean remove(Object value) {
        try {
            return super.remove(value);
        } catch (UnsupportedOperationException e) {
            // Removes only the first entry found with an equal value and returns at once, so
            // iteration never continues after the map changes.
            for (Map.Entry<Object, Object> entry : this.map.entrySet()) {
                if (ObjectUtils.equal(value, entry.getValue())) {
                    this.map.remove(entry.getKey());
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public final boolean removeAll(Collection collection) {
        try {
            return super.removeAll(collection);
        } catch (UnsupportedOperationException e) {
            // Keys are gathered first and removed afterwards, so the map is not changed while its
            // entries are iterated; with {a=1, b=2, c=1}, removing [1] deletes a and c.
            HashSet newHashSet = new HashSet();
            for (Map.Entry<Object, Object> entry : this.map.entrySet()) {
                if (collection.contains(entry.getValue())) {
                    newHashSet.add(entry.getKey());
                }
            }
            return this.map.keySet().removeAll(newHashSet);
        }
    }

    @Override
    public final boolean retainAll(Collection collection) {
        try {
            return super.retainAll(collection);
        } catch (UnsupportedOperationException e) {
            HashSet newHashSet = new HashSet();
            // Keeps only the keys whose values are in the collection, so retaining [2] on {a=1,
            // b=2} leaves {b=2}.
            for (Map.Entry<Object, Object> entry : this.map.entrySet()) {
                if (collection.contains(entry.getValue())) {
                    newHashSet.add(entry.getKey());
                }
            }
            return this.map.keySet().retainAll(newHashSet);
        }
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }
}
