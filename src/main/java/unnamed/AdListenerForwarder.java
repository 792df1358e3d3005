/*
 * Forwards ad callbacks to an optional AdLoadListener: onAdClicked hands it the stored LoadedAd,
 * onAdLoaded hands it the value zzb() returns from the zze argument, and onAdFailedToLoad does
 * nothing.
 */
package unnamed;

import com.google.android.gms.ads.internal.client.zze;

public final class AdListenerForwarder extends AdEventListenerBase
{
    public final AdLoadListener listener;
    public final LoadedAd eventListener;
    
    public AdListenerForwarder(final AdLoadListener listener, final LoadedAd eventListener) {
        this.listener = listener;
        this.eventListener = eventListener;
    }
    
    @Override
    public final void onAdClicked() {
        // A null listener turns each forwarding callback into a no-op.
        if (this.listener != null) {
            this.listener.onAdLoaded(this.eventListener);
        }
    }
    
    @Override
    public final void onAdFailedToLoad(final int n) {
    }
    
    @Override
    public final void onAdLoaded(final zze adError) {
        if (this.listener != null) {
            this.listener.onLoadFailed(adError.zzb());
        }
    }
}
