/*
 * Caches the map's hash code in cachedHash and resets it to 0 before each overridden mutation, so
 * the next hashCode call recomputes it from the superclass.
 */
package unnamed;

public final class CachedHashMap<K, V> extends IndexedMap<K, V> {

    public int cachedHash;

    @Override
    public void clear() {
        cachedHash = 0;
        super.clear();
    }

    @Override
    public int hashCode() {
        // 0 also means not computed, so a map whose real hash is 0 is recomputed on every call.
        if (cachedHash == 0) {
            cachedHash = super.hashCode();
        }
        return cachedHash;
    }

    @Override
    public void putAll(MultiMap<? extends K, ? extends V> map) {
        cachedHash = 0;
        super.putAll(map);
    }

    @Override
    public V removeAt(int i) {
        cachedHash = 0;
        return super.removeAt(i);
    }

    @Override
    public V setValueAt(int index, V value) {
        cachedHash = 0;
        return super.setValueAt(index, value);
    }

    @Override
    public V put(K k, V v) {
        cachedHash = 0;
        return super.put(k, v);
    }
}
