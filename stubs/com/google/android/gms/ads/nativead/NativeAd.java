// Stand-in for Google Mobile Ads' NativeAd: a loaded native ad (none ever loads here) and its load listener.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract void destroy();
}
