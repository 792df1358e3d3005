/*
 * Supplier that returns a new DefaultValue on each call, plus a shared instance.
 */
package unnamed;

public final class ProviderFactory implements Supplier2 {
    @Override
    public final Object get() {
        return new DefaultValue();
    }
    public static ProviderFactory getInstance() {
        return ProviderFactoryHolder.INSTANCE;
    }
}
