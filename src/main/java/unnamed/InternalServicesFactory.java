/*
 * Assembles an InternalServices object from injected providers and static provider methods each
 * time get() is called. Nine providers are stored from the constructor. get() reads each in turn,
 * some through a plain get() and some through a cast to a narrower provider type. It adds a signal
 * executor, an ads component and an ads module from static sources. Nothing is cached, so each
 * call builds a new InternalServices from whatever the providers return at that moment.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

import java.util.concurrent.ScheduledExecutorService;

public final class InternalServicesFactory implements Supplier2 {
    public final LazyProvider clientProvider;
    public final LazyProvider contextProvider;
    public final LazyProvider versionInfoProvider;
    public final LazyProvider settingsProvider;
    public final LazyProvider stringProvider;
    public final LazyProvider adConfigProvider;
    public final LazyProvider signalProvider;
    public final LazyProvider executorProvider;
    public final LazyProvider taskProvider;

    /**
     * Providers are matched by position, so callers must pass them in exactly this order.
     */
    public InternalServicesFactory(LazyProvider clientProvider, LazyProvider contextProvider, LazyProvider versionInfoProvider,
            LazyProvider settingsProvider, LazyProvider unusedProvider1, LazyProvider stringProvider, LazyProvider adConfigProvider,
            LazyProvider signalProvider, LazyProvider unusedProvider2, LazyProvider unusedProvider3, LazyProvider executorProvider,
            LazyProvider taskProvider) {
        this.clientProvider = clientProvider;
        this.contextProvider = contextProvider;
        this.versionInfoProvider = versionInfoProvider;
        this.settingsProvider = settingsProvider;
        this.stringProvider = stringProvider;
        this.adConfigProvider = adConfigProvider;
        this.signalProvider = signalProvider;
        this.executorProvider = executorProvider;
        this.taskProvider = taskProvider;
    }

    @Override
    public final InternalServices get() {
        ClientInfo client = (ClientInfo) clientProvider.get();
        // These casts require ContextProvider, VersionInfoProvider and AdRequestInfoProvider
        // instances; any other LazyProvider throws ClassCastException here.
        Context context = ((ContextProvider) contextProvider).getContext();
        VersionInfoParcel versionInfo = ((VersionInfoProvider) versionInfoProvider).getVersionInfo();
        AdRequestInfo settings = ((AdRequestInfoProvider) settingsProvider).getAdRequestInfo();
        // The executor, ads component and ads module come from static methods, not from the stored
        // providers.
        SignalExecutor executor = SignalExecutors.getSignalExecutor();
        String packageName = (String) stringProvider.get();
        TaskCompleter adConfig = (TaskCompleter) adConfigProvider.get();
        SignalService signalService = (SignalService) signalProvider.get();
        AdsComponent adsComponent = AdsComponentProvider.provide();
        AdsModule adsModule = AdsModuleProvider.provide();
        ScheduledExecutorService scheduledExecutor = (ScheduledExecutorService) executorProvider.get();
        TaskHandler taskHandler = (TaskHandler) taskProvider.get();

        // Argument order must follow the InternalServices constructor.
        return new InternalServices(client, context, versionInfo, settings, executor, packageName, adConfig, signalService, adsComponent, adsModule, scheduledExecutor, taskHandler);
    }
}
