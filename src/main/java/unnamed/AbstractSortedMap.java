/*
 * Compares two keys with the map's comparator when one is given, otherwise by their own Comparable
 * ordering.
 */
package unnamed;

import java.util.Comparator;
import java.util.SortedMap;

public abstract class AbstractSortedMap<K, V> extends MapBase<K, V> implements SortedMap<K, V> {
    public static int compareKeys(Comparator<?> mapComparator, Object key1, Object key2) {
        if (mapComparator == null) {
            return ((Comparable) key1).compareTo(key2);
        }
        return ((Comparator) mapComparator).compare(key1, key2);
    }
}
