/*
 * Creates one SecondaryInstance when the class is initialised and exposes it as a static final
 * field.
 */
package unnamed;

public final class SecondaryInstanceHolder {
    public static final SecondaryInstance instance;

    static {
        instance = new SecondaryInstance();
    }
}
