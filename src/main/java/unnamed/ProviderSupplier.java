/*
 * Each get() call fetches a fresh value from the delegate, casts it to ConfigSource and returns a
 * new supplier using ExecutorTypes.DEFAULT; the module argument is not kept.
 */
package unnamed;

/** Wraps the delegate's value in a {@link ConfigSupplier}. */
public final class ProviderSupplier implements ValueSupplier {

    public final SetProvider delegate;

    public ProviderSupplier(SupplierModule module, SetProvider delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object get() {
        ConfigSource source = (ConfigSource) delegate.get();
        return new ConfigSupplier(source, ExecutorTypes.DEFAULT);
    }
}
