/*
 * Creates one PrimaryInstance when the class is initialised and exposes it as a static final
 * field.
 */
package unnamed;

public final class PrimaryInstanceHolder {
    public static final PrimaryInstance instance;

    static {
        instance = new PrimaryInstance();
    }
}
