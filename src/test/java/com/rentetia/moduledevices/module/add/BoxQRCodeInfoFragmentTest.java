/*
 * Attaches the scanned-code fragment the way the scanner does and checks three outcomes. A box
 * owned by another user opens AddDevicesActivity carrying that box, an unknown code shows a toast
 * and starts nothing, and a link containing a space shows the unrecognised-code dialog. scan
 * routes the code with pageFrom 1 and toAddDevices true, takes the fragment from the route result
 * and adds it to a bare AppCompatActivity. nextPage drains the intents that were started.
 */
package com.rentetia.moduledevices.module.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import com.didi.drouter.api.DRouter;
import com.rentetia.moduledevices.R;
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean;
import com.rentetia.moduledevices.module.net.AddDevicesActivity;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.ApiStandIn;
import standin.Session;
import unnamed.MessageDialog2;

/** A scanned device code (/device/devicebox/qrcode) is looked up on the server and its device handed on to be added. */
@RunWith(RobolectricTestRunner.class)
public class BoxQRCodeInfoFragmentTest {
    private final ApiStandIn api = Session.startApi();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the page the way the scanner does for a code that is not a box link: routed, into the scan activity. */
    private void scan(String code) {
        DRouter.init(app);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The host gets an AppCompat theme before the fragment inflates into it.
        host.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putInt("pageFrom", 1);
        bundle.putBoolean("toAddDevices", true);
        AtomicReference<Fragment> page = new AtomicReference<>();
        // This route yields a fragment through the result callback instead of starting a page, so
        // the fragment is captured here.
        DRouter.build("/device/devicebox/qrcode").putExtras(bundle).start(host, result -> page.set(result.getFragment()));
        // Idling delivers the route callback before page is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(page.get());
        // commitNow attaches the fragment at once, so its views and lookup start before the test
        // goes on.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page.get(), "boxQrcode").commitNow();
    }

    @Test
    public void aScannedBoxOfAnotherOwnerGoesToAddDevices() {
        long alice = api.seedUser("qr-alice@example.com", "pw");
        api.seedUser("qr-bob@example.com", "pw");
        // Alice owns the box, but Bob is the one who scans it.
        api.seedBox(alice, "CXQR00000000001", "Workshop box", 1);
        Session.login("qr-bob@example.com", "pw");

        scan("CXQR00000000001");
        AtomicReference<Intent> started = new AtomicReference<>();
        // updateAndGet keeps the first intent found, so later polls stop pulling further intents
        // off the queue.
        Session.await(() -> started.updateAndGet(i -> i != null ? i : nextPage()) != null);
        assertEquals(AddDevicesActivity.class.getName(), started.get().getComponent().getClassName());
        DeviceBoxInfoBean box = (DeviceBoxInfoBean) started.get().getSerializableExtra("boxInfo");
        assertEquals("Workshop box", box.getName());
        assertEquals(String.valueOf(alice), box.getOwnerUserId());
        // Bob holds no permission on the box, so auths comes back null.
        assertNull("bob holds no permission on alice's box", box.getAuths());
    }

    @Test
    public void anUnknownCodeIsToldAndNothingOpens() {
        api.seedUser("qr-carl@example.com", "pw");
        Session.login("qr-carl@example.com", "pw");

        // No box was seeded under this code.
        scan("CXQR00000009999");
        Session.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.m_devices_error_scan_tips1), ShadowToast.getTextOfLatestToast());
        // After the toast, no intent naming a page may have been started.
        assertNull(nextPage());
    }

    @Test
    public void aScannedLinkWithASpaceShowsTheUnrecognisedCodeDialog() {
        // No login is needed: the dialog is read right after scan, so it must be shown while the
        // fragment attaches.
        scan("https://scan.vendor.example/scan-code?n=CXQR 00000000001");
        MessageDialog2 dialog = (MessageDialog2) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.m_devices_error_scan_dialog_msg), dialog.getMessageView().getText().toString());
    }

    /** The next page started, past intents that name no page. */
    private Intent nextPage() {
        // getNextStartedActivity removes each intent it returns. Intents with no component are
        // skipped and lost, and null means the queue is empty.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity())
            if (i.getComponent() != null) return i;
        return null;
    }
}
