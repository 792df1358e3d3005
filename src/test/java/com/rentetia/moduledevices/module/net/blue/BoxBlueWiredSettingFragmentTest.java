package com.rentetia.moduledevices.module.net.blue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.moduledevices.R;
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean;
import com.rentetia.moduledevices.module.bluetooth.BlueDeviceInfo;
import com.rentetia.moduledevices.module.net.IPEditTextView;
import com.rentetia.moduledevices.module.net.MobileHavePutNetFragment;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.ApiStandIn;
import standin.BlePrinterStandIn;
import standin.Session;
import unnamed.BlueScanListView;
import unnamed.BlueScanPresenter;

/**
 * The wired set-up of a box with a cable in its WAN port, over Bluetooth: the Bluetooth list opens it for such a
 * box, the page connects the box, shows the network mode form, static is picked by a touch, and the static addresses
 * the user types reach the box.
 */
@RunWith(RobolectricTestRunner.class)
public class BoxBlueWiredSettingFragmentTest {
    private final ApiStandIn api = Session.startApi();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theStaticAddressesTypedReachTheBox() throws InterruptedException {
        long me = api.seedUser("wired-owner@example.com", "pw");
        Session.login("wired-owner@example.com", "pw");
        BlePrinterStandIn printer = new BlePrinterStandIn("CRBOX-A1B2C3D4E5F7", "00:11:22:AA:BB:CD");
        View form = staticForm(printer);
        type(form, "192.168.1.50", "255.255.255.0", "192.168.1.1", "192.168.1.1", "8.8.4.4");
        form.findViewById(R.id.tv_submit).performClick();

        Session.await(() -> printer.wan != null);
        Map<String, String> wan = printer.wan;
        assertEquals("STATIC", wan.get("wanmode"));
        assertEquals("192.168.1.50", wan.get("ip"));
        assertEquals("255.255.255.0", wan.get("mask"));
        assertEquals("192.168.1.1", wan.get("gw"));
        assertEquals("8.8.4.4", wan.get("dns2"));
        assertEquals("CXBL00000000002", wan.get("dn"));
        assertEquals(String.valueOf(me), wan.get("ownerId"));
    }

    /** A field left at 0.0.0.0 (here the gateway) is refused with its toast, and nothing is sent to the box. */
    @Test
    public void aGatewayOfNoughtsIsRefused() throws InterruptedException {
        api.seedUser("wired-nought@example.com", "pw");
        Session.login("wired-nought@example.com", "pw");
        BlePrinterStandIn printer = new BlePrinterStandIn("CRBOX-A1B2C3D4E5F8", "00:11:22:AA:BB:CE");
        View form = staticForm(printer);
        type(form, "192.168.1.50", "255.255.255.0", "0.0.0.0", "192.168.1.1", "8.8.4.4");
        form.findViewById(R.id.tv_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.m_devices_ip_3), ShadowToast.getTextOfLatestToast());
        assertNull(printer.wan);
    }

    /** Types the five addresses into the form's octet boxes, as a user fills them. */
    private static void type(View form, String ip, String mask, String gw, String dns1, String dns2) {
        ((IPEditTextView) form.findViewById(R.id.ipView)).setText(ip);
        ((IPEditTextView) form.findViewById(R.id.maskView)).setText(mask);
        ((IPEditTextView) form.findViewById(R.id.gatewayView)).setText(gw);
        ((IPEditTextView) form.findViewById(R.id.dns1View)).setText(dns1);
        ((IPEditTextView) form.findViewById(R.id.dns2View)).setText(dns2);
    }

    /** Opens the wired page for a box with its cable in and picks static addressing by a touch: the form's view. */
    private View staticForm(BlePrinterStandIn printer) throws InterruptedException {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        printer.wanphyLink = 1;
        printer.advertise(app);

        // The Bluetooth list opens this page for a box whose cable is in.
        DeviceBoxInfoBean box = new DeviceBoxInfoBean();
        box.setDeviceName("CXBL00000000002");
        BlueDeviceInfo device = new BlueDeviceInfo(printer.name(), printer.address(), "", 1);
        device.setMRealInfo(box);
        Bundle args = new Bundle();
        args.putSerializable("boxInfo", device);
        CommonActivity.startFromContext(app, "", BoxBlueWiredSettingFragment.class, args, -1, false, null, false);
        Intent next = shadowOf(app).getNextStartedActivity();
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, next).setup().visible().get();
        BoxBlueWiredSettingFragment wired = (BoxBlueWiredSettingFragment) page.getCurrentFragment();
        Session.await(() -> wired.getChildFragmentManager().findFragmentById(R.id.rootLayout) != null
                && wired.getChildFragmentManager().findFragmentById(R.id.rootLayout).getView() != null);
        MobileHavePutNetFragment form = (MobileHavePutNetFragment) wired.getChildFragmentManager().findFragmentById(R.id.rootLayout);

        // The user opens the mode list and picks static addressing, then fills in the addresses.
        form.getView().findViewById(R.id.tvWay).performClick();
        RecyclerView modes = form.getView().findViewById(R.id.rvWay);
        Session.await(() -> modes.getChildCount() == 2);
        // picked by a finger on the open list, as nothing may lie over it
        shadowOf(Looper.getMainLooper()).idle();
        View way = modes.getChildAt(1).findViewById(R.id.m_devices_tv_way_name);
        Session.touch(way.getRootView(), way);
        assertEquals(View.VISIBLE, form.getView().findViewById(R.id.group_ip).getVisibility());
        return form.getView();
    }

    /** The Bluetooth list sets a box that answers with its cable in (wanphy_link 1) up on this page, one without over Wi-Fi. */
    @Test
    public void aBoxWithItsCableInIsSetUpOverIt() {
        List<Boolean> wired = new ArrayList<>();
        BlueScanPresenter list = new BlueScanPresenter(new BlueScanListView() {
            @Override public void hideLoading() {}
            @Override public void showMessage(Object msg) {}
            @Override public void updateDeviceList() {}
            @Override public void showConnectSuccess(boolean overCable) { wired.add(overCable); }
            @Override public void showConnectFail() {}
            @Override public Context getViewContext() { return app; }
            @Override public void start() {}
        });
        list.onMode3Data("{\"error\":0,\"wanphy_link\":1}");
        list.onMode3Data("{\"error\":0,\"wanphy_link\":0}");
        assertEquals(List.of(true, false), wired);
    }
}
