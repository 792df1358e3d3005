/*
 * Opens the classic printer page through the generic /common/activity route, handing it only a
 * printer DN inside a nested bundle, and checks that the page fetches that printer from the seeded
 * server. It then walks the page's More popup to its settings entry and builds the settings
 * activity that entry starts for a result, waiting until that page's list offers sharing. Each
 * step uses objects obtained by the one before, the fragment, then the popup, then the started
 * intent, so the steps must run in this order.
 */
package com.rentetia.moduledevices.module.print;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.moduledevices.R;
import com.rentetia.moduledevices.model.bean.BoxDataType;
import com.rentetia.moduledevices.model.bean.DSItemInfo;
import com.rentetia.moduledevices.module.boxlist.PopAdapterItem;
import com.rentetia.moduledevices.module.setting.DeviceSettingActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;

/** The classic printer page (" /devices/classic") opened for a printer's name loads the printer from the server;
 * its menu opens the printer's settings. */
@RunWith(RobolectricTestRunner.class)
public class DeviceClassicFragmentTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void loadsThePrinterByItsName() {
        long id = api.seedUser("classic-ann@example.com", "pw123456");
        Session.login("classic-ann@example.com", "pw123456");
        JsonObject props = new JsonObject();
        props.addProperty("state", 0);
        String dn = api.seedDevice(id, "Workshop K1", 9, props);
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        Bundle bundle = new Bundle();
        bundle.putString("dn", dn);
        // The route string keeps its leading space, and the same spaced text is the fragment tag
        // looked up below, so the two must match character for character.
        DRouter.build("/common/activity").putExtra("arouter_path", " /devices/classic").putExtra("bundle", bundle).start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonActivity.class.getName(), started.getComponent().getClassName());
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, started).setup().get();
        // The fragment is found by the route string as its tag; testing instanceof also covers the
        // time before it is added, when the lookup gives null.
        Session.await(() -> page.getSupportFragmentManager().findFragmentByTag(" /devices/classic") instanceof DeviceClassicFragment);
        DeviceClassicFragment classic = (DeviceClassicFragment) page.getSupportFragmentManager().findFragmentByTag(" /devices/classic");
        TextView name = classic.requireView().findViewById(R.id.tvDeviceName);
        // The name given shows first; the server's printer (its nickname) replaces it once loaded.
        Session.await(() -> "Workshop K1".contentEquals(name.getText()));
        // The loaded box info must carry the same DN that was routed in.
        assertEquals(dn, classic.getDataControl().getBoxInfo().getDeviceName());
        assertEquals(View.VISIBLE, classic.requireView().findViewById(R.id.mDevicesBack).getVisibility());  // opened on its own, with a way back

        // More, then "device settings": the settings page opens on this printer
        classic.requireView().findViewById(R.id.ivMore).performClick();
        // The popup is taken as the latest one Robolectric saw, so no other popup may open between
        // the click and this line.
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        BaseQuickAdapter<?, ?> items = (BaseQuickAdapter<?, ?>) ((RecyclerView) menu.getContentView().findViewById(R.id.recyclerView)).getAdapter();
        // The item whose id is 8 is found in the adapter's data and its index handed to the click
        // listener directly with a null view; get() throws and fails the test if no item has that
        // id.
        items.getOnItemClickListener().onItemClick(items, null, items.getData().indexOf(items.getData().stream()
                .filter(i -> ((PopAdapterItem) i).getId() == 8).findFirst().get()));
        // The settings page is started for a result from the CommonActivity, so its intent is read
        // from that activity's shadow rather than the application's.
        Intent settings = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(DeviceSettingActivity.class.getName(), settings.getComponent().getClassName());
        DeviceSettingActivity settingPage = Robolectric.buildActivity(DeviceSettingActivity.class, settings).setup().get();
        // The wait ends only once the list holds a share row, which the logged-in owner should be
        // offered.
        Session.await(() -> settingPage.findViewById(R.id.recyclerView) != null  // sharing is offered to its owner only
                && ((BaseQuickAdapter<DSItemInfo, ?>) ((RecyclerView) settingPage.findViewById(R.id.recyclerView)).getAdapter())
                        .getData().stream().anyMatch(row -> row.getType() == BoxDataType.TYPE_SHARE));
    }
}
