/*
 * Checks the CFS settings activity against a seeded printer whose properties have auto-feed on and
 * auto-refill and self-test off. A shared helper seeds and logs in a user, loads the printer
 * through DeviceBoxRepository as the app does, routes to /device/cfs with that bean under "data",
 * and builds the activity that start produced. One test toggles auto-refill by touch and waits for
 * the server property to change. The other takes the printer offline first and expects the write
 * to fail and the switch to fall back to the printer's state.
 */
package com.rentetia.moduledevices.module.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.rentetia.entity.SimpleResponseBean;
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import standin.ApiStandIn;
import standin.Session;
import unnamed.CfsSettingBinding;
import unnamed.DeviceBoxRepository;

/** The filament system's settings (/device/cfs) show the printer's CFS switches; a toggle sets it on the printer. */
@RunWith(RobolectricTestRunner.class)
public class CFSSettingActivityTest {
    private final ApiStandIn api = Session.startApi();

    /** A K1-type printer (high-speed box, 9) with a CFS in it, auto-feed on; loaded as the app loads it, then routed to. */
    private ActivityController<CFSSettingActivity> open(String owner) throws InterruptedException {
        long id = api.seedUser(owner, "pw123456");
        Session.login(owner, "pw123456");
        JsonObject props = new JsonObject();
        props.addProperty("multicolor", 1);
        props.addProperty("cfsInsert", 1);
        props.addProperty("cAutoFeed", 1);
        props.addProperty("autoRefill", 0);
        props.addProperty("cSelfTest", 0);
        String dn = api.seedDevice(id, "K1 Max", 9, props);
        // runBlocking calls the suspending repository method from plain Java; the lambda passes
        // the continuation through, and the result wraps the box bean later put in the extras.
        SimpleResponseBean<DeviceBoxInfoBean> box = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> new DeviceBoxRepository().getDeviceBoxInfo(dn, cont));
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        Bundle extras = new Bundle();
        extras.putSerializable("data", box.getResult());
        // Under Robolectric the start is only recorded; the next line takes that intent and checks
        // the route resolved to CFSSettingActivity.
        DRouter.build("/device/cfs").putExtras(extras).start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CFSSettingActivity.class.getName(), started.getComponent().getClassName());
        // setup() runs create, start and resume, so each test gets a resumed page and must drive
        // pause, stop and destroy itself.
        return Robolectric.buildActivity(CFSSettingActivity.class, started).setup();
    }

    @Test
    public void showsThePrintersSwitchesAndSetsOne() throws InterruptedException {
        ActivityController<CFSSettingActivity> page = open("cfs-ann@example.com");
        CfsSettingBinding view = page.get().getMDataBind();
        // Auto-feed turning on shows the page has applied the printer's properties; checking
        // before that would read the switches' default states.
        Session.await(view.autoFeedSwitch::isChecked);
        assertFalse(view.autoRefillSwitch.isChecked());
        // touched where the user sees it, as a labelled row
        assertEquals("Auto refill", view.autoRefillSwitch.getText().toString());
        // The tap is dispatched through the window's decor view at the switch's place, not by
        // performClick, so a view drawn over the row would catch it instead.
        Session.touch(page.get().getWindow().getDecorView(), view.autoRefillSwitch);
        String dn = page.get().getBoxInfo().getDeviceName();
        // The server property going from its seeded 0 to 1 shows the toggle reached the printer's
        // record.
        Session.await(() -> api.deviceProperty(dn, "autoRefill").getAsInt() == 1);
        page.pause().stop().destroy();
    }

    @Test
    public void aSwitchThePrinterDidNotTakeGoesBack() throws InterruptedException {
        ActivityController<CFSSettingActivity> page = open("cfs-ben@example.com");
        CfsSettingBinding view = page.get().getMDataBind();
        Session.await(view.autoFeedSwitch::isChecked);
        String dn = page.get().getBoxInfo().getDeviceName();
        // Deactivation comes after the sync wait, so the switches already hold the printer's
        // states when the write is tried.
        api.setDeviceActive(dn, false);
        view.selfTestSwitch.performClick();
        // The printer is off line: the write fails and the switch shows the printer's state again.
        Session.await(() -> !view.selfTestSwitch.isChecked());
        // The property keeps its seeded 0, showing nothing was written.
        assertEquals(0, api.deviceProperty(dn, "cSelfTest").getAsInt());
        page.pause().stop().destroy();
    }
}
