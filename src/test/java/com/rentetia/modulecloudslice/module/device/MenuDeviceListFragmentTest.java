/*
 * Opens the type picker by routing /common/activity with the extras that
 * CommonActivity.buildIntent makes for the /device/type/select path. The held type result is
 * emptied first, so the page must fetch the seeded series and types itself. Cards are collected
 * from the list's laid-out children in order. The test waits for both cards before clicking the
 * second, and the pick comes back as the activity result with deviceId and deviceName extras.
 */
package com.rentetia.modulecloudslice.module.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.cloudslice.model.bean.DeviceTypeResult;
import com.rentetia.modulecloudslice.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;
import unnamed.DeviceTypeManager;

/** The printer-type picker (/device/type/select, as the rating page opens it) loads the types and hands the pick back. */
@RunWith(RobolectricTestRunner.class)
public class MenuDeviceListFragmentTest {
    private static final String PATH = "/device/type/select";

    /**
     * Every type built here has the same one-entry sliceDisplayVersions array, holding cxy-old.
     */
    private static JsonObject type(String id, String name, String seriesId) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        o.addProperty("seriesId", seriesId);
        JsonArray versions = new JsonArray();
        versions.add("cxy-old");
        o.add("sliceDisplayVersions", versions);
        return o;
    }

    /** The printer cards the list shows, in order. */
    private static List<View> cards(RecyclerView list) {
        // Children without a deviceCardView are skipped, so an index into the result can differ
        // from that card's child position.
        List<View> cards = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i).findViewById(R.id.deviceCardView);
            if (card != null) cards.add(card);
        }
        return cards;
    }

    private static String name(View card) {
        return ((TextView) card.findViewById(R.id.nameTv)).getText().toString();
    }

    @Test
    public void listsTheServersTypesAndHandsThePickBack() {
        ApiStandIn api = Session.startApi();
        api.seedUser("types-kim@example.com", "pw123456");
        JsonObject series = new JsonObject();
        series.addProperty("id", "7");
        series.addProperty("name", "Ender");
        series.addProperty("type", 1);
        api.seedList("printerSeries", series);
        api.seedList("api/cxy/v2/device/printerTypeListNew", type("101", "Ender-3 V3", "7"));
        api.seedList("api/cxy/v2/device/printerTypeListNew", type("102", "Ender-5", "7"));
        Session.login("types-kim@example.com", "pw123456");
        // no types held yet, so the page loads them
        DeviceTypeManager.INSTANCE.setDeviceTypeResult(new DeviceTypeResult(new ArrayList<>(), new ArrayList<>()));

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        // Only the extras of this intent are reused; the router routes them through
        // /common/activity.
        Intent extras = CommonActivity.buildIntent("", PATH, null, false, null, false);
        DRouter.build("/common/activity").putExtras(extras.getExtras()).start(app);
        // The next intent the application started is built directly as CommonActivity.
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        RecyclerView list = page.findViewById(R.id.deviceRecyclerView);
        Session.await(() -> cards(list).size() == 2);
        assertEquals("Ender-3 V3", name(cards(list).get(0)));
        assertEquals("Ender-5", name(cards(list).get(1)));

        cards(list).get(1).performClick();
        // The result may be set after the click returns, so the wait checks both that an intent
        // exists and that its deviceId is 102, the second seeded type.
        Session.await(() -> shadowOf(page).getResultIntent() != null
                && "102".equals(shadowOf(page).getResultIntent().getStringExtra("deviceId")));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The returned name must match the clicked card's type, Ender-5.
        assertEquals("Ender-5", shadowOf(page).getResultIntent().getStringExtra("deviceName"));
    }
}
