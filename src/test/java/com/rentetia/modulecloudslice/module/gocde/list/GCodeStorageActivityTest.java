/*
 * Covers the G-code library page started through its DRouter route. It checks what the cloud tab
 * lists, what the printer filter sheet shows and keeps across recreation, how a printer picked in
 * the filter narrows the cloud list, and which membership tip the page takes. Each test seeds
 * users and server data, logs in, then builds the page from the intent DRouter started. Most loads
 * are waited for by idling the main looper 100 ms at a time inside Session.await. The cloudTab and
 * list helpers find the cloud list fragment and the first quick-adapter RecyclerView in a view
 * tree.
 */
package com.rentetia.modulecloudslice.module.gocde.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import com.didi.drouter.api.DRouter;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import androidx.lifecycle.ViewModelProvider;
import unnamed.DeviceFilterViewModel;
import com.rentetia.cloudslice.model.bean.SimpleDeviceTypeEntity;
import com.rentetia.modulecloudslice.model.bean.GcodeSimpleBean;
import com.rentetia.modulecloudslice.module.gocde.filter.GcodeRecordFilterDialogFragment;
import com.rentetia.modulecloudslice.module.gocde.list.devices.GCodeListFragment;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import standin.ApiStandIn;
import unnamed.ContentItem;
import standin.Session;

/** The G-code library (/slice/gcode/storage) opens on its cloud tab, which lists the user's files sliced in the cloud. */
@RunWith(RobolectricTestRunner.class)
public class GCodeStorageActivityTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void theCloudTabListsTheUsersCloudSlicedFiles() {
        long me = api.seedUser("gcode-lib-alice@example.com", "pw");
        api.seedGcode(me, "Benchy_PLA.gcode", false);
        // The second file's true flag sets it apart from the first; only the file seeded with
        // false is expected on the cloud tab.
        api.seedGcode(me, "My_own_upload.gcode", true);
        Session.login("gcode-lib-alice@example.com", "pw");

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/slice/gcode/storage").start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GCodeStorageActivity.class.getName(), started.getComponent().getClassName());
        GCodeStorageActivity page = Robolectric.buildActivity(GCodeStorageActivity.class, started).setup().get();

        GCodeListFragment tab = cloudTab(page);
        // The list loads through its pull-to-refresh, which runs on the looper's clock.
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !tab.getPresenter().getGcodeItems().isEmpty();
        });
        List<GcodeSimpleBean> files = tab.getPresenter().getGcodeItems();
        assertEquals(1, files.size());
        assertEquals("Benchy_PLA.gcode", files.get(0).getName());
        // The official tab's list and the printer filter's load answered too: no error was shown.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** The printer filter lists the user's own printers, loaded from the server as the library opens. */
    @Test
    public void theFilterListsTheUsersPrinters() {
        long me = api.seedUser("gcode-filter-bob@example.com", "pw");
        JsonObject type = new JsonObject();
        type.addProperty("id", "7");
        type.addProperty("name", "K1 Max");
        type.addProperty("internalName", "F008");
        // The server's printer type list holds type id 7, and the user's printers point to that
        // id, so the filter should show that type's name.
        api.seedList("api/cxy/v2/device/printerTypeListNew", type);
        api.seedMyPrinters(me, "7");
        Session.login("gcode-filter-bob@example.com", "pw");

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/slice/gcode/storage").start(app);
        GCodeStorageActivity page = Robolectric.buildActivity(GCodeStorageActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Half a second of looper time lets the loads started on open run before the filter is
        // requested.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The cloud tab's filter asks the page's presenter, as the page does when the filter's mode is set.
        page.getPresenter().updateDeviceState(true);
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return page.getSupportFragmentManager().findFragmentByTag("filter") != null;
        });
        GcodeRecordFilterDialogFragment filter = (GcodeRecordFilterDialogFragment) page.getSupportFragmentManager().findFragmentByTag("filter");
        assertNotNull(filter);
        List<String> printers = new ArrayList<>();
        // The sheet's rows mix kinds of entry. Only ContentItems whose value is a
        // SimpleDeviceTypeEntity are printers, and their titles are collected.
        for (Object item : ((BaseQuickAdapter<?, ?>) list(filter.requireDialog().getWindow().getDecorView()).getAdapter()).getData())
            if (item instanceof ContentItem && ((ContentItem) item).getValue() instanceof SimpleDeviceTypeEntity)
                printers.add(((ContentItem) item).getTitle());
        assertEquals(List.of("K1 Max"), printers);
    }

    /** The open printer filter keeps its printers when the page is recreated, as on turning the phone. */
    @Test
    public void theFilterKeepsItsPrintersWhenThePageIsRecreated() {
        long me = api.seedUser("gcode-filter-eve@example.com", "pw");
        JsonObject type = new JsonObject();
        type.addProperty("id", "7");
        type.addProperty("name", "K1 Max");
        type.addProperty("internalName", "F008");
        api.seedList("api/cxy/v2/device/printerTypeListNew", type);
        api.seedMyPrinters(me, "7");
        Session.login("gcode-filter-eve@example.com", "pw");

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/slice/gcode/storage").start(app);
        ActivityController<GCodeStorageActivity> controller = Robolectric.buildActivity(GCodeStorageActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        GCodeStorageActivity page = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        page.getPresenter().updateDeviceState(true);
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return page.getSupportFragmentManager().findFragmentByTag("filter") != null;
        });
        // the system restores the sheet by itself: no one hands it the printers again
        GCodeStorageActivity again = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        GcodeRecordFilterDialogFragment filter = (GcodeRecordFilterDialogFragment) again.getSupportFragmentManager().findFragmentByTag("filter");
        assertNotNull(filter);
        List<String> printers = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) list(filter.requireDialog().getWindow().getDecorView()).getAdapter()).getData())
            if (item instanceof ContentItem && ((ContentItem) item).getValue() instanceof SimpleDeviceTypeEntity)
                printers.add(((ContentItem) item).getTitle());
        // The restored sheet's rows are read the same way as before and must hold the same single
        // printer.
        assertEquals(List.of("K1 Max"), printers);
    }

    /** Printers ticked in the filter sheet reload the cloud tab with only the files sliced for them. */
    @Test
    public void aPrinterPickedInTheFilterListsOnlyItsFiles() {
        long me = api.seedUser("gcode-filter-dan@example.com", "pw");
        // Each file gets a detail whose parameter.device.id is the printer it was sliced for: 7
        // for the first file, 9 for the second.
        for (String[] f : new String[][] {{"Benchy_K1.gcode", "7"}, {"Benchy_Ender.gcode", "9"}})
            api.seedGcodeDetail(api.seedGcode(me, f[0], false),
                    JsonParser.parseString("{\"parameter\":{\"device\":{\"id\":\"" + f[1] + "\"}}}").getAsJsonObject());
        Session.login("gcode-filter-dan@example.com", "pw");

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/slice/gcode/storage").start(app);
        GCodeStorageActivity page = Robolectric.buildActivity(GCodeStorageActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        GCodeListFragment tab = cloudTab(page);
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Both files must be listed before the filter is applied, so the later drop to one
            // comes from the filter.
            return tab.getPresenter().getGcodeItems().size() == 2;
        });
        // as the filter sheet's confirm sets it in the cloud mode: no dates, the K1 ticked
        DeviceFilterViewModel filter = new ViewModelProvider(page).get(DeviceFilterViewModel.class);
        // ViewModelProvider(page) returns the activity-scoped DeviceFilterViewModel, and updating
        // that instance is what reloads the tab.
        filter.setCloudMode(true);
        filter.updateSelection(-1L, -1L, Set.of("7"), true);
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return tab.getPresenter().getGcodeItems().size() == 1;
        });
        // Only the file whose device id is 7 remains.
        assertEquals("Benchy_K1.gcode", tab.getPresenter().getGcodeItems().get(0).getName());
    }

    /**
     * Returns the first attached list fragment with netType 1, taken as the cloud tab, or null if
     * none matches.
     */
    private static GCodeListFragment cloudTab(GCodeStorageActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments())
            if (f instanceof GCodeListFragment && f.requireArguments().getInt("netType") == 1) return (GCodeListFragment) f;
        return null;
    }

    /** The first list of quick-adapter rows under [v]. */
    public static RecyclerView list(View v) {
        // Searches depth-first. A RecyclerView backed by a BaseQuickAdapter is returned as is;
        // otherwise each child of a ViewGroup is searched in order and the first hit wins. Any
        // other view gives null.
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof BaseQuickAdapter) return (RecyclerView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = list(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        return null;
    }

    /** The library's membership bar takes the server's popup tip for its entry (seeded content; no offer is bought). */
    @Test
    public void theMembershipBarShowsTheTipForTheLibrary() {
        api.seedUser("gcode-tips-cat@example.com", "pw");
        JsonObject tip = new JsonObject();
        tip.addProperty("id", "t1");
        tip.addProperty("entry", "classicPrintFiles");
        tip.addProperty("mainTxt", "Members keep 50 GB of print files");
        tip.addProperty("buttonTxt", "Join");
        api.seedList("api/rest/vip/abtest/getPopupTipsListByEntryBatch", tip);
        // deepCopy keeps the id and button text, but the entry and main text are replaced, so the
        // page has to pick the tip by its entry, classicPrintFiles.
        JsonObject other = tip.deepCopy();
        other.addProperty("entry", "someOtherPage");
        other.addProperty("mainTxt", "Not for the library");
        api.seedList("api/rest/vip/abtest/getPopupTipsListByEntryBatch", other);
        Session.login("gcode-tips-cat@example.com", "pw");

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/slice/gcode/storage").start(app);
        GCodeStorageActivity page = Robolectric.buildActivity(GCodeStorageActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // This condition does no looper idling; it only waits for the page's promotion, null until
        // the tips answer arrives, to be set.
        Session.await(() -> page.getMembershipPromotion() != null);
        assertEquals("Members keep 50 GB of print files", page.getMembershipPromotion().getTipDesc());
        assertEquals("Join", page.getMembershipPromotion().getButtonDesc());
    }
}
