/*
 * Network stack that, for requests with method 0 whose URL matches a configured asset regex, first
 * tries a GmsCoreAssetClient fetch when PlayServicesUtil reports at least version 13400000. It
 * falls back to the base stack otherwise, or when that fetch returns null. newRequestQueue wires
 * this stack into a request queue backed by a file cache in the app's cache directory, and starts
 * the queue before returning it.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.internal.ads.zzapk;

import java.io.File;
import java.util.regex.Pattern;

public final class CachingNetworkStack extends NetworkStackBase {
    public final Context context;

    public CachingNetworkStack(Context context, RequestExecutor executor) {
        super(executor);
        this.context = context;
    }

    public static AdRequestQueue newRequestQueue(Context context) {
        CachingNetworkStack cachingNetworkStack = new CachingNetworkStack(context, new UrlConnectionExecutor(null, null));
        File cacheDir = new File(FilePaths.resolve(FileContext.get(), context.getCacheDir(), "admob_volley"));
        // 20971520 is 20 × 1024 × 1024. The executor passed above is built with two null
        // arguments.
        AdRequestQueue requestQueue = new AdRequestQueue(new FileCache(cacheDir, 20971520), cachingNetworkStack, 4);
        requestQueue.start();
        return requestQueue;
    }

    @Override
    public final AdNetworkResponse performRequest(NetworkRequest request) throws zzapk {
        if (request.getMethod() == 0) {
            String url = request.getUrl();
            if (Pattern.matches((String) FlagProvider.getInstance().get(ConfigFlags.ASSET_URL_REGEX), url)) {
                Context context = this.context;
                AdsEnvironment.getCoreFactory();
                if (PlayServicesUtil.hasMinimumVersion(context, 13400000)) {
                    AdNetworkResponse response = new GmsCoreAssetClient(this.context).fetch(request);
                    if (response != null) {
                        LogTags.debug("Got gmscore asset response: ".concat(String.valueOf(request.getUrl())));
                        return response;
                    }
                    // A null response is logged, and control falls through to the base stack
                    // below.
                    LogTags.debug("Failed to get gmscore asset response: ".concat(String.valueOf(request.getUrl())));
                }
            }
        }
        return super.performRequest(request);
    }
}
