/*
 * Drives the print-file list page through DRouter with only the print-file tab, and checks its
 * rows, its printer filter and its parameters sheet. Each test seeds printers, models, G-code
 * files and makes through the API object, and starts the page from the routed intent. awaitRows
 * reads the rows from the BaseQuickAdapter of the fragment tagged "files". The filter test opens
 * the printer popup once the device type list has been requested, picks a chip, and checks the
 * reloaded rows and the last printFileMakes request. The sheet test taps a row and follows the
 * child fragments: first the "gcode" sheet, then the Flutter fragment in its container.
 */
package com.rentetia.m.group.printfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rentetia.m.group.model.PrintFileMakesBean;
import com.rentetia.modulecloudslice.module.printfile.GcodeFileParamsFlutterDialog;
import com.rentetia.sdprinter.flutter.AndroidFlutterFragment;
import androidx.fragment.app.Fragment;
import java.util.Map;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;

/**
 * A model's print files (/slice/record/printFiles, print-file tab only) list each file of the
 * model with the makes printed from it; picking a printer in the sort bar narrows the list to that
 * printer's files. Tapping a file opens its parameters sheet (/slice/record/gcodeView), which shows
 * that file's Flutter detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintFileListActivityTest {
    /**
     * JUnit builds a new instance per test, so each test calls startApi afresh.
     */
    private final ApiStandIn api = Session.startApi();

    @Test
    public void listsTheModelsFilesWithTheirMakesAndNarrowsByPrinter() {
        // Seeds list responses for the printer type and material endpoints; item builds flat
        // string objects from key-value pairs.
        api.seedList("api/cxy/v2/device/printerTypeListNew", item("id", "t1", "name", "Ender-3", "internalName", "E3"));
        api.seedList("api/cxy/v2/device/printerTypeListNew", item("id", "t2", "name", "K1", "internalName", "K1"));
        api.seedList("api/cxy/v2/material/sortList", materials(1, "PLA", "PETG"));
        long me = api.seedUser("files-alice@example.com", "pw");
        long bob = api.seedUser("files-bob@example.com", "pw");
        String model = api.seedModel(me, "Gear box", "gears");
        // Two G-code files belong to the model under test, each with a detail that names its
        // printer and material. The Vase file belongs to another model and must not be listed.
        String pla = api.seedGcode(me, "Gear_PLA.gcode", false, model);
        api.seedGcodeDetail(pla, item("printerId", "t1", "materialName", "PLA"));
        String petg = api.seedGcode(me, "Gear_PETG.gcode", false, model);
        api.seedGcodeDetail(petg, item("printerId", "t2", "materialName", "PETG"));
        api.seedGcode(me, "Vase.gcode", false, api.seedModel(me, "Vase", "a vase"));
        // One make, posted by another user, printed from the PLA file.
        api.seedPrintFileMake(pla, api.seedPost(bob, "My gear box", "printed in PLA"));
        Session.login("files-alice@example.com", "pw");

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        ArrayList<Integer> tabs = new ArrayList<>();
        tabs.add(1);
        // showTab holds only 1, the print-file tab that is asserted below.
        DRouter.build("/slice/record/printFiles").putExtra("modelId", model).putIntegerArrayList("showTab", tabs).start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PrintFileListActivity.class.getName(), started.getComponent().getClassName());
        PrintFileListActivity page = Robolectric.buildActivity(PrintFileListActivity.class, started).setup().get();

        // Only the print-file tab: the 3MF tab is hidden and the list is shown with its sort bar.
        assertEquals(View.GONE, page.viewBinding.setting.getVisibility());
        assertEquals(View.VISIBLE, page.viewBinding.sortLayout.getRoot().getVisibility());
        // Two rows are expected, because the Vase file is left out by model.
        List<PrintFileMakesBean> rows = awaitRows(page, 2);
        PrintFileMakesBean first = rows.get(0);
        // The PETG file was seeded later and is expected first.
        assertEquals("Gear_PETG.gcode", first.getExplicitGcodeInfo().getGcodeName());
        PrintFileMakesBean second = rows.get(1);
        assertEquals("Gear_PLA.gcode", second.getExplicitGcodeInfo().getGcodeName());
        // The make is attached only to the PLA row.
        assertEquals(1, second.getBlogList().size());
        assertEquals("My gear box", second.getBlogList().get(0).getTitle());

        // The printer chips list the model's printers; picking Ender-3 reloads the list with it.
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return api.calls("api/cxy/v2/device/deviceTypeList").size() > 0;
        });
        // Clicks the device button on each poll until a popup window appears.
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            page.viewBinding.sortLayout.deviceLayout.performClick();
            return shadowOf(app).getLatestPopupWindow() != null;
        });
        RecyclerView chips = shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(com.rentetia.baselibrary.R.id.shortPopupRecycle);
        BaseQuickAdapter<?, ?> chipAdapter = (BaseQuickAdapter<?, ?>) chips.getAdapter();
        assertEquals(3, chipAdapter.getItemCount());
        // Chip position 1 is the one that shows Ender-3, as the next assert checks; the listener
        // is called directly with a null view.
        chipAdapter.getOnItemClickListener().onItemClick(chipAdapter, null, 1);
        assertEquals("Ender-3", page.viewBinding.sortLayout.deviceTv.getText().toString());

        // awaitRows waits for exactly one row, so it blocks until the filtered reload replaces the
        // two earlier rows.
        rows = awaitRows(page, 1);
        assertEquals("Gear_PLA.gcode", rows.get(0).getExplicitGcodeInfo().getGcodeName());
        List<JsonObject> calls = api.calls("api/cxy/v2/ugc/printFileMakes");
        // The last printFileMakes request carries the model id and the picked printer's id, t1.
        JsonObject last = calls.get(calls.size() - 1);
        assertEquals(model, last.get("modelGroupId").getAsString());
        assertEquals("t1", last.get("printerId").getAsString());
    }

    @Test
    public void tappingAFileOpensItsParametersSheet() {
        long me = api.seedUser("sheet-alice@example.com", "pw");
        String model = api.seedModel(me, "Gear box", "gears");
        String gcode = api.seedGcode(me, "Gear_PLA.gcode", false, model);
        Session.login("sheet-alice@example.com", "pw");

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        ArrayList<Integer> tabs = new ArrayList<>();
        tabs.add(1);
        DRouter.build("/slice/record/printFiles").putExtra("modelId", model).putIntegerArrayList("showTab", tabs).start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        PrintFileListActivity page = Robolectric.buildActivity(PrintFileListActivity.class, started).setup().get();
        // One row is expected, for the single seeded file.
        awaitRows(page, 1);

        PrintFileListFragment list = (PrintFileListFragment) page.getSupportFragmentManager().findFragmentByTag("files");
        // Row views exist only after the RecyclerView lays out, which the looper idles drive.
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.binding.recyclerView.getChildCount() > 0;
        });
        View row = list.binding.recyclerView.getChildAt(0).findViewById(com.rentetia.m.group.R.id.printFileLayout);
        // performClick returns true only if a click listener handled the tap.
        assertTrue(row.performClick());
        // Up to 30 steps of 100 ms, which is 3 seconds of looper time, for the sheet to be added
        // under the tag "gcode".
        for (int i = 0; i < 30 && list.getChildFragmentManager().findFragmentByTag("gcode") == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Fragment opened = list.getChildFragmentManager().findFragmentByTag("gcode");
        // The message lists the contents of both fragment managers, to show where the sheet went
        // if it is missing.
        assertTrue("child fragments: " + list.getChildFragmentManager().getFragments()
                + ", page fragments: " + page.getSupportFragmentManager().getFragments(), opened != null);
        // The sheet's view must exist before its binding is read below.
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return opened.isAdded() && opened.getView() != null;
        });

        GcodeFileParamsFlutterDialog sheet =
                (GcodeFileParamsFlutterDialog) list.getChildFragmentManager().findFragmentByTag("gcode");
        // The sheet's arguments carry the tapped file's id and name.
        assertEquals(gcode, sheet.requireArguments().getString("gcodeId"));
        assertEquals("Gear_PLA.gcode", sheet.requireArguments().getString("gcodeName"));
        // Polls until a fragment sits in the sheet's own fragmentContainer.
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return sheet.getChildFragmentManager().findFragmentById(sheet.mDataBind.fragmentContainer.getId()) != null;
        });
        // The sheet holds the file's detail page, asked for by the file's id.
        Fragment detail = sheet.getChildFragmentManager().findFragmentById(sheet.mDataBind.fragmentContainer.getId());
        assertTrue(detail instanceof AndroidFlutterFragment);
        assertEquals("/view_gcode_detail", detail.requireArguments().getString("extra_route"));
        // Route parameters arrive as a serialized map whose id is the file's id.
        Map<?, ?> params = (Map<?, ?>) detail.requireArguments().getSerializable("extra_route_params");
        assertEquals(gcode, params.get("id"));
    }

    @SuppressWarnings("unchecked")
    private List<PrintFileMakesBean> awaitRows(PrintFileListActivity page, int count) {
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            PrintFileListFragment list = (PrintFileListFragment) page.getSupportFragmentManager().findFragmentByTag("files");
            if (list == null || list.binding == null) return false;
            RecyclerView.Adapter<?> adapter = list.binding.recyclerView.getAdapter();
            return adapter != null && ((BaseQuickAdapter<PrintFileMakesBean, ?>) adapter).getData().size() == count;
        });
        PrintFileListFragment list = (PrintFileListFragment) page.getSupportFragmentManager().findFragmentByTag("files");
        return ((BaseQuickAdapter<PrintFileMakesBean, ?>) list.binding.recyclerView.getAdapter()).getData();
    }

    /**
     * Builds a JSON object of string properties from alternating keys and values; for example,
     * item("id", "t1", "name", "Ender-3") gives {"id":"t1","name":"Ender-3"}. An odd count of
     * arguments fails on the last key.
     */
    private static JsonObject item(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    /**
     * Builds an object with a numeric type and a materialList array; for example, materials(1,
     * "PLA", "PETG") gives type 1 with two names.
     */
    private static JsonObject materials(int type, String... names) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        JsonArray list = new JsonArray();
        for (String n : names) list.add(n);
        o.add("materialList", list);
        return o;
    }
}
