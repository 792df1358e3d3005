/*
 * Tests the resin printer page hosted in CommonActivity. The first test routes through DRouter to
 * "/common/activity" with arouter_path "/devices/lcdprint" and a bundle holding the device's dn.
 * It waits for LCDDetailFragment under that tag and for the status texts, then clicks pause and
 * checks both the property the printer received and the button's new text. The second test fetches
 * the device's info through DeviceBoxRepository inside runBlocking, launches the page through
 * CommonActivity.Launcher with a gcode and fromPage, and clicks submit. It then checks the
 * exposure property, the record sent to savePrint and the status text.
 */
package com.rentetia.moduledevices.module.lcd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.cloudslice.model.bean.BaseSimpleGCodeBean;
import com.rentetia.cloudslice.model.bean.DevicePrintFrom;
import com.rentetia.entity.SimpleResponseBean;
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import com.rentetia.moduledevices.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;
import unnamed.DeviceBoxRepository;

/**
 * The resin printer page ("/devices/lcdprint"), opened for a printing LCD printer's name as the Print tab opens
 * it, shows the print; pause reaches the printer through LcdPrintPresenter and the page offers to resume. Opened with a
 * file for an idle one, it first checks the print parameters: the printer takes them, and once it confirms them the
 * print is started on it.
 */
@RunWith(RobolectricTestRunner.class)
public class LCDDetailFragmentTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void showsThePrintAndPauseReachesThePrinter() {
        long id = api.seedUser("resin-ann@example.com", "pw123456");
        Session.login("resin-ann@example.com", "pw123456");
        JsonObject printing = new JsonObject();
        // With state 1 the page shows "Printing" and offers "Pause printing", as the first wait
        // below expects.
        printing.addProperty("state", 1);
        String dn = api.seedDevice(id, "Halot One", 4, printing);
        Application app = RuntimeEnvironment.getApplication();
        // DRouter must be initialised with the application before build can resolve a route.
        DRouter.init(app);
        Bundle bundle = new Bundle();
        bundle.putString("dn", dn);
        // The page's own arguments, here the dn, travel in the nested "bundle" extra, and
        // arouter_path names which fragment CommonActivity hosts.
        DRouter.build("/common/activity").putExtra("arouter_path", "/devices/lcdprint").putExtra("bundle", bundle).start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, started).setup().get();
        // The fragment is added under its route path as tag, and it can appear after setup
        // returns.
        Session.await(() -> page.getSupportFragmentManager().findFragmentByTag("/devices/lcdprint") instanceof LCDDetailFragment);

        TextView status = page.findViewById(R.id.deviceStatusTv);
        TextView pause = page.findViewById(R.id.printPauseTv);
        Session.await(() -> "Printing".contentEquals(status.getText()) && "Pause printing".contentEquals(pause.getText()));
        pause.performClick();
        // The property is empty until the pause call arrives, so the test waits for it to appear
        // before reading its value.
        Session.await(() -> api.deviceProperty(dn, "pause") != null);
        assertEquals(1, api.deviceProperty(dn, "pause").getAsInt());
        Session.await(() -> "Resume printing".contentEquals(pause.getText()));
    }

    @Test
    public void startsTheFileOnAnIdlePrinter() throws InterruptedException {
        long id = api.seedUser("resin-bob@example.com", "pw123456");
        Session.login("resin-bob@example.com", "pw123456");
        JsonObject idle = new JsonObject();
        // The printer starts idle at state 0; it reaches "Printing" only once the test's print is
        // started on it.
        idle.addProperty("state", 0);
        String dn = api.seedDevice(id, "Halot Mage", 4, idle);
        // getDeviceBoxInfo is a suspend function; runBlocking runs it on this thread and hands the
        // lambda the continuation it needs.
        SimpleResponseBean<DeviceBoxInfoBean> box = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> new DeviceBoxRepository().getDeviceBoxInfo(dn, cont));
        BaseSimpleGCodeBean gcode = new BaseSimpleGCodeBean();
        // The gcode is seeded for the same model name as the printer.
        gcode.setId(api.seedGcode("Halot Mage"));
        gcode.setName("vase.gcode");
        Bundle bundle = new Bundle();
        bundle.putInt("fromPage", DevicePrintFrom.PAGE_FROM_GCODE.getV());
        bundle.putSerializable("box_model", box.getResult());
        bundle.putSerializable("gCode", gcode);
        Application app = RuntimeEnvironment.getApplication();
        // A plain activity stands as the caller, because startFromActivity starts the page from an
        // activity.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        CommonActivity.Launcher.startFromActivity(list, "Halot Mage", LCDDetailFragment.class, bundle, -1, true, null, false);
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        // submitTv is looked up from the window's decor view and may take a while to appear, so
        // the test waits for it before clicking.
        Session.await(() -> page.getWindow().getDecorView().findViewById(R.id.submitTv) != null);
        page.getWindow().getDecorView().findViewById(R.id.submitTv).performClick();
        // The printer reported no first-layer exposure: it gets the check's 10 s (in ms).
        Session.await(() -> api.deviceProperty(dn, "initExposure") != null);
        assertEquals(10000, api.deviceProperty(dn, "initExposure").getAsInt());
        // printId is set only once the print starts, so by then the savePrint call is recorded;
        // get(0) is its first call.
        Session.await(() -> api.deviceProperty(dn, "printId") != null);
        JsonObject print = api.calls("api/cxy/v2/print/savePrint").get(0);
        assertEquals(gcode.getId(), print.get("gcodeId").getAsString());
        TextView status = page.findViewById(R.id.deviceStatusTv);
        Session.await(() -> "Printing".contentEquals(status.getText()));
    }
}
