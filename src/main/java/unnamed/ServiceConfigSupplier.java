/*
 * Each get() builds a new ConfigSupplier from the ConfigHolder its provider currently returns,
 * paired with ExecutorTypes.SHARED.
 */
package unnamed;

public final class ServiceConfigSupplier implements ValueFactory {

    public final SetProvider source;

    public ServiceConfigSupplier(ServiceLocator serviceLocator, SetProvider setProvider) {
        this.source = setProvider;
    }

    @Override
    public final Object get() {
        ConfigHolder configHolder = (ConfigHolder) this.source.get();
        return new ConfigSupplier(configHolder, ExecutorTypes.SHARED);
    }
}
