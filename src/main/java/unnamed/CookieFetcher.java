/*
 * Callable that reads the cookies stored for a URL taken from a configuration flag, returning an
 * empty string when no CookieManager was supplied.
 */
package unnamed;

import android.webkit.CookieManager;

import java.util.concurrent.Callable;

public final class CookieFetcher implements Callable {
  public final CookieManager cookieManager;

  public CookieFetcher(CookieManager cookieManager) {
    this.cookieManager = cookieManager;
  }

  @Override
  public final Object call() {
    CookieManager cookieManager = this.cookieManager;
    if (cookieManager == null) {
      return "";
    }
    FlagKey flagKey = ConfigFlags.cookieUrl;
    return cookieManager.getCookie((String) FlagProvider.getInstance().getValue(flagKey));
  }
}
