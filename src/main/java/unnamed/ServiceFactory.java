/*
 * Builds a new ServiceClient on every get call from a context, a config and an executor, each
 * taken fresh from its provider.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

public final class ServiceFactory implements InstanceFactory {

    public final InstanceProvider contextProvider;
    public final InstanceProvider configProvider;
    public final InstanceProvider executorProvider;

    public ServiceFactory(InstanceProvider contextProvider, InstanceProvider configProvider, InstanceProvider executorProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public final Object get() {
        // Providers are read in the order context, config, executor; each cast fails with a
        // ClassCastException if a provider returns another type.
        Context context = (Context) contextProvider.get();
        ServiceConfig rootDomain = (ServiceConfig) configProvider.get();
        Executor pushBackground = (Executor) executorProvider.get();
        return new ServiceClient(context, rootDomain, pushBackground);
    }

}
