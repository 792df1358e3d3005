/*
 * Loads and renders interstitial ads through a mediation adapter held in an AdapterHolder. loadAd
 * asks the adapter to fetch the ad. buildAd wraps the adapter's show calls in an
 * InterstitialRenderer, has the factory create a component from it, and wires events between the
 * component and the adapter.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;
import com.google.android.gms.internal.ads.zzdey;
import com.google.android.gms.internal.ads.zzefk;
import com.google.android.gms.internal.ads.zzfbh;

import java.util.concurrent.Executor;

public final class InterstitialAdLoader implements AdapterRenderer {
    public final Context context;
    public final VersionInfoParcel versionInfo;
    public final InterstitialComponentFactory loader;
    public final Executor executor;

    public InterstitialAdLoader(Context context, VersionInfoParcel versionInfo, InterstitialComponentFactory loader, Executor executor) {
        this.context = context;
        this.versionInfo = versionInfo;
        this.loader = loader;
        this.executor = executor;
    }

    @Override
    public final Object buildAd(ServerTransaction transaction, AdConfiguration configuration, AdapterHolder holder) throws zzfbh, zzefk {
        RenderingInput renderingInput = new RenderingInput(transaction, configuration, holder.adapterId);
        // The lambda runs only when the ad is shown, not during buildAd. It receives
        // immersiveMode, the context to show in, and a callback.
        InterstitialRenderer renderer = new InterstitialRenderer((immersiveMode, showContext, callback) -> {
            try {
                ((MediationAdapter) holder.adapter).setImmersiveMode(immersiveMode);
                int clientJarVersion = versionInfo.clientJarVersion;
                // For example, with the flag at 5 and clientJarVersion 4, the context-free
                // showInterstitial() is used; at 5 or above, showContext is passed.
                ConfigFlag flag = ConfigFlags.INTERSTITIAL_CONTEXT_SHOW_MIN_VERSION;
                // Older client jars cannot show with a context.
                if (clientJarVersion < ((Integer) FlagRegistry.getFlagSource().getValue(flag)).intValue()) {
                    ((MediationAdapter) holder.adapter).showInterstitial();
                    return;
                }
                ((MediationAdapter) holder.adapter).showInterstitial(showContext);
            } catch (zzfbh e) {
                int logLevel = LogSettings.level;
                Logger.error("Cannot show interstitial.");
                // A show failure is rethrown as zzdey, carrying the cause of the adapter's
                // exception.
                throw new zzdey(e.getCause());
            }
        }, null);
        AdComponent component = this.loader.create(renderingInput, renderer);
        // Adapter-bound events from the component are delivered on this.executor. The holder's
        // listener proxy then forwards events to the component's handler.
        component.getEventEmitter().addListener(new AdapterEventListener((MediationAdapter) holder.adapter), this.executor);
        ((AdapterListenerProxy) holder.listener).setEventListener(component.getEventHandler());
        return component.getAd();
    }

    @Override
    public final void loadAd(ServerTransaction transaction, AdConfiguration configuration, AdapterHolder holder) throws zzfbh {
        // holder.adapter and holder.listener must be a MediationAdapter and a MediationListener,
        // or these casts throw.
        MediationAdapter adapter = (MediationAdapter) holder.adapter;
        AdRequestInfo adRequestInfo = transaction.request.info;
        // Server parameters are passed as their toString() text, and settings as JSON produced by
        // AdConfigUtil.
        String serverParameters = configuration.serverParameters.toString();
        String adapterSettings = AdConfigUtil.toJsonString(configuration.settings);
        Context context = this.context;
        MediationListener listener = (MediationListener) holder.listener;

        adapter.loadInterstitialAd(context, adRequestInfo.adRequest, serverParameters, adapterSettings, listener);
    }
}
