/*
 * Holds option values keyed by OptionKey and returns a key's default when no value is stored. It
 * feeds every entry into a MessageDigest through its key, and equality, hashing and toString all
 * delegate to the backing map.
 */
package unnamed;

import java.security.MessageDigest;

public final class KeyedOptions implements DigestWritable {
    public final ArrayMap<OptionKey<?>, Object> values = new CachedHashMap<>();

    /**
     * Unchecked cast: this holds only if put was the sole way values entered the map, since put
     * ties each value to its key's type T.
     */
    public static <T> void updateEntry(OptionKey<T> optionkey, Object obj, MessageDigest messagedigest) {
        optionkey.update((T) obj, messagedigest);
    }

    @Override // unnamed.DigestWritable
    public void updateDigest(MessageDigest messagedigest) {
        // Visits entries by index in the map's own order, and each key writes its own value into
        // the digest.
        for (int i = 0; i < this.values.size(); i++) {
            OptionKey<?> optionkey = this.values.keyAt(i);
            Object obj = this.values.valueAt(i);
            KeyedOptions.updateEntry(optionkey, obj, messagedigest);
        }
    }

    public <T> T getValue(OptionKey<T> optionkey) {
        // A key stored with a null value is present, so null is returned rather than the default.
        if (this.values.containsKey(optionkey)) {
            return (T) this.values.get(optionkey);
        }
        return optionkey.getDefaultValue();
    }

    public void putAll(KeyedOptions other) {
        this.values.putAll(other.values);
    }

    public KeyedOptions remove(OptionKey<?> optionkey) {
        this.values.remove(optionkey);
        return this;
    }

    @Override
    public boolean equals(Object object) {
        boolean flag;
        if (object instanceof KeyedOptions) {
            flag = this.values.equals(((KeyedOptions)object).values);
        }
        else {
            flag = false;
        }
        return flag;
    }

    public <T> KeyedOptions put(OptionKey<T> optionkey, T object) {
        this.values.put(optionkey, object);
        return this;
    }

    @Override
    public int hashCode() {
        return this.values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{values=" + this.values + '}';
    }
}
