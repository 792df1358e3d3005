/*
 * Holds three named constants, TINK, CRUNCHY and NO_PREFIX, and toString returns the name. equals
 * is not overridden and the constructor is public, so equal names do not make equal instances.
 */
package unnamed;

public final class KeyPrefixVariant {
    public static final KeyPrefixVariant TINK = new KeyPrefixVariant("TINK");
    public static final KeyPrefixVariant CRUNCHY = new KeyPrefixVariant("CRUNCHY");
    public static final KeyPrefixVariant NO_PREFIX = new KeyPrefixVariant("NO_PREFIX");
    public final String name;

    public KeyPrefixVariant(String string) {
        this.name = string;
    }

    @Override
    public final String toString() {
        return this.name;
    }
}
