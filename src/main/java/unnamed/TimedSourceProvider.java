/*
 * Builds a TimedSource on each get call from an inner source, a scheduled executor and a delay
 * read from a config flag.
 */
package unnamed;

import java.util.concurrent.ScheduledExecutorService;

public final class TimedSourceProvider implements Supplier2 {
    public final LazyProvider executorProvider$delegate;
    public final LazyProvider innerSourceProvider$delegate;

    public TimedSourceProvider(LazyProvider innerSourceProvider, LazyProvider executorProvider) {
        this.innerSourceProvider$delegate = innerSourceProvider;
        this.executorProvider$delegate = executorProvider;
    }

    @Override
    public final Object get() {
        // The inner source delegate must be an InnerSourceProvider, since its own get method is
        // called after the cast.
        InnerSource innerSource = ((InnerSourceProvider) this.innerSourceProvider$delegate).get();
        ScheduledExecutorService scheduledExecutorService = (ScheduledExecutorService) this.executorProvider$delegate.get();
        FlagKey flagKey = ConfigFlags.delayFlag;
        // The delay is read from the flag on every call, so a changed flag affects only sources
        // built afterwards; the Integer is widened to long, and a null value would throw.
        long delay = ((Integer) FlagProvider.getInstance().getValue(flagKey)).intValue();
        return new TimedSource(
            innerSource,
            delay,
            scheduledExecutorService
        );
    }
}
