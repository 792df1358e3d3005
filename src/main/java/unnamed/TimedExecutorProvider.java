/*
 * Supplies a new TimedExecutor on every get, built from the clock, state, scheduler and owner
 * providers plus the default signal executor.
 */
package unnamed;

import java.util.concurrent.ScheduledExecutorService;

public final class TimedExecutorProvider implements Supplier2 {
   public final LazyProvider clockSupplier;
   public final LazyProvider configSupplier;
   public final LazyProvider executorSupplier;
   public final LazyProvider ownerSupplier;

   /**
    * The fourth provider is accepted but not stored.
    */
   public TimedExecutorProvider(LazyProvider clockSupplier, LazyProvider configSupplier, LazyProvider executorSupplier, LazyProvider ignoredSupplier, LazyProvider ownerSupplier) {
      this.clockSupplier = clockSupplier;
      this.configSupplier = configSupplier;
      this.executorSupplier = executorSupplier;
      this.ownerSupplier = ownerSupplier;
   }

   @Override
   public final Object get() {
      AdClock clock = (AdClock)this.clockSupplier.get();
      // The config and owner providers are cast to their module types and queried directly, so
      // passing other LazyProvider types throws ClassCastException.
      AdState state = ((AdStateModule)this.configSupplier).provideState();
      ScheduledExecutorService scheduler = (ScheduledExecutorService)this.executorSupplier.get();
      SignalExecutor executor = SignalExecutors.defaultExecutor();
      String owner = ((OwnerModule)this.ownerSupplier).provideOwner();
      return new TimedExecutor(clock, state, scheduler, executor, owner);
   }
}
