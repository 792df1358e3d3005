/*
 * Builds a new CompositeService on every get() call from a monitoring client, a scheduler client
 * and a rate-limiter client pulled from three lazy providers.
 */
package unnamed;

public final class CompositeProvider2 implements Supplier2 {
  public final LazyProvider monitoringClientProvider;
  public final LazyProvider scheduledExecutorServiceProvider;
  public final LazyProvider rateLimiterClientProvider;

  public CompositeProvider2(LazyProvider monitoringClientProvider, LazyProvider scheduledExecutorServiceProvider, LazyProvider rateLimiterClientProvider) {
    this.monitoringClientProvider = monitoringClientProvider;
    this.scheduledExecutorServiceProvider = scheduledExecutorServiceProvider;
    this.rateLimiterClientProvider = rateLimiterClientProvider;
  }

  @Override
  public final CompositeService get() {
    // Providers are queried once per call, in argument order. A provider that yields another type
    // fails here with a ClassCastException.
    return new CompositeService(
        (MonitoringClient) this.monitoringClientProvider.get(),
        (SchedulerClient) this.scheduledExecutorServiceProvider.get(),
        (RateLimiterClient) this.rateLimiterClientProvider.get());
  }
}
