/*
 * Holds a fixed key and value and writes them into whichever KeyValueTarget is passed to accept.
 */
package unnamed;

public final class KeyValueSetter implements Consumer3 {
    public final String key;
    public final String value;

    public KeyValueSetter(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final void accept(Object obj) {
        KeyValueTarget target = (KeyValueTarget)obj;
        target.set(this.key, this.value);
    }
}
