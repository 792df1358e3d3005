/*
 * Checks the add-a-device page. Each test routes to "/devices/addDevices" through DRouter, builds
 * AddDevicesActivity from the started Intent, and waits for the rvDevices adapter to have data.
 * The first test seeds one group and two kinds, then checks the section header, the order of the
 * kinds and, after a phone-sized layout, the list's height. The second runs a search through the
 * page's DistributionSearchHelper by firing the search editor action directly on its EditText.
 */
package com.rentetia.moduledevices.module.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rentetia.moduledevices.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;

/** The add-a-device page (/devices/addDevices) lists, under their groups, the kinds of device the server offers,
 * with the room under its title and search bars. */
@RunWith(RobolectricTestRunner.class)
public class AddDevicesActivityTest {
    private final ApiStandIn api = Session.startApi();

    /**
     * Builds one device-kind entry with an id, a name, a type and an empty deviceMethod array.
     */
    private static JsonObject kind(String id, String name, int type) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        o.addProperty("type", type);
        o.add("deviceMethod", new JsonArray());
        return o;
    }

    @Test
    public void theServersDeviceKindsAreListedUnderTheirGroup() {
        JsonObject group = new JsonObject();
        group.addProperty("name", "Resin printers");
        // The group and both kinds below share the type value 4.
        group.addProperty("type", 4);
        api.seedList("addDeviceGroups", group);
        api.seedList("addDeviceTypes", kind("k-1", "Halot One", 4));
        api.seedList("addDeviceTypes", kind("k-2", "Halot Mage", 4));

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/devices/addDevices").start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        // This checks that the route itself resolves to AddDevicesActivity, before the page is
        // built.
        assertEquals(AddDevicesActivity.class.getName(), started.getComponent().getClassName());
        AddDevicesActivity page = Robolectric.buildActivity(AddDevicesActivity.class, started).setup().get();
        RecyclerView kinds = page.findViewById(R.id.rvDevices);
        BaseQuickAdapter<?, ?> list = (BaseQuickAdapter<?, ?>) kinds.getAdapter();
        Session.await(() -> !list.getData().isEmpty());
        // Under the group's header, the kinds as the server gave them.
        List<String> shown = new ArrayList<>();
        // Rows mix section headers and kinds; headers are skipped, and each kind's Devices is read
        // from the row's t field.
        for (int i = 0; i < list.getData().size(); i++) {
            SectionEntity<?> row = (SectionEntity<?>) list.getData().get(i);
            if (row.isHeader) continue;
            shown.add(((Devices) row.t).getName());
        }
        // The first row is the group's own header.
        assertEquals("Resin printers", ((SectionEntity<?>) list.getData().get(0)).header);
        assertEquals(List.of("Halot One", "Halot Mage"), shown);
        // on a phone's screen the kinds get the room under the title and search bars
        View root = page.findViewById(android.R.id.content);
        // 1080 by 1920 px is a phone-sized screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // Out of 1920 px, the list must get more than 1000 px, so that it fills most of the space
        // below the bars.
        assertTrue(kinds.getHeight() > 1000);
    }

    /** The keyboard's search key (which sends no key event) lists the kinds whose name holds the words typed. */
    @Test
    public void theKeyboardsSearchKeyListsTheKindsNamed() {
        // No group is seeded here; the search needs only the kinds.
        api.seedList("addDeviceTypes", kind("k-1", "Halot One", 4));
        api.seedList("addDeviceTypes", kind("k-2", "Halot Mage", 4));

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/devices/addDevices").start(app);
        AddDevicesActivity page = Robolectric.buildActivity(AddDevicesActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        BaseQuickAdapter<?, ?> list = (BaseQuickAdapter<?, ?>) ((RecyclerView) page.findViewById(R.id.rvDevices)).getAdapter();
        Session.await(() -> !list.getData().isEmpty());
        DistributionSearchHelper search = page.getSearchDePList();
        search.getBinding().mCsPrintEtSearch.setText("mage");
        // onEditorAction calls the EditText's action listener the way a soft keyboard's search key
        // does, without any KeyEvent.
        search.getBinding().mCsPrintEtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Collecting the names into a set makes the comparison ignore the order and any repeats in
        // the results.
        Set<String> found = new TreeSet<>();
        for (Devices d : search.getAdapter().getData()) found.add(d.getName());
        // The lower-case "mage" finds "Halot Mage", so the match ignores case.
        assertEquals(Set.of("Halot Mage"), found);
    }
}
