/*
 * Each test starts its own API session and opens the editor through openNew, which seeds a user,
 * signs them in, routes to the editor and builds it from the recorded start intent; it also stores
 * the user's id in uid, which the assertions use to read back the printers kept for that user. The
 * tests then fill the data-bound form with fill and tap save. One checks the saved record and the
 * result handed back to the caller; the other checks that a width below the allowed range stops
 * the save with a toast and no request.
 */
package com.rentetia.modulecloudslice.module.setting.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.ApiStandIn;
import standin.Session;
import unnamed.CustomDeviceBinding;
import unnamed.RouteNavigator;

/**
 * The custom printer editor (/slice/editCustom), opened for a new printer as the printer menu's "add" opens it,
 * sends the name, bed size and options typed on the page, and the stand-in keeps the printer under the signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class EditCustomDeviceActivityTest {
    /**
     * Endpoint whose recorded calls are counted to prove that a refused save sends nothing; the
     * saving test reads the kept printers instead.
     */
    private static final String PATH = "api/cxy/v2/device/printerPut";

    /**
     * Set by openNew, so a test must open the page before reading it.
     */
    private long uid;

    private EditCustomDeviceActivity openNew(ApiStandIn api, String email) {
        uid = api.seedUser(email, "secret1");
        Session.login(email, "secret1");
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        // 999 is the request code passed with the route; the app context only records the start,
        // so the intent is taken back below and replayed.
        RouteNavigator.routeWithLogin(app, DRouter.build("/slice/editCustom"), 999);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(EditCustomDeviceActivity.class.getName(), started.getComponent().getClassName());
        // setup() runs create, start and resume, so mDataBind and its views exist before the form
        // is filled.
        return Robolectric.buildActivity(EditCustomDeviceActivity.class, started).setup().get();
    }

    /** Types the name and bed size and picks the three options, as the user does. */
    private static void fill(CustomDeviceBinding form, String name, String x, String y, String z) {
        form.nameEditTv.setText(name);
        form.xSizeEditTv.setText(x);
        form.ySizeEditTv.setText(y);
        form.zSizeEditTv.setText(z);
        // The three options are picked by click so the buttons' listeners run as on a tap; only
        // the name and sizes vary between tests.
        form.rectangleRb.performClick();
        form.originCenterNoRb.performClick();
        form.heatedBedYesRb.performClick();
    }

    @Test
    public void aNewPrinterIsSavedForTheUserWithItsNameAndBedSize() {
        ApiStandIn api = Session.startApi();
        EditCustomDeviceActivity page = openNew(api, "custom-printer@example.com");
        fill(page.mDataBind, "Garage Ender", "220", "230", "250");

        page.mDataBind.saveTv.performClick();
        // The save runs asynchronously; the test waits for the page to finish, which the refused
        // case below shows does not happen when the form is rejected.
        Session.await(page::isFinishing);

        List<JsonObject> kept = api.customPrintersOf(uid);
        assertEquals(1, kept.size());
        JsonObject printer = kept.get(0);
        assertEquals("Garage Ender", printer.get("name").getAsString());
        assertEquals(220, printer.get("xSize").getAsInt());
        assertEquals(230, printer.get("ySize").getAsInt());
        assertEquals(250, printer.get("zSize").getAsInt());
        assertTrue(printer.get("custom").getAsBoolean());
        // the caller gets the printer as the server kept it
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The "data" extra carries a serialized DeviceTypeInfoBean whose id must equal the id the
        // server gave the kept record.
        DeviceTypeInfoBean result = (DeviceTypeInfoBean) shadowOf(page).getResultIntent().getSerializableExtra("data");
        assertEquals(printer.get("id").getAsString(), result.getId());
        assertEquals("Garage Ender", result.getName());
    }

    @Test
    public void aBedSizeUnder100IsRefusedAndNothingIsSent() {
        ApiStandIn api = Session.startApi();
        EditCustomDeviceActivity page = openNew(api, "custom-small@example.com");
        // Only the width, 50, is out of range; 230 and 250 are valid, so the refusal can only come
        // from the x size.
        fill(page.mDataBind, "Tiny", "50", "230", "250");
        // Counted just before the tap, so only a request caused by the save itself would change
        // the number.
        int sent = api.calls(PATH).size();

        page.mDataBind.saveTv.performClick();
        // A refused form shows a toast instead of finishing, so the wait is on the toast.
        Session.await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertTrue(ShadowToast.getTextOfLatestToast().contains("100~2000"));
        assertFalse(page.isFinishing());
        assertEquals(sent, api.calls(PATH).size());
        assertTrue(api.customPrintersOf(uid).isEmpty());
    }
}
