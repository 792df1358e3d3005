// Stand-in for Google Mobile Ads' AdFormat: the kinds of ad (no ad service here).
package com.google.android.gms.ads;

public enum AdFormat {
    BANNER, INTERSTITIAL, REWARDED, REWARDED_INTERSTITIAL, NATIVE, APP_OPEN_AD
}
