/*
 * Checks that the web activity, started with a URL and a title in its intent, loads that URL into
 * its WebView, sizes the WebView to fill the space under the title bar, and exposes a JavaScript
 * bridge whose setTitle and closePage calls change the title bar and finish the activity. The test
 * builds the activity with Robolectric, runs the paused main looper, then reads the shadow WebView
 * and calls the bridge through reflection. It idles the looper after each bridge call so posted
 * work has run before anything is asserted.
 */
package com.rentetia.m.h5.normal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import com.rentetia.m.h5.R;
import java.lang.reflect.Method;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;
import standin.ApiStandIn;
import standin.Session;

/** The in-app web page loads its address; the page's JavaScript bridge sets the title and closes the page. */
@RunWith(RobolectricTestRunner.class)
public class H5ActivityTest {

    @Test
    public void pageLoadsAndItsBridgeDrivesTheScreen() throws Exception {
        // The local API's baseUrl prefixes the page address, so the URL the WebView last loaded
        // can be compared to it exactly.
        ApiStandIn api = Session.startApi();
        String url = api.baseUrl() + "h5/help";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5Activity.class)
                .putExtra("key_web_url", url).putExtra("key_web_title", "Help");
        H5Activity activity = Robolectric.buildActivity(H5Activity.class, intent).setup().get();
        // idleFor advances the paused main looper three seconds of simulated time, so tasks queued
        // during setup with delays up to that long run before the WebView is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        ShadowWebView web = shadowOf(activity.getWebView());
        assertEquals(url, web.getLastLoadedUrl());
        // the page takes the room under the title bar (Robolectric sets no frame on a WebView: its measure tells)
        View root = activity.getWindow().getDecorView();
        // A fixed 1080x1920 measure gives every view a measured height; the WebView must equal the
        // container's height minus the title bar's.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        View container = (View) activity.getWebView().getParent();
        assertEquals(container.getMeasuredHeight() - activity.findViewById(R.id.titleBar).getMeasuredHeight(), activity.getWebView().getMeasuredHeight());
        // The bridge is held as a plain Object, so its methods are found by reflection with their
        // exact String parameter.
        Object bridge = web.getJavascriptInterface("CXSWGroupInterface");
        Method setTitle = bridge.getClass().getMethod("setTitle", String.class);
        setTitle.invoke(bridge, "Printing guide");
        // Running the looper lets anything the bridge posted to the main thread apply the new
        // title before the text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Printing guide", activity.getTitleBar().getTitleTv().getText().toString());

        // closePage takes a String, and an empty one is enough to close the page.
        bridge.getClass().getMethod("closePage", String.class).invoke(bridge, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
