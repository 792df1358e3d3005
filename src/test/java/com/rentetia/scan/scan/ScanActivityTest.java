/*
 * Tests that the native scanner sends a decoded string to a different place for each pageType
 * extra. With type 2, a web-login URL makes the app call confirmQr on the server with the URL's i
 * parameter and scene 1, and the scanLogin fragment is added. With type 8, the text comes back to
 * the caller as an OK result, and with type 1 a click on the hint opens a help dialog. Each test
 * gets its scanner from open(), which starts the activity by explicit intent and skips routing.
 */
package com.rentetia.scan.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import com.didi.drouter.api.DRouter;
import com.rentetia.scan.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import standin.ApiStandIn;
import standin.Session;

/** The native scanner sends what it reads where the page type wants it. */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {
    /**
     * JUnit 4 builds a new instance for each test method, so this is evaluated once per test;
     * seedUser and calls() work on this server.
     */
    private final ApiStandIn api = Session.startApi();

    /** The native scanner, started with its page type (the route /scan/main resolves to the Flutter scanner). */
    private ScanActivity open(int pageType) {
        // Initialised on every open, before setup() runs the activity's lifecycle.
        DRouter.init(RuntimeEnvironment.getApplication());
        // An explicit intent to ScanActivity, because the /scan/main route would reach the other
        // scanner; pageType alone picks what onScanStepResult does.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class).putExtra("pageType", pageType);
        // setup() runs create, start and resume, so the page can take a result at once.
        return Robolectric.buildActivity(ScanActivity.class, start).setup().get();
    }

    @Test
    public void aScannedWebLoginCodeOpensTheConfirmationWhichAsksTheServer() {
        // The user is seeded and signed in before the page opens.
        api.seedUser("scan-carol@example.com", "pw");
        Session.login("scan-carol@example.com", "pw");
        ScanActivity page = open(2);

        // what the camera's decoder reports for a web-login code
        page.onScanStepResult("https://www.printhub.example/scan-code?i=qr-scan-1");
        // The confirmation asks the server off the main thread, so the test polls the recorded
        // confirmQr calls until one carries qrCode qr-scan-1 (the i parameter of the scanned URL)
        // and scene 1.
        Session.await(() -> api.calls("api/account/confirmQr").stream()
                .anyMatch(c -> c.get("qrCode").getAsString().equals("qr-scan-1") && c.get("scene").getAsInt() == 1));
        // The confirmation is the fragment added under the scanLogin tag.
        assertNotNull(page.getSupportFragmentManager().findFragmentByTag("scanLogin"));
    }

    @Test
    public void aCallerAskingForTextGetsTheScannedTextBack() {
        // Type 8 asks for the text itself, with no lookup.
        ScanActivity page = open(8);
        page.onScanStepResult("PH-SERIAL-42");

        // The shadow holds the result code and intent that setResult stored.
        ShadowActivity shadow = shadowOf(page);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("PH-SERIAL-42", shadow.getResultIntent().getStringExtra("result"));
    }

    @Test
    public void theHintOnADeviceCodeScanShowsWhereToFindTheCode() {
        // Camera permission is granted before open, so the scanner starts without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ScanActivity page = open(1);
        // Work that setup posted to the main looper runs first, so the hint view is ready for the
        // click.
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.hintText).performClick();

        // The most recent dialog shown is the help.
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        // The message view of the devices module's dialog must show its find-the-QR-code text.
        assertEquals(page.getString(com.rentetia.moduledevices.R.string.m_devices_find_qrcode_in_device_screen),
                ((TextView) help.findViewById(com.rentetia.moduledevices.R.id.m_devices_tv_msg)).getText().toString());
    }
}
