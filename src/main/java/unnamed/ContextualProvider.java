/*
 * Supplier that builds a new ClientService on each get() call. It combines the Context from the
 * first provider, a ServiceClient from the second provider and the background executor.
 */
package unnamed;

import android.content.Context;

public final class ContextualProvider implements Supplier {
    public final LazyProvider contextProvider;
    public final LazyProvider clientProvider;

    public ContextualProvider(LazyProvider provider, LazyProvider provider2, LazyProvider provider3) {
        this.contextProvider = provider;
        this.clientProvider = provider2;
    }

    @Override
    public final Object get() {
        // The first provider must be an ApplicationContextProvider, or this cast throws
        // ClassCastException.
        Context context = ((ApplicationContextProvider) this.contextProvider).getContext();
        ServiceClient client = (ServiceClient) this.clientProvider.get();
        TaskExecutor executor = ExecutorProvider.backgroundExecutor();

        return new ClientService(context, client, executor);
    }
}
