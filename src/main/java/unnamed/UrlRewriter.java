package unnamed;

import android.net.Uri;
import android.text.TextUtils;

/** Rewrites a URL with the given value when the configured flags allow it. */
public final class UrlRewriter implements ValueTransformer {

  public final String url;

  public UrlRewriter(String url) {
    this.url = url;
  }

  @Override
  public final Object apply(Object input) {
    String value = (String) input;
    ClickTracker tracker = ClickTrackers.DEFAULT;
    String ping = url;
    if (value != null) {
      // With REWRITE_AD_HOSTS_ONLY on, breaking out of this block means the host ended with a
      // listed suffix; finishing the loop falls through to the return below.
      rewrite: {
        if (((Boolean) UrlFlags.REWRITE_AD_HOSTS_ONLY.get()).booleanValue()) {
          String[] organicConversionIdArray = new String[] {
              ".doubleclick.net", ".googleadservices.com", ".googlesyndication.com"
          };
          String host = Uri.parse(ping).getHost();
          for (String organicConversionId : organicConversionIdArray) {
            if (host.endsWith(organicConversionId)) {
              break rewrite;
            }
          }
          // Only ad hosts are rewritten.
          return ping;
        }
      }
      String organicConversionId = (String) UrlFlags.URL_PLACEHOLDER.get();
      String campaignName = (String) UrlFlags.QUERY_PARAMETER.get();
      if (!TextUtils.isEmpty(organicConversionId)) {
        ping = ping.replace(organicConversionId, value);
      }
      if (!TextUtils.isEmpty(campaignName)) {
        Uri parsedUrl = Uri.parse(ping);
        if (TextUtils.isEmpty(parsedUrl.getQueryParameter(campaignName))) {
          return parsedUrl.buildUpon().appendQueryParameter(campaignName, value).toString();
        }
      }
    }
    return ping;
  }
}
