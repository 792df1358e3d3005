/*
 * Supplies a new SignalCollector on each get(), built from the executor that ExecutorHolder
 * returns and the values of four providers. The constructor stores its second to fifth arguments
 * as the config, options, state and context providers, in that order.
 */
package unnamed;

public final class SignalCollectorProvider implements ValueSupplier {
    public final SetProvider optionsProvider;
    public final SetProvider contextProvider;
    public final SetProvider stateProvider;
    public final SetProvider configProvider;

    public SignalCollectorProvider(SetProvider setProvider, SetProvider setProvider2, SetProvider setProvider3, SetProvider setProvider4, SetProvider setProvider5) {
        this.configProvider = setProvider2;
        this.optionsProvider = setProvider3;
        this.stateProvider = setProvider4;
        this.contextProvider = setProvider5;
    }

    @Override // unnamed.ValueSupplier
    public final Object get() {
        SignalExecutor executor = ExecutorHolder.getExecutor();
        // Each provider must be the type it is cast to here, and the config value must be a
        // SignalConfig, or get() throws ClassCastException.
        return new SignalCollector(executor, (SignalConfig) this.configProvider.get(), ((OptionsSupplier) this.optionsProvider).get(), ((StateSupplier) this.stateProvider).get(), ((ContextSource) this.contextProvider).getContext());
    }
}
