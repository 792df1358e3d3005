/*
 * Runnable that holds everything needed for one ad load and starts the load when run. run turns
 * the request source into request data and passes it, with context, format and ad unit id, to a
 * new AdQueryLoader whose result goes to loadCallback.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;

public final class AdLoadTask implements Runnable {
    public final Context context;
    public final AdFormat adFormat;
    public final AdRequestSource requestProvider;
    public final String adUnitId;
    public final LoadResultCallback loadCallback;

    public AdLoadTask(
            Context context,
            AdFormat adFormat,
            final AdRequestSource requestProvider,
            String adUnitId,
            LoadResultCallback loadCallback) {
        this.context = context;
        this.adFormat = adFormat;
        this.requestProvider = requestProvider;
        this.adUnitId = adUnitId;
        this.loadCallback = loadCallback;
    }

    @Override
    public final void run() {
        // A null source gives a null request instead of an exception.
        final AdRequestData adRequest = requestProvider == null ? null : requestProvider.toRequestData();
        new AdQueryLoader(context, adFormat, adRequest, adUnitId).load(loadCallback);
    }
}
