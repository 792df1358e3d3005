/*
 * Forwards loaded native ads to a NativeAdReceivedListener held only through a WeakReference, so
 * this listener never keeps it alive; once it is collected, loaded ads are dropped.
 */
package unnamed;

import com.google.android.gms.ads.nativead.NativeAd;

import java.lang.ref.WeakReference;

public class WeakNativeAdListener implements NativeAd.OnNativeAdLoadedListener {

    public final WeakReference<NativeAdReceivedListener> listenerRef;

    public WeakNativeAdListener(NativeAdReceivedListener adReceivedListener) {
        listenerRef = new WeakReference<>(adReceivedListener);
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        NativeAdReceivedListener listener = listenerRef.get();
        if (listener != null) {
            listener.onAdReceived(nativeAd);
        }
    }
}
