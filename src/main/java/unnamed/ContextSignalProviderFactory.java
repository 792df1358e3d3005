/*
 * Builds a new ContextSignalProvider on each get from SignalExecutors.get() and the context
 * module's context; the first constructor argument is not kept.
 */
package unnamed;

import android.content.Context;

public final class ContextSignalProviderFactory implements Supplier2 {
    public final LazyProvider contextProvider;

    public ContextSignalProviderFactory(LazyProvider unused, LazyProvider contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final ContextSignalProvider get() {
        SignalExecutor executor = SignalExecutors.get();
        Context context = ((ContextModule) this.contextProvider).getContext();
        return new ContextSignalProvider(executor, context);
    }
}
