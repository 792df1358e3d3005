/*
 * Tests the firmware page hosted in `CommonActivity` with a "boxInfo" bean in its bundle. The
 * first test seeds firmware records in `api`, checks that only the newer firmware of the box's
 * type is listed, and checks that the request carried the box's running version. The second test
 * confirms an upgrade for a printer and checks that the firmware's `downloadUrl` lands in the
 * device's "upgrade" property. The third test confirms a pad's upgrade from a page opened over the
 * Print tab and expects the Print tab to show a failure dialog. The page loads on the main
 * looper's clock, so each test advances it while polling.
 */
package com.rentetia.moduledevices.module.firmware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.os.Bundle;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.rentetia.entity.SimpleResponseBean;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.moduledevices.R;
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean;
import com.rentetia.moduledevices.model.bean.DevicesIotInfoBean;
import com.rentetia.moduledevices.model.bean.FirmwareItem;
import java.time.Duration;
import java.util.List;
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
import unnamed.DeviceBoxRepository;

/** A box's firmware list asks the server for the firmware of the box's parts and offers the newer one, not the one it runs;
 * an upgrade confirmed in its dialog sends the firmware's address to the printer. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareListFragmentTest {
    private final ApiStandIn api = Session.startApi();

    /**
     * Builds one record of the "firmware" list that `api` serves, with only the fields these tests
     * read.
     */
    private static JsonObject firmware(String id, int type, String name, String version) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("type", type);
        o.addProperty("name", name);
        o.addProperty("versionNumber", version);
        return o;
    }

    @Test
    public void theBoxFirmwareIsListedWithItsNewVersion() {
        long me = api.seedUser("fw-erin@example.com", "pw");
        String id = api.seedBox(me, "CXFW00000000001", "Garage box", 1);
        // Two entries of the box's type, the running 2.0.0 and a newer 2.1.0, plus one of another
        // type; only 2.1.0 is expected in the list.
        api.seedList("firmware", firmware("fw-box-old", 1, "Box firmware", "2.0.0"));
        api.seedList("firmware", firmware("fw-box", 1, "Box firmware", "2.1.0"));
        api.seedList("firmware", firmware("fw-laser", 16, "Laser firmware", "9.9.9"));
        Session.login("fw-erin@example.com", "pw");

        // The bean is built by hand, with the same type as the seeded box firmware, so the list
        // asks for that type.
        DeviceBoxInfoBean box = new DeviceBoxInfoBean();
        box.setId(id);
        box.setDeviceName("CXFW00000000001");
        box.setName("Garage box");
        box.setType(1);
        DevicesIotInfoBean iot = new DevicesIotInfoBean();
        // The running version sits in the bean's IoT extra, and that is where the request's
        // `firmwareVersion` comes from.
        iot.setBoxVersion("2.0.0");  // the box runs the older one, which is not offered again
        box.getExtra().setIotBean(iot);
        Bundle bundle = new Bundle();
        bundle.putSerializable("boxInfo", box);
        Application app = RuntimeEnvironment.getApplication();
        // Opened as the box's info page opens it: the list in the common page.
        CommonActivity.startFromContext(app, "", FirmwareListFragment.class, bundle, 8, true, null, false);
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = page.getCurrentFragment().requireView().findViewById(R.id.recyclerView);
        FirmwareInfoAdapter adapter = (FirmwareInfoAdapter) list.getAdapter();

        // The list loads through its pull-to-refresh, which runs on the looper's clock.
        Session.await(() -> {
            // Each poll moves the looper clock 100 ms so the refresh's delayed posts run; without
            // it the adapter would stay empty.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !adapter.getData().isEmpty();
        });
        List<FirmwareItem> items = adapter.getData();
        assertEquals(1, items.size());
        assertEquals("Box firmware", items.get(0).getInfo().getName());
        assertEquals("2.1.0", items.get(0).getInfo().getVersionNumber());
        // The one listed item is marked upgradable, since 2.1.0 is newer than the 2.0.0 the box
        // runs.
        assertTrue(items.get(0).isEnableUpgrade());
        List<JsonObject> calls = api.calls("api/cxy/v2/device/firmwareInfo");
        // Reads the most recent `firmwareInfo` request and checks its first item: the box's type
        // and the version it runs.
        JsonObject asked = calls.get(calls.size() - 1).getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals(1, asked.get("type").getAsInt());
        assertEquals("2.0.0", asked.get("firmwareVersion").getAsString());
    }

    @Test
    public void anUpgradeConfirmedInItsDialogReachesThePrinter() throws InterruptedException {
        long me = api.seedUser("fw-finn@example.com", "pw");
        JsonObject props = new JsonObject();
        props.addProperty("printerModel", "K1");
        String dn = api.seedDevice(me, "Desk K1", 9, props);
        JsonObject fw = firmware("fw-k1", 2, "K1 firmware", "1.3.0");
        // This address is what the upgrade must pass on to the printer unchanged.
        fw.addProperty("downloadUrl", "http://127.0.0.1/fw/k1-1.3.0.img");
        api.seedList("firmware", fw);
        Session.login("fw-finn@example.com", "pw");
        // `runBlocking` calls the repository's suspend function from Java by handing it the
        // continuation, so the page gets the box bean built from the server's data.
        SimpleResponseBean<DeviceBoxInfoBean> box = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> new DeviceBoxRepository().getDeviceBoxInfo(dn, cont));
        Bundle bundle = new Bundle();
        bundle.putSerializable("boxInfo", box.getResult());
        Application app = RuntimeEnvironment.getApplication();
        CommonActivity.startFromContext(app, "", FirmwareListFragment.class, bundle, 8, true, null, false);
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = page.getCurrentFragment().requireView().findViewById(R.id.recyclerView);
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Waits until the first row is bound, so its upgrade button can be found.
            return list.findViewHolderForAdapterPosition(0) != null;
        });

        // Upgrade, then the dialog's one button, as the user taps them
        Session.touch(page.getWindow().getDecorView(), list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.upgradeNowBtn));
        Dialog hint = ShadowDialog.getLatestDialog();
        View ok = hint.findViewById(com.rentetia.libdialog.R.id.rightButton);
        // The confirm dialog hides its left button, so the right button is the only way to
        // confirm.
        assertEquals(View.GONE, hint.findViewById(com.rentetia.libdialog.R.id.leftButton).getVisibility());
        Session.touch(hint.getWindow().getDecorView(), ok);
        // The upgrade is sent asynchronously; the test polls until the device has an "upgrade"
        // property, then checks it is the seeded `downloadUrl`.
        Session.await(() -> api.deviceProperty(dn, "upgrade") != null);
        assertEquals("http://127.0.0.1/fw/k1-1.3.0.img", api.deviceProperty(dn, "upgrade").getAsString());
    }

    /** A pad's firmware comes from the pad itself (no firmwareInfo, no address): its upgrade, confirmed on the page
     * opened from the Print tab, sends an empty address, which starts nothing, and the Print tab says the upgrade failed. */
    @Test
    public void aPadsUpgradeWithNoAddressIsReportedFailed() throws InterruptedException {
        long me = api.seedUser("fw-pia@example.com", "pw");
        JsonObject props = new JsonObject();
        props.addProperty("boxVersion", "1.0.0");
        // The pad's current and newer versions come from its own properties, not from the
        // "firmware" list.
        props.addProperty("lastestBoxVersion", "1.1.0");
        String dn = api.seedDevice(me, "Sonic Pad", 8, props);
        // A second device makes the Print tab list two rows, the count `openList` waits for.
        api.seedDevice(me, "Desk K1", 9, new JsonObject());
        Session.login("fw-pia@example.com", "pw");
        com.rentetia.moduledevices.module.group.DeviceGroupListFragment tab =
                com.rentetia.moduledevices.module.group.DeviceGroupListFragmentTest.openList(me, 2);
        SimpleResponseBean<DeviceBoxInfoBean> box = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> new DeviceBoxRepository().getDeviceBoxInfo(dn, cont));
        Bundle bundle = new Bundle();
        bundle.putSerializable("boxInfo", box.getResult());
        // The page is started from the tab's activity, so the started Intent is read from that
        // activity's shadow and not from the application's.
        CommonActivity.startFromActivity(tab.requireActivity(), "", FirmwareListFragment.class, bundle, 8, true, null, false);
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, shadowOf(tab.requireActivity()).getNextStartedActivity()).setup().get();
        RecyclerView list = page.getCurrentFragment().requireView().findViewById(R.id.recyclerView);
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.findViewHolderForAdapterPosition(0) != null;
        });

        Session.touch(page.getWindow().getDecorView(), list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.upgradeNowBtn));
        Dialog hint = ShadowDialog.getLatestDialog();
        Session.touch(hint.getWindow().getDecorView(), hint.findViewById(com.rentetia.libdialog.R.id.rightButton));
        Session.await(page::isFinishing);  // the page takes the upgrade as asked and goes back
        String failed = page.getString(R.string.m_devices_upgrade_fail);
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Dialog shown = ShadowDialog.getLatestDialog();
            return shown instanceof unnamed.CopyrightDialog && shown.isShowing()
                    && failed.contentEquals(((unnamed.CopyrightDialog) shown).getMessageView().getText());
        });
        // a pad's firmware has no kind: the sentence reads without it
        assertEquals("The firmware update of Sonic Pad (" + dn + ") failed. Try again",
                ((unnamed.CopyrightDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
    }
}
