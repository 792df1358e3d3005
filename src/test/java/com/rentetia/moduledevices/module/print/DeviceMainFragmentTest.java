/*
 * Exercises the printer control page four ways: pausing a print, syncing a stopped print to the
 * server, setting a nozzle target through the parameter grid by touch, and listing combination
 * test steps. Every test seeds a user and a printer with chosen properties. Opening then fetches
 * the box through DeviceBoxRepository, puts it in a bundle with the box-list origin, and starts
 * CommonActivity with DeviceMainFragment from a throwaway activity, as the printer list does.
 * Results are read from the page's views or from the server's device and print records, each after
 * waiting for it.
 */
package com.rentetia.moduledevices.module.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.cloudslice.model.bean.DevicePrintFrom;
import com.rentetia.entity.SimpleResponseBean;
import com.rentetia.moduledevices.R;
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean;
import java.time.Duration;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.ApiStandIn;
import standin.Session;
import unnamed.DeviceBoxRepository;

/**
 * The printer control page, opened for a printing printer as the printer list opens it, shows the print (its
 * record's name) with its pause button; pause reaches the printer through the page's PrintPresenter and the page shows the print paused.
 * A print the printer reports stopped is stopped on the server too. An idle printer's parameter grid comes up by
 * touch, and its nozzle panel sets a target by touch.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceMainFragmentTest {
    private final ApiStandIn api = Session.startApi();

    /**
     * Builds the page straight to resumed; the grid test builds its own with visible() because it
     * needs real window positions.
     */
    private CommonActivity open(String dn) throws InterruptedException {
        return Robolectric.buildActivity(CommonActivity.class, opening(dn)).setup().get();
    }

    /** The page's start, as the printer list asks for it. */
    private android.content.Intent opening(String dn) throws InterruptedException {
        // Blocks on the suspending repository call so the box bean is ready before the bundle is
        // filled.
        SimpleResponseBean<DeviceBoxInfoBean> box = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> new DeviceBoxRepository().getDeviceBoxInfo(dn, cont));
        Bundle bundle = new Bundle();
        bundle.putInt("fromPage", DevicePrintFrom.PAGE_FROM_BOX_LIST.getV());
        bundle.putSerializable("box_model", box.getResult());
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // The start is made from an Activity, and the resulting intent is then collected from the
        // application's shadow.
        CommonActivity.Launcher.startFromActivity(list, "K1 Max", DeviceMainFragment.class, bundle, -1, true, null, false);
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    /** A finger's tap at the view's place in the window. */
    private static void touch(View window, View view) throws InterruptedException {
        Session.touch(window, view);
        // A second of main-looper time is advanced after each tap, so work posted with a delay of
        // up to that long runs before the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));  // the sheets settle
    }

    /**
     * By touch on an idle printer's page: "More" brings the parameter grid into the window (no page sheet is
     * left over it), its Temp tab opens the nozzle panel, whose "+" raises the target and Confirm sends it.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theGridsNozzlePanelSetsATargetByTouch() throws InterruptedException {
        long id = api.seedUser("grid-di@example.com", "pw123456");
        Session.login("grid-di@example.com", "pw123456");
        JsonObject idle = new JsonObject();
        idle.addProperty("state", 0);
        idle.addProperty("nozzleTemp", 26);
        idle.addProperty("nozzleTemp2", 200);
        String dn = api.seedDevice(id, "K1 Max", 9, idle);
        // visible() attaches the window, so view positions are measured and touches can land.
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, opening(dn)).setup().visible().get();
        View window = page.getWindow().getDecorView();
        RecyclerView grid = page.findViewById(R.id.outerTabRv);
        // The first touch targets the expand layer, so the wait needs it on screen and the grid
        // already filled.
        Session.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0 && page.findViewById(R.id.expandLayer).isShown());

        touch(window, page.findViewById(R.id.expandLayer));
        int[] at = new int[2];
        grid.getLocationInWindow(at);
        // The grid's top in the window plus its height must not pass the window's height, so it
        // lies wholly inside; at xxhdpi a 640dp window is about 1920 px, so a top of 1500 px with
        // a height of 300 px fits.
        assertTrue(grid.isShown() && grid.getChildCount() > 0 && at[1] + grid.getHeight() <= window.getHeight());
        touch(window, grid.getChildAt(0));  // Temp
        EditText input = page.findViewById(R.id.etTemp);
        // The panel starts at the seeded nozzleTemp2 value, 200, not at nozzleTemp's 26.
        assertEquals("200", input.getText().toString());
        touch(window, page.findViewById(R.id.btnPlus));
        // One tap on + adds exactly one: 200 becomes 201.
        assertEquals("201", input.getText().toString());
        touch(window, page.findViewById(R.id.tvConfirm));
        // Confirm sends the value, which must land in nozzleTemp2 on the server.
        Session.await(() -> api.deviceProperty(dn, "nozzleTemp2").getAsInt() == 201);
    }

    @Test
    public void pauseReachesThePrinterAndThePageShowsThePrintPaused() throws InterruptedException {
        long id = api.seedUser("pause-ann@example.com", "pw123456");
        Session.login("pause-ann@example.com", "pw123456");
        JsonObject record = new JsonObject();
        record.addProperty("name", "gear_case.gcode");
        record.addProperty("printState", 1);
        JsonObject printing = new JsonObject();
        printing.addProperty("state", 1);
        printing.addProperty("printProgress", 40);
        // The device's printId links it to the seeded record, whose name the page fetches and
        // shows.
        printing.addProperty("printId", api.seedPrintRecord(id, record));
        String dn = api.seedDevice(id, "K1 Max", 9, printing);
        CommonActivity page = open(dn);
        // the print's name, from its record on the server
        TextView name = page.findViewById(R.id.printNameTv);
        Session.await(() -> "gear_case.gcode".contentEquals(name.getText()));

        TextView pause = page.findViewById(R.id.printPauseTv);
        Session.await(() -> "Pause printing".contentEquals(pause.getText()));
        page.findViewById(R.id.printPauseBtn).performClick();
        // Waiting for the property to exist first keeps getAsInt from being called on null.
        Session.await(() -> api.deviceProperty(dn, "pause") != null);
        assertEquals(1, api.deviceProperty(dn, "pause").getAsInt());
        // The label turning to Resume shows the page took the paused state back.
        Session.await(() -> "Resume printing".contentEquals(pause.getText()));
    }

    @Test
    public void aPrintThePrinterStoppedIsStoppedOnTheServer() throws InterruptedException {
        long id = api.seedUser("stop-bo@example.com", "pw123456");
        Session.login("stop-bo@example.com", "pw123456");
        JsonObject record = new JsonObject();
        record.addProperty("name", "benchy.gcode");
        record.addProperty("printState", 1);
        // The record is seeded with printState 1 while the device reports state 4 for the same
        // printId; opening the page alone must bring the record to 4 on the server.
        String printId = api.seedPrintRecord(id, record);
        JsonObject stopped = new JsonObject();
        stopped.addProperty("state", 4);
        stopped.addProperty("printId", printId);
        open(api.seedDevice(id, "K1 Max", 9, stopped));
        Session.await(() -> api.printState(printId) == 4);
    }
    @Test
    public void aPrinterInItsCombinationTestListsTheTestSteps() throws InterruptedException {
        long id = api.seedUser("combtest-cy@example.com", "pw123456");
        Session.login("combtest-cy@example.com", "pw123456");
        JsonObject testing = new JsonObject();
        testing.addProperty("state", 0);
        // These three properties are all the page is given; with them it must show the step list.
        testing.addProperty("printerVersion", "1.3.0.40");
        testing.addProperty("machineStatus", 13);
        CommonActivity page = open(api.seedDevice(id, "K1 Max", 9, testing));

        Session.await(() -> {
            // The looper is idled inside the condition on each check, so posted layout work runs
            // between checks.
            shadowOf(Looper.getMainLooper()).idle();
            View z = page.findViewById(R.id.zCompensateLayout);
            return z != null && z.isShown() && ((View) z.getParent()).<RecyclerView>findViewById(R.id.recyclerView).getChildCount() > 0;
        });
        // Scoping the lookup to zCompensateLayout's parent picks the step list rather than another
        // view with the id recyclerView elsewhere in the page.
        RecyclerView steps = ((View) page.findViewById(R.id.zCompensateLayout).getParent()).findViewById(R.id.recyclerView);
        // The first step's status label must equal the nozzle heat self-test text.
        assertEquals(page.getString(R.string.m_devices_text_self_test_nozzle_heat),
                ((TextView) steps.getChildAt(0).findViewById(R.id.tvStatus)).getText().toString());
    }
}
