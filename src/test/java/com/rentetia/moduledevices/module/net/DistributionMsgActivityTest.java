package com.rentetia.moduledevices.module.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rentetia.moduledevices.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.ApiStandIn;
import standin.Session;
import unnamed.CustomDialog;

/** The set-up guide (/devices/distributionMsg) opened with a kind of device's name shows that kind's first step. */
@RunWith(RobolectricTestRunner.class)
public class DistributionMsgActivityTest {
    private final ApiStandIn api = Session.startApi();

    /**
     * Builds one kind as the list serves it: its id, its name, type 9, and a deviceItems array
     * holding a single step whose resetProcess is firstStep and whose resetMaps is empty. Callers
     * may replace the type or add members on the returned object.
     */
    private static JsonObject kind(String id, String name, String firstStep) {
        JsonObject step = new JsonObject();
        step.addProperty("resetProcess", firstStep);
        step.add("resetMaps", new JsonArray());
        JsonArray steps = new JsonArray();
        steps.add(step);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        o.addProperty("type", 9);
        o.add("deviceItems", steps);
        return o;
    }

    @Test
    public void theGuideOpenedByAKindsNameShowsItsFirstStep() {
        api.seedList("addDeviceTypes", kind("k-1", "Ender 3", "Open the printer's menu"));
        // Two kinds are seeded, so the page must pick the one named in the extra rather than the
        // first in the list.
        api.seedList("addDeviceTypes", kind("k-2", "K1 Max", "Hold the reset key for 5 s"));

        // as the printer page's "set up the network again" opens it
        Application app = RuntimeEnvironment.getApplication();
        // DRouter is initialised before build. Under Robolectric, start only records the intent,
        // and the next line builds that intent into the activity.
        DRouter.init(app);
        DRouter.build("/devices/distributionMsg").putExtra("deviceName", "K1 Max").start(app);
        DistributionMsgActivity page = Robolectric.buildActivity(DistributionMsgActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Session.await(() -> page.findViewById(R.id.processTv) != null);
        assertEquals("Hold the reset key for 5 s", ((TextView) page.findViewById(R.id.processTv)).getText().toString());
        // The title is formed from the kind's name, here "Set up" followed by K1 Max.
        assertEquals("Set up K1 Max", page.getTitleBar().getTitle());
    }

    /** A Sonic Pad's guide of two steps opens on its first step: "next" and the checkbox, not the last step's "Back". */
    @Test
    public void aSonicPadsTwoStepGuideOpensOnItsFirstStep() {
        JsonObject pad = kind("k-4", "Sonic Pad", "Power the pad on");
        // Replaces the type 9 that kind() set, and the next lines append a second step, so this
        // guide has two steps.
        pad.addProperty("type", 8);
        JsonObject second = new JsonObject();
        second.addProperty("resetProcess", "Plug the printer in");
        second.add("resetMaps", new JsonArray());
        pad.getAsJsonArray("deviceItems").add(second);
        api.seedList("addDeviceTypes", pad);

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/devices/distributionMsg").putExtra("deviceName", "Sonic Pad").start(app);
        DistributionMsgActivity guide = Robolectric.buildActivity(DistributionMsgActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Session.await(() -> guide.findViewById(R.id.processTv) != null);
        assertEquals(guide.getString(com.rentetia.baselibrary.R.string.text_next_guide_step), guide.getMDataBind().titleText.getText().toString());
        assertEquals(View.VISIBLE, guide.getMDataBind().mDevicesCheckbox.getVisibility());
    }

    /** A Sermoon D3 (bound by code, deviceMethod 3): the guide's last step opens the code page; a wrong code is refused
     * with the binding-code message, and then the right code binds the printer under the name given and closes the page. */
    @Test
    public void aD3IsBoundByTheCodeOnItsScreen() throws InterruptedException {
        // The user's id is kept so it can be compared with the device's owner after binding.
        long me = api.seedUser("d3-ida@example.com", "pw");
        Session.login("d3-ida@example.com", "pw");
        JsonObject d3 = kind("k-3", "Sermoon D3", "Open the binding code on the screen");
        JsonArray methods = new JsonArray();
        methods.add(3);
        // The test relies on a deviceMethod holding 3 so that the guide's last step leads to the
        // code page.
        d3.add("deviceMethod", methods);
        api.seedList("addDeviceTypes", d3);
        String dn = api.seedDevice(0, "Sermoon D3", 9, new JsonObject());
        api.seedDevicePin(dn, "AB12CD34");

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/devices/distributionMsg").putExtra("deviceName", "Sermoon D3").start(app);
        DistributionMsgActivity guide = Robolectric.buildActivity(DistributionMsgActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Session.await(() -> guide.findViewById(R.id.processTv) != null);
        // The checkbox is ticked before the title-bar text is tapped to leave the guide's only
        // step.
        guide.getMDataBind().mDevicesCheckbox.setChecked(true);
        Thread.sleep(600);  // past the app's double-tap gate
        guide.getMDataBind().titleText.performClick();
        // The tap started the bind page, which is built here from the intent recorded on the
        // guide.
        SermoonD3BindActivity bind = Robolectric.buildActivity(SermoonD3BindActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
        bind.mDataBind.H.setText("Lab D3");
        bind.mDataBind.G.setText("ZZ99ZZ99");
        bind.mDataBind.L.performClick();
        // The refusal shows as a CustomDialog, whose title carries the message checked next.
        Session.await(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals(bind.getString(R.string.m_devices_binding_code_error),
                ((TextView) refused.findViewById(R.id.m_devices_tv_title)).getText().toString());
        // Dismisses the refusal so the code can be entered again.
        refused.findViewById(R.id.m_devices_tv_ture).performClick();
        Thread.sleep(600);  // past the app's double-tap gate
        bind.mDataBind.G.setText("AB12CD34");
        bind.mDataBind.L.performClick();
        Session.await(bind::isFinishing);
        assertEquals(me, api.deviceOwnerOf(dn));
        assertEquals("Lab D3", api.deviceName(dn));
    }
}
