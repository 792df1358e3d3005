/*
 * Reacts to ad request and load callbacks by optionally starting signal collection and then
 * reporting initialization. onRequestStarted always runs initializeIfEnabled, and onLoadEvent runs
 * it only when its own flag is on. initializeIfEnabled checks COLLECT_SIGNALS and hands the
 * context, version info, request identifier, the playback settings' request info and adsEnabled to
 * ConfigManager2. The response and message callbacks do nothing.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;
import com.google.android.gms.internal.ads.zzbuo;

public final class AdsSignalsLoader implements AdRequestListener, AdEventListener {
   public final Context context;
   public final AdRequestInfo adRequestInfo;
   public final VersionInfoParcel versionInfo;
   public final PlaybackSettings playbackSettings;
   public final InitializationListener initializationListener;
   public final AdsEnabled adsEnabled;

   public AdsSignalsLoader(final Context context, final AdRequestInfo adRequestInfo, final VersionInfoParcel versionInfoParcel, final PlaybackSettings playbackSettings, final InitializationListener initializationListener, final AdsEnabled signalManager) {
      this.context = context;
      this.adRequestInfo = adRequestInfo;
      this.versionInfo = versionInfoParcel;
      this.playbackSettings = playbackSettings;
      this.initializationListener = initializationListener;
      this.adsEnabled = signalManager;
   }

   @Override
   public final void onRequestStarted(final zzbuo zzbuo) {
      initializeIfEnabled();
   }

   /**
    * onInitialized runs whether or not collection started, so the listener is notified on every
    * call. That can mean more than once per request when load events also trigger this method.
    */
   private final void initializeIfEnabled() {
      final FlagKey flagKey = ConfigFlags.COLLECT_SIGNALS;
      // The flag value is unboxed here, so FlagProvider must return a non-null Boolean.
      if ((Boolean) FlagProvider.getInstance().getValue(flagKey)) {
         final Context context = this.context;
         final String identifier = this.adRequestInfo.identifier;
         final RequestInfo requestInfo = this.playbackSettings.getRequestInfo();
         ConfigManager2.getInstance().collectSignals(context, this.versionInfo, identifier, requestInfo, this.adsEnabled);
      }

      this.initializationListener.onInitialized();
   }

   @Override
   public final void onLoadEvent(final LoadEvent loadEvent) {
      final FlagKey flagKey = ConfigFlags.COLLECT_SIGNALS_ON_LOAD_EVENT;
      if ((Boolean) FlagProvider.getInstance().getValue(flagKey)) {
         this.initializeIfEnabled();
      }
   }

   @Override
   public final void onResponseReceived(final ResponseInfo responseInfo) {
   }

   @Override
   public final void onMessage(final String str) {
   }
}
