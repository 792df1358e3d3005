/*
 * Abstract multimap base whose values for each key are held as a Collection in the supplied map.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;

public abstract class CollectionMultimap<K, V> extends com.google.common.collect.g<K, V> {
    public CollectionMultimap(Map<K, Collection<V>> map) {
        super(map);
    }
}
