/*
 * Builds a TimedSourceComponent from a source component, a scheduled executor and a timeout flag
 * that are all read again on every get.
 */
package unnamed;

import java.util.concurrent.ScheduledExecutorService;

public final class TimedSourceComponentFactory implements ValueSupplier {

  public final LazyProvider requestProvider;
  public final LazyProvider executorProvider;

  public TimedSourceComponentFactory(
      LazyProvider requestProvider,
      LazyProvider executorProvider) {
    this.requestProvider = requestProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public final Object get() {
    // The request provider must actually be a SourceComponentFactory, or this cast throws
    // ClassCastException.
    SourceComponent request = ((SourceComponentFactory) this.requestProvider).get();
    ScheduledExecutorService executor = (ScheduledExecutorService) executorProvider.get();

    ConfigFlag timeoutFlag = ConfigFlags.requestTimeout;
    // The flag must hold an Integer; it is read on each call and widened to long.
    long timeout =
        ((Integer) FlagProvider.current().getValue(timeoutFlag)).intValue();

    return new TimedSourceComponent(request, timeout, executor);
  }
}
