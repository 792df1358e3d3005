/*
 * Tests the scanner that the /scan/main route opens from home, which is built as an explicit
 * pageType of 9. The tests call handleCode directly with a decoded string and check where the
 * string goes. A web-login link adds the scanLogin fragment and starts no activity, and a share
 * link also starts none. A serial number fills fragment_container, and an empty string shows a
 * toast.
 */
package com.rentetia.sdprinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import com.didi.drouter.api.DRouter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.ApiStandIn;
import standin.Session;

/** The home's scanner (/scan/main) hands a web-login code to its confirmation and a share link to the share-join
 * page (no web page for either), a serial number to the box code page, and tells of an empty scan. */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {
    /**
     * This is a fresh server for each test, since JUnit 4 builds a new instance per method.
     */
    private final ApiStandIn api = Session.startApi();

    /**
     * DRouter resolves the route and starts the activity on the application. The shadow catches
     * the intent it started, and that intent builds the page, so route extras reach the activity
     * as the app sends them.
     */
    private ScanActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        Bundle home = new Bundle();
        // Type 9 is the value the home passes.
        home.putInt("pageType", 9);
        DRouter.build("/scan/main").putExtras(home).start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(ScanActivity.class, started).setup().get();
    }

    @Test
    public void aScannedWebLoginCodeOpensTheConfirmation() {
        api.seedUser("flutter-scan@example.com", "pw");
        Session.login("flutter-scan@example.com", "pw");
        ScanActivity page = open();
        page.handleCode("https://www.printhub.example/scan-code?i=qr-home-1&geo=en");
        // The fragment transaction runs only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(page.getSupportFragmentManager().findFragmentByTag("scanLogin"));
        // The assertion is null because the link stays in the app, and no browser or other
        // activity is started.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());  // no web page

        // A second page is opened, so this code is handled with no state left from the first.
        open().handleCode("https://share.app.example/scan-code?type=26&code=SHARE42");  // to the share-join page, not the web
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aSerialNumberOpensTheBoxCodePageAndAnEmptyScanIsTold() {
        ScanActivity page = open();
        page.handleCode("PH-SERIAL-42");
        shadowOf(Looper.getMainLooper()).idle();
        // A serial number fills the page's fragment container in place of a new activity.
        assertNotNull(page.getSupportFragmentManager().findFragmentById(R.id.fragment_container));

        // The empty-string check needs no idle, since the toast is already recorded when
        // handleCode returns.
        open().handleCode("");
        assertEquals(RuntimeEnvironment.getApplication().getString(com.rentetia.baselibrary.R.string.text_qr_code_result_empty),
                ShadowToast.getTextOfLatestToast());
    }
}
