/*
 * AsyncTask that, off the main thread, waits up to 1000 ms for the owner's result future and
 * stores the result, then returns the owner's URL. onPostExecute loads that URL into the owner's
 * web view.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class UrlLoadTask extends AsyncTask<Void, Void, String> {
    public final WebViewHost owner;

    public UrlLoadTask(WebViewHost webViewRuntime, UrlCallback urlCallback) {
        this.owner = webViewRuntime;
    }

    @Override
    public final String doInBackground(Void[] voidArr) {
        try {
            // Interruption, a failed future and a timeout are only logged, and the URL is still
            // returned, so this wait lasts at most about one second before loading goes ahead.
            WebViewHost.setResult(this.owner, (ResultData) WebViewHost.getResultFuture(this.owner).get(1000L, TimeUnit.MILLISECONDS));
        } catch (InterruptedException e) {
            int level = LogTags.level;
            Logger2.error("", e);
        } catch (ExecutionException e2) {
            int level = LogTags.level;
            Logger2.error("", e2);
        } catch (TimeoutException e3) {
            int level = LogTags.level;
            Logger2.error("", e3);
        }
        return this.owner.getUrl();
    }

    @Override
    public final void onPostExecute(String str) {
        String str2 = str;
        WebViewHost webViewRuntime = this.owner;
        // Runs on the main thread; nothing loads if getWebView returns null or no URL was
        // produced.
        if (WebViewHost.getWebView(webViewRuntime) == null || str2 == null) {
            return;
        }
        WebViewHost.getWebView(webViewRuntime).loadUrl(str2);
    }
}
