package com.rentetia.moduledevices.module.print;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.cloudslice.model.bean.DevicePrintFrom;
import com.rentetia.entity.SimpleResponseBean;
import com.rentetia.moduledevices.R;
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;
import unnamed.DeviceBoxRepository;

/**
 * J41: the printer control page, opened for a printing printer as the printer list opens it, shows the print with
 * its pause button; pause reaches the printer through the page's PrintPresenter and the page shows the print paused.
 * A print the printer reports stopped is stopped on the server too.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceMainFragmentTest {
    private final ApiStandIn api = Session.startApi();

    private CommonActivity open(String dn) throws InterruptedException {
        SimpleResponseBean<DeviceBoxInfoBean> box = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> new DeviceBoxRepository().getDeviceBoxInfo(dn, cont));
        Bundle bundle = new Bundle();
        bundle.putInt("fromPage", DevicePrintFrom.PAGE_FROM_BOX_LIST.getV());
        bundle.putSerializable("box_model", box.getResult());
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        CommonActivity.Launcher.startFromActivity(list, "K1 Max", DeviceMainFragment.class, bundle, -1, true, null, false);
        Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(CommonActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void pauseReachesThePrinterAndThePageShowsThePrintPaused() throws InterruptedException {
        long id = api.seedUser("pause-ann@example.com", "pw123456");
        Session.login("pause-ann@example.com", "pw123456");
        JsonObject printing = new JsonObject();
        printing.addProperty("state", 1);
        printing.addProperty("printProgress", 40);
        String dn = api.seedDevice(id, "K1 Max", 9, printing);
        CommonActivity page = open(dn);

        TextView pause = page.findViewById(R.id.printPauseTv);
        Session.await(() -> "Pause printing".contentEquals(pause.getText()));
        page.findViewById(R.id.printPauseBtn).performClick();
        Session.await(() -> api.deviceProperty(dn, "pause") != null);
        assertEquals(1, api.deviceProperty(dn, "pause").getAsInt());
        Session.await(() -> "Resume printing".contentEquals(pause.getText()));
    }

    @Test
    public void aPrintThePrinterStoppedIsStoppedOnTheServer() throws InterruptedException {
        long id = api.seedUser("stop-bo@example.com", "pw123456");
        Session.login("stop-bo@example.com", "pw123456");
        JsonObject record = new JsonObject();
        record.addProperty("name", "benchy.gcode");
        record.addProperty("printState", 1);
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
        testing.addProperty("printerVersion", "1.3.0.40");
        testing.addProperty("machineStatus", 13);
        CommonActivity page = open(api.seedDevice(id, "K1 Max", 9, testing));

        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            View z = page.findViewById(R.id.zCompensateLayout);
            return z != null && z.isShown() && ((View) z.getParent()).<RecyclerView>findViewById(R.id.recyclerView).getChildCount() > 0;
        });
        RecyclerView steps = ((View) page.findViewById(R.id.zCompensateLayout).getParent()).findViewById(R.id.recyclerView);
        assertEquals(page.getString(R.string.m_devices_text_self_test_nozzle_heat),
                ((TextView) steps.getChildAt(0).findViewById(R.id.tvStatus)).getText().toString());
    }
}
