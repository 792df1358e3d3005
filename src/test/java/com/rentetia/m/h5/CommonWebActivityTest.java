/*
 * Opens the plain web page through DRouter with a URL and a title, and checks its progress bar
 * around page loads. Robolectric's WebView loads nothing, so each test calls the page's
 * WebViewClient and WebChromeClient by hand. onPageStarted should show the bar, progress 100
 * should hide it, and a later onPageStarted should show it again.
 */
package com.rentetia.m.h5;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import java.time.Duration;
import com.didi.drouter.api.DRouter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;

/** The plain web page (/web/common, as the price page opens its agreement) loads its address and shows its progress bar while the page starts. */
@RunWith(RobolectricTestRunner.class)
public class CommonWebActivityTest {

    @Test
    public void thePageShowsItsProgressWhileLoading() {
        // The API object supplies the base URL the page is pointed at.
        ApiStandIn api = Session.startApi();
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        String url = api.baseUrl() + "mobile/purchase-agreement";
        DRouter.build("/web/common").putExtra("key_web_url", url).putExtra("key_web_title", "Agreement").start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        CommonWebActivity page = Robolectric.buildActivity(CommonWebActivity.class, started).setup().get();
        // Three seconds of looper time let the page's start-up work, including loadUrl, run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The test takes the WebView as the first child of rootCLayout rather than finding it by
        // id.
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.rootCLayout)).getChildAt(0);
        // The shadow records the last URL passed to loadUrl.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void aSecondPageShowsTheProgressAgain() {
        ApiStandIn api = Session.startApi();
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        String url = api.baseUrl() + "mobile/purchase-agreement";
        DRouter.build("/web/common").putExtra("key_web_url", url).putExtra("key_web_title", "Agreement").start(app);
        CommonWebActivity page = Robolectric.buildActivity(CommonWebActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.rootCLayout)).getChildAt(0);
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        // Progress 100 marks the page as fully loaded.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After the wait, the bar is hidden, which is the state the second load starts from.
        assertEquals(View.GONE, page.findViewById(R.id.progress_bar).getVisibility());

        // a link followed in the same page loads a second page
        shadowOf(web).getWebViewClient().onPageStarted(web, api.baseUrl() + "mobile/privacy", null);
        shadowOf(Looper.getMainLooper()).idle();
        // The bar shows again for the new page.
        assertEquals(View.VISIBLE, page.findViewById(R.id.progress_bar).getVisibility());
    }
}
