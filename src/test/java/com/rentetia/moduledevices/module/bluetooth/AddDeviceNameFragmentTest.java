package com.rentetia.moduledevices.module.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.moduledevices.R;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;

/** The naming page adds a box of nobody to the user's devices under the name typed. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceNameFragmentTest {
    private final ApiStandIn api = Session.startApi();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aBoxOfNobodyIsAddedUnderTheNameTyped() {
        long me = api.seedUser("name-owner@example.com", "pw");
        api.seedBox(0, "CXLC00000000001", "", 4); // an LCD box nobody has added yet
        Session.login("name-owner@example.com", "pw");

        // The scanned code's page hands the box to the naming page, not as an update (the box has no owner).
        DRouter.init(app);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        Bundle bundle = new Bundle();
        bundle.putString("code", "CXLC00000000001");
        bundle.putInt("pageFrom", 1);
        bundle.putBoolean("toAddDevices", true);
        AtomicReference<Fragment> qr = new AtomicReference<>();
        DRouter.build("/device/devicebox/qrcode").putExtras(bundle).start(host, result -> qr.set(result.getFragment()));
        shadowOf(Looper.getMainLooper()).idle();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, qr.get(), "boxQrcode").commitNow();
        AtomicReference<Intent> next = new AtomicReference<>();
        Session.await(() -> next.updateAndGet(i -> i != null ? i : nextPage()) != null);
        assertEquals(CommonActivity.class.getName(), next.get().getComponent().getClassName());

        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, next.get()).setup().get();
        AddDeviceNameFragment naming = (AddDeviceNameFragment) page.getCurrentFragment();
        assertNotNull(naming);
        ((EditText) naming.getView().findViewById(R.id.etName)).setText("Resin corner");
        naming.getView().findViewById(R.id.tv_submit).performClick();

        Session.await(page::isFinishing);
        JsonObject box = api.boxByDn("CXLC00000000001");
        assertEquals("Resin corner", box.get("nickName").getAsString());
        assertEquals(String.valueOf(me), box.get("ownerUserId").getAsString());
    }

    /** After a Wi-Fi set-up the naming page renames the user's box: Done sends the name to the server and closes
     * the page (posting BoxWifiEvent, which closes the Wi-Fi page and the scan). */
    @Test
    public void doneRenamesTheBoxAndClosesTheSetUp() throws InterruptedException {
        long me = api.seedUser("name-renamer@example.com", "pw");
        String dn = "CXBL00000000002";
        com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean box = new com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean();
        box.setId(api.seedBox(me, dn, "Garage box", 1));  // the box as the Wi-Fi page found it on the server
        box.setDeviceName(dn);
        box.setName("Garage box");
        box.setType(1);
        Session.login("name-renamer@example.com", "pw");
        Bundle bundle = new Bundle();
        bundle.putSerializable("boxInfo", box);
        AppCompatActivity wifiPage = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CommonActivity.startFromActivity(wifiPage, "", AddDeviceNameFragment.class, bundle, -1, false, null, false);  // as the Wi-Fi page opens it
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, shadowOf(wifiPage).getNextStartedActivity()).setup().get();
        ((EditText) page.findViewById(R.id.etName)).setText("Loft box");
        page.findViewById(R.id.tv_submit).performClick();

        Session.await(page::isFinishing);
        assertEquals("Loft box", api.boxByDn(dn).get("nickName").getAsString());
    }

    /** The next page started, past intents that name no page. */
    private Intent nextPage() {
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity())
            if (i.getComponent() != null) return i;
        return null;
    }
}
