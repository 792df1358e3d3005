/*
 * Two tests cover the filament selection page. The first runs end to end: it seeds a user and a K1
 * with its CFS flags in the API, loads the box info as the app does, and launches
 * DeviceMainFragment in CommonActivity with the sliced file in the bundle. It then waits until the
 * inner tab holds the selection page, checks its title, file name and help dialog, presses print,
 * and follows the request through to the printer's properties. The second builds the page directly
 * on a DataControl and checks one pick-state decision. In the first, order matters: login before
 * the repository read, the box result before the bundle, and the recorded start intent before the
 * page activity.
 */
package com.rentetia.moduledevices.module.print.cfs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.cloudslice.model.bean.BaseSimpleGCodeBean;
import com.rentetia.cloudslice.model.bean.DevicePrintFrom;
import com.rentetia.entity.SimpleResponseBean;
import com.rentetia.moduledevices.R;
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean;
import com.rentetia.moduledevices.module.print.DeviceMainFragment;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import com.rentetia.cloudslice.model.bean.CFSIotPortBean;
import com.rentetia.cloudslice.model.bean.GCodeFilamentsItemBean;
import com.rentetia.device.model.CFSType;
import com.rentetia.moduledevices.model.bean.DevicesIotInfoBean;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.ApiStandIn;
import standin.Session;
import unnamed.DataControl;
import unnamed.DeviceBoxRepository;
import unnamed.FilamentsPageBinding;

/**
 * A sliced file opened on the control page of a printer with its filament system (CFS) in shows the filament
 * selection page with the file's name; its help icon opens the CFS help; its print button starts the print on the
 * printer.
 */
@RunWith(RobolectricTestRunner.class)
public class FilamentsSelectionPageTest {
    /**
     * JUnit makes a new instance for each test method, so each test starts its own API session
     * here.
     */
    private final ApiStandIn api = Session.startApi();

    @Test
    public void showsTheFileAndPrintsIt() throws InterruptedException {
        long id = api.seedUser("fs-ann@example.com", "pw123456");
        // The login reuses the credentials just seeded, and the device is seeded under the
        // returned user id.
        Session.login("fs-ann@example.com", "pw123456");
        JsonObject props = new JsonObject();
        props.addProperty("state", 0);
        props.addProperty("multicolor", 1);
        props.addProperty("cfsInsert", 1);
        String dn = api.seedDevice(id, "K1 Max", 9, props);
        // runBlocking turns the repository's suspend call into a blocking one, passing the
        // continuation straight through.
        SimpleResponseBean<DeviceBoxInfoBean> box = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> new DeviceBoxRepository().getDeviceBoxInfo(dn, cont));
        BaseSimpleGCodeBean gcode = new BaseSimpleGCodeBean();
        // The id comes from the API seed so the savePrint request checked below can be matched
        // against it.
        gcode.setId(api.seedGcode("F008"));
        gcode.setName("cube.gcode");
        Bundle bundle = new Bundle();
        bundle.putInt("fromPage", DevicePrintFrom.PAGE_FROM_GCODE.getV());
        bundle.putSerializable("box_model", box.getResult());
        bundle.putSerializable("gCode", gcode);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // Under Robolectric this only records the start intent; the next line takes it with
        // getNextStartedActivity and builds the page activity from it.
        CommonActivity.Launcher.startFromActivity(list, "K1 Max", DeviceMainFragment.class, bundle, -1, true, null, false);
        Application app = RuntimeEnvironment.getApplication();
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        ViewGroup inner = page.findViewById(R.id.innerTabLayout);
        // Each poll idles the main looper so posted work runs; the page is ready once the inner
        // tab's tag holds a FilamentsSelectionPage.
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return inner.getTag(R.id.innerTabLayout) instanceof FilamentsSelectionPage;
        });
        FilamentsSelectionPage filaments = (FilamentsSelectionPage) inner.getTag(R.id.innerTabLayout);
        assertEquals(page.getString(R.string.m_devices_text_filaments_selection),
                ((TextView) page.findViewById(R.id.innerTabTitle)).getText().toString());
        // The binding attached to the page's root view gives typed access to its name text, help
        // icon and print button.
        FilamentsPageBinding view = DataBindingUtil.getBinding(filaments.getRootView());
        assertEquals("cube.gcode", view.gCodeNameTv.getText().toString());
        view.helpIcon.performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.enableCfsTipBtn));

        view.retryButton.performClick();
        // Requests are recorded as they arrive, so the test waits for at least one before reading
        // the first body.
        Session.await(() -> !api.calls("api/cxy/v2/print/savePrint").isEmpty());
        JsonObject sent = api.calls("api/cxy/v2/print/savePrint").get(0);
        assertEquals(dn, sent.get("deviceName").getAsString());
        assertEquals(gcode.getId(), sent.get("gcodeId").getAsString());
        // The test ends once the printer has a printId property, which shows the print reached the
        // device side.
        Session.await(() -> api.deviceProperty(dn, "printId") != null);
    }

    /** A print from the printer's own spool holder, of a file whose filament names no type, is refused while the
     * printer reports its nozzle's filament broken. */
    @Test
    public void aRackPrintIsRefusedWhileTheFilamentIsBroken() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DataControl control = new DataControl(new DeviceBoxInfoBean());
        DevicesIotInfoBean iot = new DevicesIotInfoBean();
        // A nozzle material status of 1 is the broken-filament report this test depends on.
        iot.setNozzleMaterailStatus(1);
        control.setIotInfo(iot);
        FilamentsSelectionPage page = new FilamentsSelectionPage(activity, activity, control, new ConstraintLayout(activity));
        // The filament item's type string is empty, which is the untyped case the test names.
        GCodeFilamentsItemBean untyped = new GCodeFilamentsItemBean("1", "", "", "", null, null);
        // Starting from PRINT, with an empty port bean and CFSType.CFS, the expected result is
        // RACK_PRINT_BREAK.
        assertEquals(FilamentsSelectionPage.CfsPickState.RACK_PRINT_BREAK, page.resolvePickState(
                FilamentsSelectionPage.CfsPickState.PRINT, untyped, new CFSIotPortBean(), true, control, CFSType.CFS));
    }
}
