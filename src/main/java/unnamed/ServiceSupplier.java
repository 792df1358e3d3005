/*
 * Supplies the shared SignalExecutor held in ConstantsHolder, passing it through
 * Checks.checkNotNull before returning it. get delegates to the same lookup, and getInstance
 * returns the instance held in RegistryHolder.
 */
package unnamed;

public final class ServiceSupplier implements ValueSupplier {

    public static ServiceSupplier getInstance() {
        return RegistryHolder.REGISTRY;
    }

    public static SignalExecutor provideService() {
        SignalExecutor executor = ConstantsHolder.signalExecutor;
        Checks.checkNotNull(executor);
        return executor;
    }

    @Override
    public final Object get() {
        return ServiceSupplier.provideService();
    }

}
