package com.rentetia.moduledevices.module.group;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import androidx.fragment.app.Fragment;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.JsonObject;
import com.rentetia.libutils.SharePreferenceUtils;
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean;
import com.rentetia.moduledevices.model.bean.DeviceBoxState;
import com.rentetia.moduledevices.model.bean.DeviceGroupBean;
import com.rentetia.moduledevices.model.bean.PrintJobsStatisticsBean;
import com.rentetia.moduledevices.module.group.window.DeviceFilterDialog;
import com.rentetia.moduledevices.module.group.window.DeviceStatus;
import com.rentetia.moduledevices.module.group.window.DeviceType;
import com.rentetia.sdprinter.R;
import com.rentetia.sdprinter.module.home.MainHomeActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.ApiStandIn;
import standin.Session;
import unnamed.GroupNameDialog;
import unnamed.PrivacyManager;

/** The Print tab in list mode (/device/devicebox/group) shows the user's print groups, each with its
 * printers, then the printers (on or off line as their properties say), and counts the user's print jobs by state in its job row; a group created from its add menu is made on the server and listed; a row's camera opens the floating camera window. */
@RunWith(RobolectricTestRunner.class)
public class DeviceGroupListFragmentTest {
    private final ApiStandIn api = Session.startApi();

    /** Opens the Print tab, which shows the list the user last left it on, and waits for it to show rows. */
    public static DeviceGroupListFragment openList(long me, int rows) {
        new SharePreferenceUtils<>(RuntimeEnvironment.getApplication(), "workbench_page_mode", "", "devices").setValue(me + "-1");
        PrivacyManager.getInstance().setAgreed(RuntimeEnvironment.getApplication(), true);
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.navigationView)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment print = home.getSupportFragmentManager().findFragmentByTag("tag_print");
        Session.await(() -> print.getChildFragmentManager().findFragmentByTag("deviceList") instanceof DeviceGroupListFragment
                && ((DeviceGroupListFragment) print.getChildFragmentManager().findFragmentByTag("deviceList")).getAdapter().getData().size() == rows);
        return (DeviceGroupListFragment) print.getChildFragmentManager().findFragmentByTag("deviceList");
    }

    @Test
    public void theListShowsMyGroupsWithTheirPrinters() {
        long me = api.seedUser("group-ida@example.com", "pw");
        long other = api.seedUser("group-jon@example.com", "pw");
        String desk = api.seedDevice(me, "Desk printer", 9, new JsonObject());
        String lab = api.seedDevice(me, "Lab printer", 9, new JsonObject());
        api.seedDeviceGroup(me, "Farm", desk, lab);
        api.setDeviceActive(lab, false);
        api.seedDeviceGroup(other, "Jon's farm", api.seedDevice(other, "Jon's printer", 9, new JsonObject()));
        for (int state : new int[]{1, 2, 2, 4, 6, 3}) api.seedPrintRecord(me, printState(state));
        api.seedPrintRecord(other, printState(1));
        Session.login("group-ida@example.com", "pw");

        DeviceGroupListFragment list = openList(me, 3);
        List<MultiItemEntity> rows = list.getAdapter().getData();
        DeviceGroupBean farm = (DeviceGroupBean) rows.get(0);
        assertEquals("Farm", farm.getName());
        assertEquals(2, farm.getDeviceCount());
        assertEquals(List.of("Desk printer", "Lab printer"), names(farm.getDeviceList()));
        assertEquals(List.of("Desk printer", "Lab printer"), names(List.of((DeviceBoxInfoBean) rows.get(1), (DeviceBoxInfoBean) rows.get(2))));
        // each printer in the state its properties give: the desk one on line, the lab one off
        assertEquals(DeviceBoxState.ONLINE, ((DeviceBoxInfoBean) rows.get(1)).getExtra().getState());
        assertEquals(DeviceBoxState.OFFLINE, ((DeviceBoxInfoBean) rows.get(2)).getExtra().getState());
        // the job counts: waiting, printing, finished, stopped (the failed one in none)
        Session.await(() -> list.getPrintJobViewModel().getStatisticsLiveData().getValue().getFinishedCount() > 0);
        PrintJobsStatisticsBean jobs = list.getPrintJobViewModel().getStatisticsLiveData().getValue();
        assertEquals(List.of(1L, 1L, 2L, 1L), List.of(jobs.getWaitingCount(), jobs.getStartingCount(), jobs.getFinishedCount(), jobs.getStoppedCount()));
        // which the page's job row shows, each count over its state's name
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertEquals(List.of("1", "1", "2", "1"), java.util.Arrays.stream(list.getGroupListBinding().K.countCells).map(c -> c.getText().toString().split("\n")[0]).collect(java.util.stream.Collectors.toList()));
    }

    private static JsonObject printState(int state) {
        JsonObject o = new JsonObject();
        o.addProperty("printState", state);
        return o;
    }

    @Test
    public void aGroupCreatedFromTheAddMenuIsListed() {
        long me = api.seedUser("group-kim@example.com", "pw");
        api.seedDevice(me, "Desk printer", 9, new JsonObject());
        Session.login("group-kim@example.com", "pw");
        DeviceGroupListFragment list = openList(me, 1);

        // + then "create group", as the user taps them
        list.getGroupListBinding().M.performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        BaseQuickAdapter<?, ?> items = (BaseQuickAdapter<?, ?>) ((RecyclerView) menu.getContentView().findViewById(
                com.rentetia.moduledevices.R.id.recyclerView)).getAdapter();
        items.getOnItemClickListener().onItemClick(items, null, 2);
        GroupNameDialog dialog = (GroupNameDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(com.rentetia.moduledevices.R.id.groupNameEt)).setText("Shelf");
        dialog.findViewById(com.rentetia.moduledevices.R.id.confirmTv).performClick();

        Session.await(() -> list.getAdapter().getData().size() == 2);
        assertEquals(List.of("Shelf: "), api.deviceGroups(me));
        assertEquals("Shelf", ((DeviceGroupBean) list.getAdapter().getData().get(0)).getName());
    }

    @Test
    public void theTypeFilterListsThePrintersOfThatType() {
        long me = api.seedUser("group-lea@example.com", "pw");
        api.seedDevice(me, "Desk printer", 9, new JsonObject());
        api.seedDevice(me, "Resin printer", 4, new JsonObject());
        Session.login("group-lea@example.com", "pw");
        DeviceGroupListFragment list = openList(me, 2);

        // the title's filter opens the type sheet; its confirm with resin printers picked
        list.getPrintJobViewModel().requestFilter();
        shadowOf(Looper.getMainLooper()).idle();
        // the tab's printer page may open its own dialog over it (the saved list mode is left once printers are listed)
        ((DeviceFilterDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DeviceFilterDialog)
                .findFirst().get()).getConfirm().invoke(DeviceType.LCD, DeviceStatus.ALL.getV());

        Session.await(() -> list.getAdapter().getData().size() == 1);
        assertEquals("Resin printer", ((DeviceBoxInfoBean) list.getAdapter().getData().get(0)).getName());
    }

    /** With the overlay permission granted, a printer row's camera opens the floating camera window over the app, its settings hidden. */
    @Test
    public void aRowsCameraOpensTheFloatingWindow() throws Exception {
        long me = api.seedUser("group-max@example.com", "pw");
        JsonObject props = new JsonObject();
        props.addProperty("video", 1);
        api.seedDevice(me, "Desk printer", 9, props);
        Session.login("group-max@example.com", "pw");
        DeviceGroupListFragment list = openList(me, 1);
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        android.view.View camera = list.getRecyclerView().findViewHolderForAdapterPosition(0).itemView
                .findViewById(com.rentetia.moduledevices.R.id.cameraClickView);
        Session.touch(list.requireActivity().getWindow().getDecorView(), camera);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Object windows = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        java.lang.reflect.Field views = windows.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        List<android.view.View> shown = ((List<?>) views.get(windows)).stream().map(v -> (android.view.View) v)
                .filter(v -> v.findViewById(com.rentetia.moduledevices.R.id.contentContainerLayout) != null).collect(java.util.stream.Collectors.toList());
        assertEquals(1, shown.size());
        // its settings panel opens only when asked
        assertEquals(android.view.View.GONE, shown.get(0).findViewById(com.rentetia.moduledevices.R.id.videoSettingView).getVisibility());
        // its full-screen icon fills the screen and shows the way back
        Session.touch(shown.get(0), shown.get(0).findViewById(com.rentetia.moduledevices.R.id.fullScreenIv));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.view.View.VISIBLE, shown.get(0).findViewById(com.rentetia.moduledevices.R.id.backIv).getVisibility());
    }

    /** A printer printing with only printProgress, and a laser print, show their progress in their rows. */
    @Test
    public void printingRowsShowTheirProgress() {
        long me = api.seedUser("group-ned@example.com", "pw");
        for (int type : new int[]{9, 6}) {
            JsonObject printing = new JsonObject();
            printing.addProperty("state", 1);
            printing.addProperty("printProgress", 37);
            printing.addProperty("printId", api.seedPrintRecord(me, printState(1)));
            api.seedDevice(me, type == 9 ? "Desk printer" : "Laser engraver", type, printing);
        }
        Session.login("group-ned@example.com", "pw");
        DeviceGroupListFragment list = openList(me, 2);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        RecyclerView rows = list.getRecyclerView();
        rows.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);

        android.content.Context c = list.requireContext();
        assertEquals(List.of(c.getString(com.rentetia.moduledevices.R.string.m_devices_text_printing_progress, "37.00%"),
                        c.getString(com.rentetia.moduledevices.R.string.m_devices_text_printing_laser_progress, "37.00%")),
                java.util.stream.IntStream.of(0, 1).mapToObj(i -> ((android.widget.TextView) rows.findViewHolderForAdapterPosition(i)
                        .itemView.findViewById(com.rentetia.moduledevices.R.id.printProgressTv)).getText().toString()).collect(java.util.stream.Collectors.toList()));
    }

    private static List<String> names(List<DeviceBoxInfoBean> boxes) {
        List<String> out = new ArrayList<>();
        for (DeviceBoxInfoBean b : boxes) out.add(b.getName());
        return out;
    }
}
