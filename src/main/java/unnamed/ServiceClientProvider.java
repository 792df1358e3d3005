/*
 * Builds a ServiceClient on each get call from four lazily supplied parts: an activity handle, a
 * signal executor, a logging interceptor and a Lynx service. The first two come from the generic
 * get, while the last two cast their delegates to concrete provider types and call those types'
 * own get methods.
 */
package unnamed;

public final class ServiceClientProvider implements Supplier2 {
    public final LazyProvider activityProvider$delegate;
    public final LazyProvider executorServiceProvider$delegate;
    public final LazyProvider loggingInterceptorProvider$delegate;
    public final LazyProvider lynxServiceProvider$delegate;

    public ServiceClientProvider(LazyProvider activityProvider, LazyProvider executorServiceProvider, LazyProvider loggingInterceptorProvider, LazyProvider lynxServiceProvider) {
        this.activityProvider$delegate = activityProvider;
        this.executorServiceProvider$delegate = executorServiceProvider;
        this.loggingInterceptorProvider$delegate = loggingInterceptorProvider;
        this.lynxServiceProvider$delegate = lynxServiceProvider;
    }

    @Override
    public final Object get() {
        ActivityHandle activityHandle = (ActivityHandle) this.activityProvider$delegate.get();
        SignalExecutor signalExecutor = (SignalExecutor) this.executorServiceProvider$delegate.get();
        // This delegate must be a LoggingInterceptorProvider, not just any LazyProvider, or the
        // cast throws.
        LoggingInterceptor loggingInterceptor = ((LoggingInterceptorProvider) this.loggingInterceptorProvider$delegate).get();
        LynxService lynxService = ((LynxServiceProvider) this.lynxServiceProvider$delegate).get();
        // The constructor takes the Lynx service before the logging interceptor, the reverse of
        // the order they are fetched in.
        return new ServiceClient(activityHandle, signalExecutor, lynxService, loggingInterceptor);
    }
}
