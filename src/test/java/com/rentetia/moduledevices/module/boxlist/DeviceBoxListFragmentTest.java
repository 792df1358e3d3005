/*
 * Checks that the printer list, opened the way the device-manager link opens it, shows only the
 * logged-in user's printers in the order they were seeded. The test seeds two printers for one
 * user and one for another, logs the first user in, and builds the page Robolectric recorded. It
 * then polls the hosting `CommonActivity` until the fragment tagged with the route exists and its
 * view model holds two boxes. Finally it checks both the view-model data and the first bound row.
 */
package com.rentetia.moduledevices.module.boxlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.moduledevices.R;
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;
import unnamed.RouteNavigator;

/** The printer list (/device/devicebox/list, as the device-manager link opens it) lists the user's own printers. */
@RunWith(RobolectricTestRunner.class)
public class DeviceBoxListFragmentTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void listsMyPrinters() {
        long me = api.seedUser("boxlist-liv@example.com", "pw");
        // Two printers for `me` and one for another user, so a list of two proves Max's printer is
        // left out.
        api.seedDevice(me, "Desk printer", 9, new JsonObject());
        api.seedDevice(api.seedUser("boxlist-max@example.com", "pw"), "Max's printer", 9, new JsonObject());
        api.seedDevice(me, "Lab printer", 9, new JsonObject());
        Session.login("boxlist-liv@example.com", "pw");

        Application app = RuntimeEnvironment.getApplication();
        // The route only records an Intent here; the next lines build `CommonActivity` from it.
        RouteNavigator.INSTANCE.openDeviceManager(app, -1);
        Intent started = shadowOf(app).getNextStartedActivity();
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, started).setup().get();
        // The poll checks both that the fragment is attached under the route tag and that its data
        // has loaded; testing the tag alone could pass before the list request returns.
        Session.await(() -> page.getSupportFragmentManager().findFragmentByTag("/device/devicebox/list") instanceof DeviceBoxListFragment
                && ((DeviceBoxListFragment) page.getSupportFragmentManager().findFragmentByTag("/device/devicebox/list"))
                        .getController2().getViewModel().getBoxList().size() == 2);
        DeviceBoxListFragment list = (DeviceBoxListFragment) page.getSupportFragmentManager().findFragmentByTag("/device/devicebox/list");
        assertEquals(List.of("Desk printer", "Lab printer"),
                list.getController2().getViewModel().getBoxList().stream().map(DeviceBoxInfoBean::getName).collect(Collectors.toList()));
        // The RecyclerView lays out its rows after the data arrives, so row views are awaited on
        // their own before a row's text is read.
        Session.await(() -> list.getRecyclerView().getChildCount() > 0);
        // the row shows the name (and the owner's mark)
        assertTrue(((TextView) list.getRecyclerView().getChildAt(0).findViewById(R.id.boxNameTv)).getText().toString().startsWith("Desk printer"));
    }
}
