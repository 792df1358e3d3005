/*
 * Drives the print-group page through Robolectric. Each test seeds a user, printers and a group
 * through api, logs in, opens the group list and taps its first row, then builds
 * PrintGroupDetailActivity from the Intent that tap started. The page's printers arrive after
 * setup returns, so both tests first wait for the DeviceBoxListFragment tagged "devicesList" to
 * hold the group's two printers before acting. One test renames the group through the title bar's
 * menu and checks both the title and the group record held by api. The other picks a state in the
 * sort menu and checks that the list narrows.
 */
package com.rentetia.moduledevices.module.group;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.rentetia.moduledevices.R;
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean;
import com.rentetia.moduledevices.module.boxlist.DeviceBoxListFragment;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.ApiStandIn;
import standin.Session;
import unnamed.GroupNameDialog;

/** A print group tapped in the Print tab's list opens its page, which lists the group's printers; renaming it there renames it on the server. */
@RunWith(RobolectricTestRunner.class)
public class PrintGroupDetailActivityTest {
    /**
     * Session.startApi() runs once per test, because JUnit builds a new instance of the class for
     * each test method.
     */
    private final ApiStandIn api = Session.startApi();

    @Test
    public void showsTheGroupsPrintersAndRenamesIt() {
        long me = api.seedUser("groupdetail-ned@example.com", "pw");
        String desk = api.seedDevice(me, "Desk printer", 9, new JsonObject());
        // Spare printer belongs to the user but not to the group, so a page showing exactly Desk
        // and Lab shows that it lists the group's members, not every printer the user owns.
        api.seedDevice(me, "Spare printer", 9, new JsonObject());
        String lab = api.seedDevice(me, "Lab printer", 9, new JsonObject());
        // The group holds desk then lab, and the asserts below expect that same order.
        api.seedDeviceGroup(me, "Farm", desk, lab);
        Session.login("groupdetail-ned@example.com", "pw");

        DeviceGroupListFragment list = DeviceGroupListFragmentTest.openList(me, 4);
        BaseQuickAdapter<?, ?> rows = list.getAdapter();
        // The row's child-click listener is called directly for position 0, with no view; the page
        // opens through an Intent, which the next line takes from the application's shadow.
        rows.getOnItemChildClickListener().onItemChildClick(rows, null, 0);
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedActivity();
        // Building from the captured Intent gives the page the extras that the list put on it.
        PrintGroupDetailActivity page = Robolectric.buildActivity(PrintGroupDetailActivity.class, started).setup().get();
        // Either condition can still be false right after setup: the tag may not yet name a
        // DeviceBoxListFragment, or its list may be only partly filled.
        Session.await(() -> page.getSupportFragmentManager().findFragmentByTag("devicesList") instanceof DeviceBoxListFragment
                && ((DeviceBoxListFragment) page.getSupportFragmentManager().findFragmentByTag("devicesList"))
                        .getController2().getViewModel().getBoxList().size() == 2);
        DeviceBoxListFragment printers = (DeviceBoxListFragment) page.getSupportFragmentManager().findFragmentByTag("devicesList");
        assertEquals(List.of("Desk printer", "Lab printer"),
                printers.getController2().getViewModel().getBoxList().stream().map(DeviceBoxInfoBean::getName).collect(Collectors.toList()));

        // Edit, then "rename" in its menu
        page.getTitleBar().getRightBtnText().performClick();
        // The edit button opens a popup window; editTv in its content view is the rename entry.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.editTv).performClick();
        // The rename entry opens a GroupNameDialog, which is the latest dialog shown.
        GroupNameDialog dialog = (GroupNameDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.groupNameEt)).setText("Print farm");
        dialog.findViewById(R.id.confirmTv).performClick();
        // The title changes only once the rename is applied, so the test waits for it before
        // reading the group record.
        Session.await(() -> "Print farm".contentEquals(page.getTitleBar().getTitleText().getText()));
        // api.deviceGroups reports each group as "name: id, id", here the new name with desk and
        // lab in seeded order.
        assertEquals(List.of("Print farm: " + desk + ", " + lab), api.deviceGroups(me));
    }

    @Test
    public void theStateSortListsTheGroupsPrintersInThatState() {
        long me = api.seedUser("groupdetail-ona@example.com", "pw");
        JsonObject printing = new JsonObject();
        // Only Lab is seeded with state 1; Desk has no state property, so a state filter that
        // keeps Lab alone separates the two.
        printing.addProperty("state", 1);
        String desk = api.seedDevice(me, "Desk printer", 9, new JsonObject());
        String lab = api.seedDevice(me, "Lab printer", 9, printing);
        api.seedDeviceGroup(me, "Farm", desk, lab);
        Session.login("groupdetail-ona@example.com", "pw");

        // The count passed to openList here differs from the first test's, which seeded one
        // printer more.
        DeviceGroupListFragment list = DeviceGroupListFragmentTest.openList(me, 3);
        BaseQuickAdapter<?, ?> rows = list.getAdapter();
        rows.getOnItemChildClickListener().onItemChildClick(rows, null, 0);
        Application app = RuntimeEnvironment.getApplication();
        PrintGroupDetailActivity page = Robolectric.buildActivity(PrintGroupDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Session.await(() -> page.getSupportFragmentManager().findFragmentByTag("devicesList") instanceof DeviceBoxListFragment
                && ((DeviceBoxListFragment) page.getSupportFragmentManager().findFragmentByTag("devicesList"))
                        .getController2().getViewModel().getBoxList().size() == 2);
        DeviceBoxListFragment printers = (DeviceBoxListFragment) page.getSupportFragmentManager().findFragmentByTag("devicesList");

        // the sort button's menu: all, online, printing, offline
        page.findViewById(R.id.sortBtn).performClick();
        RecyclerView states = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(com.rentetia.baselibrary.R.id.shortPopupRecycle);
        BaseQuickAdapter<?, ?> menu = (BaseQuickAdapter<?, ?>) states.getAdapter();
        // Menu rows are zero-based in the order all, online, printing, offline, so index 2 selects
        // printing.
        menu.getOnItemClickListener().onItemClick(menu, null, 2);
        // The filter runs after the click, so the test waits for the list to drop from 2 printers
        // to 1.
        Session.await(() -> printers.getController2().getViewModel().getBoxList().size() == 1);
        assertEquals("Lab printer", printers.getController2().getViewModel().getBoxList().get(0).getName());
    }
}
