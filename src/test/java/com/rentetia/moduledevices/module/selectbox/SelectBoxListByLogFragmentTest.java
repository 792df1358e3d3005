/*
 * Checks the printer picker a log report opens: it must list only the logged-in user's printers
 * and hand the chosen one back as the page's result. Each test seeds users and printers on the
 * test server and logs in. It then opens the common page through the router and polls with
 * Session.await until the routed fragment has loaded its list or status view. The picker and its
 * adapter are looked up again on every poll, because both appear only after the page's
 * asynchronous load.
 */
package com.rentetia.moduledevices.module.selectbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.moduledevices.R;
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;

/**
 * The printer picker for a log report (/device/select/for/log, which the feedback page opens) lists the
 * user's own printers from the server and hands the chosen one back; with no printer it shows the no-printer tip.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectBoxListByLogFragmentTest {
    private static final String PATH = "/device/select/for/log";
    /**
     * Field initializer, so it runs once per test method; JUnit builds a new instance of the class
     * for each one.
     */
    private final ApiStandIn api = Session.startApi();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the picker as the feedback page does: the common page hosting the routed fragment. */
    private CommonActivity open() {
        DRouter.init(app);
        // Only the extras of this intent are used: they carry the route path the common page reads
        // to pick and tag its fragment.
        Intent extras = CommonActivity.buildIntent("", PATH, null, false, null, false);
        DRouter.build("/common/activity").putExtras(extras.getExtras()).start(app);
        // Under Robolectric, starting a route only records the intent. It is taken from the
        // application's shadow and built into a real activity below.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(CommonActivity.class, started).setup().get();
    }

    private static SelectBoxListByLogFragment picker(CommonActivity page) {
        // The common page tags the routed fragment with its route path, so the same PATH finds it
        // again.
        return (SelectBoxListByLogFragment) page.getSupportFragmentManager().findFragmentByTag(PATH);
    }

    @SuppressWarnings("unchecked")
    private static BaseQuickAdapter<DeviceBoxInfoBean, ?> rows(CommonActivity page) {
        return (BaseQuickAdapter<DeviceBoxInfoBean, ?>) picker(page).getRecyclerView().getAdapter();
    }

    @Test
    public void listsTheUsersPrintersAndReturnsTheChosenOne() {
        long me = api.seedUser("log-kim@example.com", "pw123456");
        long other = api.seedUser("log-lee@example.com", "pw123456");
        String k1 = api.seedDevice(me, "K1 Max", 9, new JsonObject());
        String ender = api.seedDevice(me, "Ender", 9, new JsonObject());
        // A printer of another user; the await below expects exactly two rows, so it must not
        // appear.
        api.seedDevice(other, "Not mine", 9, new JsonObject());
        Session.login("log-kim@example.com", "pw123456");

        CommonActivity page = open();
        // The adapter is filled after a server call, so each part is checked for null before the
        // row count is read.
        Session.await(() -> picker(page) != null && picker(page).getRecyclerView().getAdapter() != null
                && rows(page).getData().size() == 2);
        List<String> names = rows(page).getData().stream().map(DeviceBoxInfoBean::getDeviceName).collect(Collectors.toList());
        // The rows keep the order the printers were seeded in, and each shows the device name that
        // seedDevice returned.
        assertEquals(List.of(k1, ender), names);

        BaseQuickAdapter<DeviceBoxInfoBean, ?> adapter = rows(page);
        // Position 1 is the second row, the Ender; the test passes no clicked view.
        adapter.getOnItemClickListener().onItemClick(adapter, null, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The chosen printer comes back as a JSON string in the "info" extra, carrying both its
        // device name and its nickname.
        JsonObject chosen = JsonParser.parseString(shadowOf(page).getResultIntent().getStringExtra("info")).getAsJsonObject();
        assertEquals(ender, chosen.get("deviceName").getAsString());
        assertEquals("Ender", chosen.get("nickName").getAsString());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aUserWithNoPrinterIsToldSoAndNothingIsReturned() {
        api.seedUser("log-max@example.com", "pw123456");
        Session.login("log-max@example.com", "pw123456");

        CommonActivity page = open();
        String tip = page.getString(R.string.m_devices_tips_select_no_match2);
        ArrayList<View> shown = new ArrayList<>();
        // findViewsWithText appends to the list, so it is cleared at the start of every poll and
        // earlier matches cannot carry over.
        Session.await(() -> {
            shown.clear();
            // The status view exists only once the picker has loaded, so the poll returns false
            // until then instead of failing.
            if (picker(page) == null || picker(page).getStatusViewProperty() == null) return false;
            picker(page).getStatusViewProperty().getView().findViewsWithText(shown, tip, View.FIND_VIEWS_WITH_TEXT);
            return !shown.isEmpty();
        });
        assertEquals(0, rows(page).getData().size());
        // With nothing to pick, the picker sets no result and leaves the page open.
        assertFalse(page.isFinishing());
    }
}
