/*
 * Supplies a TokenSignal as a deferred result. When the skip flag covers a trustless provider,
 * when signalType is 2, or when the app is not enabled, an immediate TokenSignal(null) is
 * returned. Otherwise the signal is built on the clock executor under a timeout, and a failure is
 * reported and replaced by TokenSignal(null).
 */
package unnamed;

import java.util.Arrays;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class TrustlessTokenSignalProvider implements SignalSource {
   public final ExceptionReporter config;
   public final SignalExecutor clock;
   public final int appId;
   public final int signalType;
   public final ScheduledExecutorService scheduler;
   public final boolean trustless;
   public final boolean useTokenSignal;

   /**
    * context and name are not stored.
    */
   public TrustlessTokenSignalProvider(ExceptionReporter config, boolean useTokenSignal, boolean trustless, SignalContext context, SignalExecutor clock, String name, ScheduledExecutorService scheduler, int appId, int signalType) {
      this.config = config;
      this.useTokenSignal = useTokenSignal;
      this.trustless = trustless;
      this.clock = clock;
      this.scheduler = scheduler;
      this.appId = appId;
      this.signalType = signalType;
   }

   @Override
   public final int getKey() {
      return 50;
   }

   @Override
   public final Deferred getSignal() {
      FlagKey flag;
      boolean enabled;
      // The skip flag applies only when this provider is trustless.
      if((Boolean)FlagProvider.getInstance().getValue(flag = ConfigFlags.SKIP_TRUSTLESS_TOKEN) && this.trustless) {
         return FutureUtils.immediate(new TokenSignal(null));
      } else {
         if(this.signalType != 2) {
            flag = ConfigFlags.TOKEN_ID_LIST_ENABLED;
            if((Boolean)FlagProvider.getInstance().getValue(flag)) {
               flag = ConfigFlags.TOKEN_ID_LIST;
               // Example: a flag value of 12,34 with appId 34 enables the signal; entries are
               // compared as exact strings, so a space around an id prevents a match.
               enabled = Arrays.asList(((String)FlagProvider.getInstance().getValue(flag)).split(",")).contains(String.valueOf(this.appId));
            } else {
               enabled = this.useTokenSignal;
            }

            if(enabled) {
               // The timeout is tokenTimeout milliseconds, run on the scheduler; any Exception is
               // reported under TrustlessTokenSignal and turned into TokenSignal(null).
               return FutureUtils.catching(FutureUtils.withTimeout(FutureUtils.transform(FutureUtils.immediate(null), (FutureFunction<String, TokenSignal>) TokenSignal::new, this.clock), (Long)SignalTimeouts.tokenTimeout.value(), TimeUnit.MILLISECONDS, this.scheduler), Exception.class, (FutureFunction<Exception, TokenSignal>) error -> {
                  this.config.report(error, "TrustlessTokenSignal");
                  return new TokenSignal(null);
               }, this.clock);
            } else {
               return FutureUtils.immediate(new TokenSignal(null));
            }
         } else {
            return FutureUtils.immediate(new TokenSignal(null));
         }
      }
   }
}
