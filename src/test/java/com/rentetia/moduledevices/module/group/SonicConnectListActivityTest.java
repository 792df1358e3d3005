/*
 * Checks the page listing the printers connected to a Sonic Pad. The first test reaches it the way
 * a user does: it opens the device manager through RouteNavigator, waits for the list fragment
 * under "/device/devicebox/list", lays out the RecyclerView so rows have views, and clicks the
 * pad's row. The second test builds two pages directly from Intents carrying each pad's
 * DeviceBoxInfoBean under "data_info", to check that the second page shows only its own pad's
 * printers. The private await helper serves both tests: it waits until the DeviceBoxListFragment
 * under a tag holds a given count, then returns it.
 */
package com.rentetia.moduledevices.module.group;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.moduledevices.R;
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean;
import com.rentetia.moduledevices.model.bean.DeviceBoxState;
import com.rentetia.moduledevices.module.boxlist.DeviceBoxListFragment;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;
import unnamed.RouteNavigator;

/** A Sonic Pad tapped in the printer list opens its page, which lists the printers connected to the pad. */
@RunWith(RobolectricTestRunner.class)
public class SonicConnectListActivityTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void thePadListsItsPrinters() throws InterruptedException {
        long me = api.seedUser("sonic-ola@example.com", "pw123456");
        String pad = api.seedDevice(me, "Sonic Pad", 8, new JsonObject());
        String ender = api.seedDevice(me, "Ender-3", 8, new JsonObject());
        String voron = api.seedDevice(me, "Voron", 8, new JsonObject());
        api.connectToSonicPad(ender, pad);
        api.connectToSonicPad(voron, pad);
        // K1 is not connected to the pad, so the main list counts four devices while the pad's
        // page must show only Ender-3 and Voron.
        api.seedDevice(me, "K1", 9, new JsonObject());
        Session.login("sonic-ola@example.com", "pw123456");

        Application app = RuntimeEnvironment.getApplication();
        RouteNavigator.INSTANCE.openDeviceManager(app, -1);
        CommonActivity printers = Robolectric.buildActivity(CommonActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The count of 4 covers every seeded device: the pad, Ender-3, Voron and K1.
        DeviceBoxListFragment list = await(printers, "/device/devicebox/list", 4);
        RecyclerView rows = list.getRecyclerView();
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        // Rows that are not DeviceBoxInfoBean map to null instead of being dropped, so each index
        // in this list still matches an index in adapter.getData().
        int row = adapter.getData().stream().map(b -> b instanceof DeviceBoxInfoBean ? ((DeviceBoxInfoBean) b).getName() : null)
                .collect(Collectors.toList()).indexOf("Sonic Pad");
        DeviceBoxInfoBean padRow = (DeviceBoxInfoBean) adapter.getData().get(row);
        Session.await(() -> padRow.getExtra().getState() == DeviceBoxState.ONLINE);  // the list reads the printers' states after listing them
        // Rows get view holders only once the list is measured and laid out; at 8000 px tall,
        // every row of this short list gets one.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 8000);
        Thread.sleep(900);  // past the list's double-tap gate (800 ms)
        // Header views come before the data rows, so the adapter position is the data index plus
        // the header count; for example, with one header, data row 2 is adapter position 3.
        rows.findViewHolderForAdapterPosition(row + adapter.getHeaderLayoutCount()).itemView.findViewById(R.id.boxLayout).performClick();
        // The click starts the page from the printers activity, so the Intent is read from that
        // activity's shadow rather than from the application's.
        Intent started = shadowOf(printers).getNextStartedActivity();
        assertEquals(SonicConnectListActivity.class.getName(), started.getComponent().getClassName());

        SonicConnectListActivity page = Robolectric.buildActivity(SonicConnectListActivity.class, started).setup().get();
        DeviceBoxListFragment connected = await(page, "devicesList", 2);
        assertEquals(List.of("Ender-3", "Voron"), connected.getController2().getViewModel().getBoxList().stream()
                .map(DeviceBoxInfoBean::getName).collect(Collectors.toList()));
        // The tip is the string resource formatted with the connected count, 2.
        assertEquals(String.format(page.getString(R.string.m_devices_voice_tip), 2),
                ((TextView) page.findViewById(R.id.tvVoiceTip)).getText().toString());
    }

    /** A second pad's page lists its own printer, not the first pad's list again. */
    @Test
    public void aSecondPadListsItsOwnPrinters() throws InterruptedException {
        long me = api.seedUser("sonic-pia@example.com", "pw123456");
        String pad = api.seedDevice(me, "Sonic Pad", 8, new JsonObject());
        String other = api.seedDevice(me, "Sonic Pad 2", 8, new JsonObject());
        api.connectToSonicPad(api.seedDevice(me, "Ender-3", 8, new JsonObject()), pad);
        api.connectToSonicPad(api.seedDevice(me, "Voron", 8, new JsonObject()), pad);
        // Prusa is connected to the second pad only, so each pad has its own distinct set of
        // printers.
        api.connectToSonicPad(api.seedDevice(me, "Prusa", 8, new JsonObject()), other);
        Session.login("sonic-pia@example.com", "pw123456");

        Application app = RuntimeEnvironment.getApplication();
        RouteNavigator.INSTANCE.openDeviceManager(app, -1);
        CommonActivity printers = Robolectric.buildActivity(CommonActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Five devices are seeded: two pads and three printers.
        DeviceBoxListFragment list = await(printers, "/device/devicebox/list", 5);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getRecyclerView().getAdapter();
        List<?> names = adapter.getData().stream().map(b -> b instanceof DeviceBoxInfoBean ? ((DeviceBoxInfoBean) b).getName() : null)
                .collect(Collectors.toList());
        // Both pad pages are built straight from an Intent, skipping the list click and its
        // double-tap gate.
        SonicConnectListActivity first = Robolectric.buildActivity(SonicConnectListActivity.class,
                new Intent(app, SonicConnectListActivity.class).putExtra("data_info", (DeviceBoxInfoBean) adapter.getData().get(names.indexOf("Sonic Pad")))).setup().get();
        // The first pad's page is fully filled before the second opens, so anything it leaves
        // behind would be there for the second page to show.
        await(first, "devicesList", 2);
        SonicConnectListActivity second = Robolectric.buildActivity(SonicConnectListActivity.class,
                new Intent(app, SonicConnectListActivity.class).putExtra("data_info", (DeviceBoxInfoBean) adapter.getData().get(names.indexOf("Sonic Pad 2")))).setup().get();
        // The list is read right away, without waiting, so that a replay of the first pad's
        // printers would be caught.
        DeviceBoxListFragment connected = (DeviceBoxListFragment) second.getSupportFragmentManager().findFragmentByTag("devicesList");
        // nothing replayed from the first pad (its own printer may already have been answered while the page was set up)
        assertEquals(List.of(), connected.getController2().getViewModel().getBoxList().stream()
                .map(DeviceBoxInfoBean::getName).filter(n -> !n.equals("Prusa")).collect(Collectors.toList()));
        // Only after the replay check does the test wait for the list to reach its single printer.
        await(second, "devicesList", 1);
        assertEquals("Prusa", connected.getController2().getViewModel().getBoxList().get(0).getName());
    }

    /** Waits until the printer list under tag shows count printers. */
    private static DeviceBoxListFragment await(androidx.fragment.app.FragmentActivity page, String tag, int count) {
        // Before the fragment is attached, the tag can name nothing or a fragment of another type,
        // so the type check comes before the cast and the size check.
        Session.await(() -> page.getSupportFragmentManager().findFragmentByTag(tag) instanceof DeviceBoxListFragment
                && ((DeviceBoxListFragment) page.getSupportFragmentManager().findFragmentByTag(tag))
                        .getController2().getViewModel().getBoxList().size() == count);
        // The lookup is repeated after the wait, because the wait returns no value.
        return (DeviceBoxListFragment) page.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
