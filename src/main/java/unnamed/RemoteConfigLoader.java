/*
 * Produces signal results as Deferred values and caches one result per loader. Depending on
 * SignalFlags.ASYNC_SIGNALS, it either builds a SignalClient synchronously from the component's
 * request info, or fetches remote signals and falls back to a local path on zzdxc. The
 * asynchronous transforms run on the given executor.
 */
package unnamed;

import com.google.android.gms.ads.internal.client.zzm;
import com.google.android.gms.ads.internal.client.zzx;
import com.google.android.gms.internal.ads.zzdxc;

import java.util.concurrent.Executor;

public final class RemoteConfigLoader
{
    public final SignalClientFactory signalsLoader;
    public final AdRequestComponent config;
    public final Executor executor;
    public SignalsResult cachedResult;
    
    public RemoteConfigLoader(final SignalClientFactory signalsLoader, final AdRequestComponent config, final Executor executor) {
        this.signalsLoader = signalsLoader;
        this.config = config;
        this.executor = executor;
    }
    
    /**
     * These static accessors let code that holds a loader read and write cachedResult and call
     * buildSignalClient.
     */
    public static SignalsResult getCachedResult(final RemoteConfigLoader loader) {
        return loader.cachedResult;
    }
    
    public static SignalClient buildSignalClientOf(final RemoteConfigLoader loader) {
        return loader.buildSignalClient();
    }
    
    public static void setCachedResult(final RemoteConfigLoader loader, final SignalsResult cachedResult) {
        loader.cachedResult = cachedResult;
    }
    
    public final Deferred getSignals() {
        // A cached result skips both paths and is returned already completed.
        if (this.cachedResult == null) {
            Deferred deferred;
            if (!(boolean)SignalFlags.ASYNC_SIGNALS.get()) {
                final SignalClient buildSignalClient = this.buildSignalClient();
                // Only the synchronous path stores the result here; the asynchronous chain is
                // handed this loader through its transform and fallback objects.
                this.cachedResult = new SignalsResult(null, buildSignalClient, null);
                deferred = DeferredOps.completed((Object)this.cachedResult);
            }
            else {
                final AdRequestComponent config = this.config;
                final SignalClientFactory signalsLoader = this.signalsLoader;
                deferred = (ChainableDeferred)DeferredOps.catching((ChainableDeferred)DeferredOps.transform(ChainableDeferred.from(config.getSignalSource().fetch(signalsLoader.getRequestInput())), new RemoteSignalsTransform(this), this.executor), zzdxc.class, new LocalSignalsFallback(this), this.executor);
            }
            // Both paths end in SignalsResultTransform on the executor, so the caller always gets
            // a Deferred.
            return DeferredOps.transform(deferred, new SignalsResultTransform(), this.executor);
        }
        return DeferredOps.completed((Object)this.cachedResult);
    }
    
    @Deprecated
    public final SignalClient buildSignalClient() {
        final AdRequestInfo requestInfo = this.config.getRequestInfo();
        final zzm adRequest = requestInfo.adRequest;
        final String adUnitId = requestInfo.adUnitId;
        final zzx extraOptions = requestInfo.extraOptions;
        return this.signalsLoader.createSignalClient(adRequest, adUnitId, extraOptions);
    }
}
