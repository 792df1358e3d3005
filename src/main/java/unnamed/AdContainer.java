/*
 * Defines the contract for an object that hosts an ad. It combines the AdViewHost, AdSurface and
 * AdEventSink roles. It stores ad responses under string keys, holds the current AdSpec, state,
 * refresh settings and minimum height, and exposes the context, activity, web view, controller and
 * size data.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

public interface AdContainer extends AdViewHost, AdSurface, AdEventSink {

  int getRequestCode();

  /**
   * Stores an AdComponent under a key; getAdComponent reads it back with the same key.
   */
  void putAdResponse(String key, AdComponent responseAdComponent);

  void setAdSpec(AdSpec ad);

  void setAdState(int state);

  AdComponent getAdComponent(String key);

  void setAutoRefresh(boolean autoRefresh);

  void setRefreshInterval(int refreshInterval);

  AdSizeInfo getAdSizeInfo();

  void setMinHeight(int minHeight);

  AdStateListener getAdListener();

  String getAdUnitId();

  Activity getActivity();

  AdController getAdController();

  VersionInfoParcel getVersionInfo();

  Context getContext();

  AdSpec getAdSpec();

  AdWebView getWebView();

  /**
   * Takes an int state code, separate from the one given to setAdState.
   */
  void setTransitionState(int state);

  void setOverlay(boolean exclusive, long lastClickTime);

  void setBackgroundColor(int color);

  void onDestroyAd();

  int getAdWidth();

  int getAdHeightPx();

  String getAdUnitPath();

  void onAdReady();
}
