package com.rentetia.moduledevices.module.net.blue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.moduledevices.R;
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean;
import com.rentetia.moduledevices.model.bean.WifiCardInfoBean;
import com.rentetia.moduledevices.module.bluetooth.AddDeviceNameFragment;
import com.rentetia.moduledevices.module.bluetooth.BlueDeviceInfo;
import com.rentetia.moduledevices.module.net.BoxWiFiFailActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import standin.ApiStandIn;
import standin.BlePrinterStandIn;
import standin.Session;
import unnamed.DeviceBoxRepository;
import unnamed.ResultCallback2;

/**
 * The Wi-Fi set-up of a box over Bluetooth: the box takes the network, the page waits for it to come online under
 * its loading page; when that wait runs out the loading page goes, and a second try shows it again.
 */
@RunWith(RobolectricTestRunner.class)
public class BoxBlueSettingFragmentTest {
    private final ApiStandIn api = Session.startApi();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aSecondTryAfterTheWaitRanOutWaitsAgain() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        api.seedUser("blue-wifi@example.com", "pw");
        Session.login("blue-wifi@example.com", "pw");
        BlePrinterStandIn printer = new BlePrinterStandIn("CRBOX-A1B2C3D4E5F9", "00:11:22:AA:BB:CF");
        printer.seeWifi("Workshop", "aa:00:00:00:00:02", 90, "WPA2PSK/AES", 11);
        printer.advertise(app);

        DeviceBoxInfoBean box = new DeviceBoxInfoBean();
        box.setDeviceName("CXBL00000000009");
        BlueDeviceInfo device = new BlueDeviceInfo(printer.name(), printer.address(), "", 1);
        device.setMRealInfo(box);
        Bundle args = new Bundle();
        args.putSerializable("boxInfo", device);
        CommonActivity.startFromContext(app, "", BoxBlueSettingFragment.class, args, -1, false, null, false);
        Intent next = shadowOf(app).getNextStartedActivity();
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, next).setup().get();
        BoxBlueSettingFragment wifi = (BoxBlueSettingFragment) page.getCurrentFragment();
        BlueNetSettingPresenter presenter = (BlueNetSettingPresenter) wifi.getListPresenter();
        Session.await(() -> presenter.getListItems().stream().anyMatch(i -> i instanceof WifiCardInfoBean));
        WifiCardInfoBean workshop = (WifiCardInfoBean) presenter.getListItems().stream().filter(i -> i instanceof WifiCardInfoBean).findFirst().get();
        ViewGroup container = page.findViewById(R.id.fl_container);

        // the user's password, as the password dialog hands it on; the box joins and the page waits for it online
        presenter.connectWifi("s3cret-pass", workshop);
        Session.await(() -> printer.joined != null && container.findViewById(R.id.netIndicator) != null);
        // the box is never seen online: the wait runs out and the failure page opens over this one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(95));
        // the loading page is taken down with it, so the list under it takes touches again
        assertNull(container.findViewById(R.id.netIndicator));
        printer.joined = null;

        presenter.connectWifi("s3cret-pass", workshop);
        Session.await(() -> printer.joined != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        int shown = 0;
        for (int i = 0; i < container.getChildCount(); i++)
            if (container.getChildAt(i).findViewById(R.id.netIndicator) != null) shown++;
        assertEquals(1, shown);
        // the new wait counts down from its start again (the first one had run down to its last second)
        TextView title = container.findViewById(R.id.textTitle);
        assertTrue(title.getText().toString(), title.getText().toString().matches(".*\\(8[0-9]s\\)"));
    }

    /** A first try that failed (the box never came online) leaves nothing behind: the failure page's Retry closes the
     * Wi-Fi page, and on the page opened again the box, online this time, moves on to naming it. */
    @Test
    public void aSecondTryAfterAFailedFirstMovesOnToNaming() throws InterruptedException {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        long me = api.seedUser("blue-again@example.com", "pw");
        api.seedBoxMac(api.seedBox(me, "CXBL00000000012", "Attic box", 1), "A1B2C3D4E5FB");
        Session.login("blue-again@example.com", "pw");
        BlePrinterStandIn printer = new BlePrinterStandIn("CRBOX-A1B2C3D4E5FB", "00:11:22:AA:BB:DB");
        printer.seeWifi("Workshop", "aa:00:00:00:00:03", 90, "WPA2PSK/AES", 11);
        printer.advertise(app);
        // the box as the scan list looks it up by the code in its Bluetooth name
        BlueDeviceInfo device = new BlueDeviceInfo(printer.name(), printer.address(), "", 0);
        new DeviceBoxRepository().queryDeviceBoxInfo("A1B2C3D4E5FB", "", new ResultCallback2<DeviceBoxInfoBean>() {
            @Override
            public void onSuccess(DeviceBoxInfoBean box) {
                device.setMRealInfo(box);
            }

            @Override
            public void onError(int code, String msg, Throwable t) {
            }
        });
        Session.await(() -> device.getMRealInfo() != null);
        Bundle args = new Bundle();
        args.putSerializable("boxInfo", device);

        Intent next = null;
        for (int round = 1; round <= 2; round++) {
            printer.api = round == 1 ? null : api;  // the box comes online on the second try only
            printer.joined = null;
            CommonActivity.startFromContext(app, "", BoxBlueSettingFragment.class, args, -1, false, null, false);
            ActivityController<CommonActivity> page = Robolectric.buildActivity(CommonActivity.class, shadowOf(app).getNextStartedActivity()).setup();
            BlueNetSettingPresenter presenter = (BlueNetSettingPresenter) ((BoxBlueSettingFragment) page.get().getCurrentFragment()).getListPresenter();
            Session.await(() -> presenter.getListItems().stream().anyMatch(i -> i instanceof WifiCardInfoBean));
            presenter.connectWifi("s3cret-pass", (WifiCardInfoBean) presenter.getListItems().stream().filter(i -> i instanceof WifiCardInfoBean).findFirst().get());
            Session.await(() -> printer.joined != null);
            for (int s = 0; s < 95 && (next = shadowOf(app).getNextStartedActivity()) == null; s++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                Thread.sleep(50);
            }
            if (round == 1) {
                assertEquals(BoxWiFiFailActivity.class.getName(), next.getComponent().getClassName());
                ActivityController<BoxWiFiFailActivity> fail = Robolectric.buildActivity(BoxWiFiFailActivity.class, next).setup();
                Session.touch(fail.get().getWindow().getDecorView(), fail.get().findViewById(R.id.retryButton));
                assertTrue(page.get().isFinishing());
                fail.pause().stop().destroy();
            }
            page.pause().stop().destroy();
        }
        assertEquals(AddDeviceNameFragment.class.getName(), next.getStringExtra("fragmentClass"));
    }
}
