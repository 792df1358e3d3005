/*
 * Checks the add-by-code page end to end: `open` routes to it the way a scanned code does, then
 * the test taps the title bar's finish and reads the result back from `api`. Each test first seeds
 * users and a box in `api`, logs one user in, opens the page with the box's code, and taps finish.
 * An unowned box (owner 0) becomes the logged-in user's, with the typed nickname. A box that
 * already has an owner keeps that owner and gets no rename; the page instead starts the
 * network-setup page with that box's info.
 */
package com.rentetia.moduledevices.module.boxadd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.rentetia.moduledevices.R;
import com.rentetia.moduledevices.events.BoxNetPageFrom;
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean;
import com.rentetia.moduledevices.module.net.BoxNetworkFragment;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;

/** A box added by its code (/device/devicebox/add): the scanned code, the name typed, and the box is the user's. */
@RunWith(RobolectricTestRunner.class)
public class NewDeviceBoxAddActivityTest {
    /**
     * JUnit makes a new instance per test method, so each test gets its own `api` from
     * `Session.startApi()` and its own seeded data.
     */
    private final ApiStandIn api = Session.startApi();

    private NewDeviceBoxAddActivity open(String code) {
        Application app = RuntimeEnvironment.getApplication();
        // DRouter is initialised with the application on every `open`, before the route is built
        // and started from the application context.
        DRouter.init(app);
        DRouter.build("/device/devicebox/add").putExtra("QRCode", code).start(app);
        // Robolectric records the started activity instead of running it; the recorded Intent
        // carries the route's "QRCode" extra, and the activity is built from exactly that Intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        // `setup()` runs the create/start/resume lifecycle, so the page's views exist before the
        // test reads them.
        return Robolectric.buildActivity(NewDeviceBoxAddActivity.class, started).setup().get();
    }

    /** Taps the title bar's finish; the app's click gate takes one tap per 0.8 s in the whole process, so a tap is not made right after another test's. */
    private static void finish(NewDeviceBoxAddActivity page) throws InterruptedException {
        Thread.sleep(800);
        page.getTitleBar().getRightBtnText().performClick();
    }

    @Test
    public void aScannedBoxOfNobodyBecomesTheUsersUnderTheNameTyped() throws InterruptedException {
        long dora = api.seedUser("boxadd-dora@example.com", "pw");
        // Owner id 0 and an empty name give a box that belongs to nobody.
        api.seedBox(0, "CXAD00000000001", "", 4);
        Session.login("boxadd-dora@example.com", "pw");

        // the scanner hands the code on by route, as for a box code
        NewDeviceBoxAddActivity page = open("CXAD00000000001");
        // The code field is filled from the "QRCode" extra without the user typing it.
        assertEquals("CXAD00000000001", ((EditText) page.findViewById(R.id.codeEt)).getText().toString());

        ((EditText) page.findViewById(R.id.nameEt)).setText("Resin bench");
        finish(page);
        // The save runs asynchronously, so the test polls until the page finishes before reading
        // the server.
        Session.await(page::isFinishing);
        JsonObject box = api.boxByDn("CXAD00000000001");
        // The server keeps `ownerUserId` as a string, so the id is compared through
        // `String.valueOf`.
        assertEquals(String.valueOf(dora), box.get("ownerUserId").getAsString());
        assertEquals("Resin bench", box.get("nickName").getAsString());
    }

    @Test
    public void anotherOwnersBoxIsNotTakenButGoesToItsNetworkSetup() throws InterruptedException {
        long alice = api.seedUser("boxadd-alice@example.com", "pw");
        api.seedUser("boxadd-bob@example.com", "pw");
        api.seedBox(alice, "CXAD00000000002", "Alice's box", 4);
        Session.login("boxadd-bob@example.com", "pw");

        NewDeviceBoxAddActivity page = open("CXAD00000000002");
        finish(page);
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<Intent> next = new AtomicReference<>();
        // `getNextStartedActivity` removes the Intent it returns, so `updateAndGet` keeps the
        // first non-null one; otherwise a later poll would read null and lose it.
        Session.await(() -> next.updateAndGet(i -> i != null ? i : shadowOf(app).getNextStartedActivity()) != null);
        // The started page hosts the fragment named by its "fragmentClass" extra.
        assertEquals(BoxNetworkFragment.class.getName(), next.get().getStringExtra("fragmentClass"));
        Bundle args = next.get().getBundleExtra("bundle");
        // The box info passed on is the scanned box (`deviceName` equals the code), and `pageFrom`
        // marks the add-by-code entry.
        assertEquals("CXAD00000000002", ((DeviceBoxInfoBean) args.getSerializable("boxInfo")).getDeviceName());
        assertEquals(BoxNetPageFrom.ADD_CODE.getV(), args.getInt("pageFrom"));
        assertEquals(String.valueOf(alice), api.boxByDn("CXAD00000000002").get("ownerUserId").getAsString());
        // `noneMatch` also holds when no rename call was made at all, so this only rules out a
        // rename carrying this code.
        assertTrue(api.calls("api/cxy/v2/device/rename").stream().noneMatch(c -> "CXAD00000000002".equals(c.get("deviceName").getAsString())));
    }
}
