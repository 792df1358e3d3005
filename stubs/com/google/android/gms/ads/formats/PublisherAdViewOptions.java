// Stand-in for Google Mobile Ads' PublisherAdViewOptions: manual-impression flag and two listener binders.
package com.google.android.gms.ads.formats;

import android.os.IBinder;

public final class PublisherAdViewOptions {
    private final boolean manualImpressionsEnabled;
    private final IBinder appEventListenerBinder;
    private final IBinder delayedBannerAdListenerBinder;

    public PublisherAdViewOptions(boolean manualImpressionsEnabled, IBinder appEventListenerBinder, IBinder delayedBannerAdListenerBinder) {
        this.manualImpressionsEnabled = manualImpressionsEnabled;
        this.appEventListenerBinder = appEventListenerBinder;
        this.delayedBannerAdListenerBinder = delayedBannerAdListenerBinder;
    }

    public boolean getManualImpressionsEnabled() {
        return manualImpressionsEnabled;
    }

    public IBinder getAppEventListenerBinder() {
        return appEventListenerBinder;
    }

    public IBinder getDelayedBannerAdListenerBinder() {
        return delayedBannerAdListenerBinder;
    }
}
