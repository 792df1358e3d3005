package com.rentetia.moduledevices.module.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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
import standin.ApiStandIn;
import standin.Session;

/** J35: the set-up guide (/devices/distributionMsg) opened with a kind of device's name shows that kind's first step. */
@RunWith(RobolectricTestRunner.class)
public class DistributionMsgActivityTest {
    private final ApiStandIn api = Session.startApi();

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
        api.seedList("addDeviceTypes", kind("k-2", "K1 Max", "Hold the reset key for 5 s"));

        // as the printer page's "set up the network again" opens it
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/devices/distributionMsg").putExtra("deviceName", "K1 Max").start(app);
        DistributionMsgActivity page = Robolectric.buildActivity(DistributionMsgActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Session.await(() -> page.findViewById(R.id.processTv) != null);
        assertEquals("Hold the reset key for 5 s", ((TextView) page.findViewById(R.id.processTv)).getText().toString());
    }
}
