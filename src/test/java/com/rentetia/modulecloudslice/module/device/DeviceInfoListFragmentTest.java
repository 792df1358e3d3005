/*
 * Creates a custom printer through the view model, then opens the list fragment inside
 * CommonActivity and deletes the printer through its presenter. The presenter's device list object
 * is read once and then waited on, so the test relies on that same list being updated in place,
 * first as it loads and again after the delete. Afterwards, both the server's store and the page's
 * result are checked.
 */
package com.rentetia.modulecloudslice.module.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;
import unnamed.DeviceTypeViewModel;

/**
 * The custom printer list (opened from the printer menu's manage button) shows the printer the user made, and
 * deleting it there deletes it on the server and hands the deletion back.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoListFragmentTest {

    @Test
    public void aCustomPrinterIsListedAndDeleted() {
        ApiStandIn api = Session.startApi();
        long me = api.seedUser("custom-list-ann@example.com", "secret1");
        Session.login("custom-list-ann@example.com", "secret1");
        // the printer as the custom printer editor saves it
        DeviceTypeInfoBean made = new DeviceTypeInfoBean();
        made.setName("My Voron");
        new DeviceTypeViewModel().addCustomDevice(made);
        Session.await(() -> api.customPrintersOf(me).size() == 1);

        // buildIntent carries the fragment class to host. Its target class is then set to
        // CommonActivity in the application so Robolectric can build it.
        Intent intent = CommonActivity.buildIntent("", DeviceInfoListFragment.class, null, false, null, false)
                .setClass(RuntimeEnvironment.getApplication(), CommonActivity.class);
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        DeviceInfoListFragment list = (DeviceInfoListFragment) page.getSupportFragmentManager().getFragments().get(0);
        ArrayList<DeviceTypeInfoBean> shown = list.getPresenter().getDeviceList();
        Session.await(() -> shown.size() == 1);
        assertEquals("My Voron", shown.get(0).getName());

        // the delete dialog's button
        list.getPresenter().deleteCustomDevice(shown.get(0));
        // Both sides must be empty: the user's custom printers on the server and the list the page
        // shows.
        Session.await(() -> api.customPrintersOf(me).isEmpty() && shown.isEmpty());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("DELETE", shadowOf(page).getResultIntent().getStringExtra("type"));
        // Exactly one printerDel request is expected for the single delete.
        assertTrue(api.calls("api/cxy/v2/device/printerDel").size() == 1);
    }
}
