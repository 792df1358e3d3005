/*
 * Adapts ads-library load callbacks to a LoadableAd.LoadCallback. A loaded ad is wrapped in a
 * RemoteAdWrapper together with the ad unit id, and a failure is converted to an AdLoadError
 * before it is forwarded.
 */
package unnamed;

import com.google.android.gms.ads.internal.client.zze;

public final class RewardedAdCallbackWrapper extends AdCallbackStub2 {
    public final LoadableAd.LoadCallback mListener;
    public final String mAdUnitId;

    public RewardedAdCallbackWrapper(LoadableAd.LoadCallback listener, String adUnitId) {
        this.mListener = listener;
        this.mAdUnitId = adUnitId;
    }

    @Override
    public final void onAdLoaded(RemoteAd ad) {
        // With a null listener, the result is dropped silently.
        if (mListener != null) {
            RemoteAdWrapper output = new RemoteAdWrapper(ad, mAdUnitId);
            mListener.onAdLoaded(output);
        }
    }

    @Override
    public final void onAdFailedToLoad(zze error) {
        if (mListener != null) {
            AdLoadError adError = error.zzb();
            mListener.onAdFailedToLoad(adError);
        }
    }

    @Override
    public final void onRewardFailed(int errorCode) {

    }
}
