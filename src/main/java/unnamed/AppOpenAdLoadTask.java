/*
 * Runnable that performs a single app open ad load. It hands the context, ad unit id, the
 * request's internal request and the callback to a new AppOpenAdLoader. Any IllegalStateException
 * thrown while building or loading goes to the context's CrashReporter under "AppOpenAd.load" and
 * does not escape run().
 */
package unnamed;

import android.content.Context;

/** Loads an app open ad. */
public final class AppOpenAdLoadTask implements Runnable {

  public final Context context;
  public final String adUnitId;
  public final BaseAdRequest adRequest;
  public final AppOpenAdBase.LoadCallback loadCallback;

  public AppOpenAdLoadTask(
      Context context, String adUnitId, BaseAdRequest adRequest, AppOpenAdBase.LoadCallback loadCallback) {
    this.context = context;
    this.adUnitId = adUnitId;
    this.adRequest = adRequest;
    this.loadCallback = loadCallback;
  }

  @Override
  public final void run() {
    Context context = this.context;
    String adUnitId = this.adUnitId;
    BaseAdRequest adRequest = this.adRequest;
    AppOpenAdBase.LoadCallback loadCallback = this.loadCallback;
    try {
      (new AppOpenAdLoader(context, adUnitId, adRequest.getInternalRequest(), loadCallback)).load();
    } catch (IllegalStateException e) {
      CrashReporter.forContext(context).report(e, "AppOpenAd.load");
    }
  }
}
