/*
 * Runnable that loads a rewarded interstitial ad for an ad unit, passing the request's data and
 * the given callback, and sends any IllegalStateException from the loader to ErrorReporter instead
 * of letting it escape.
 */
package unnamed;

import android.content.Context;

public final class RewardedInterstitialLoader implements Runnable {
	public final Context context;
	public final String adUnitId;
	public final AppOpenAdConfig request;
	public final LoadCallback callback;

	public RewardedInterstitialLoader(Context context, String adUnitId, AppOpenAdConfig appOpenAdConfig, LoadCallback callback) {
		this.context = context;
		this.adUnitId = adUnitId;
		this.request = appOpenAdConfig;
		this.callback = callback;
	}

	@Override
	public final void run() {
		Context context = this.context;
		String adUnitId = this.adUnitId;
		// The AppOpenAdConfig is used through its BaseAdRequest type, since only getRequestData is
		// needed here.
		BaseAdRequest request = this.request;
		LoadCallback callback = this.callback;
		try {
			new RewardedInterstitialAdLoader(context, adUnitId).load(request.getRequestData(), callback);
		} catch (IllegalStateException e) {
			ErrorReporter.get(context).report(e, "RewardedInterstitialAdManager.load");
		}
	}
}
