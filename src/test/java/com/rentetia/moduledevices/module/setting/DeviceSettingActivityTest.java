/*
 * Drives a printer's settings page, opened through the router by its device name, together with
 * the pages its rows start: rename, info, video, TF card, group, AI detection, storage and
 * sharing. Each test seeds a user and a printer with chosen properties on the test server, logs in
 * and opens the page. It then taps rows through tapRow or openRow, which wait for the list, lay it
 * out at a fixed size and sleep past the app's double-tap gate first. Results are checked both on
 * screen and on the server through api, usually after polling with Session.await because each page
 * loads asynchronously.
 */
package com.rentetia.moduledevices.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.libuser.common.LoginConstant;
import com.rentetia.libuser.helper.RequestState;
import com.rentetia.moduledevices.R;
import com.rentetia.moduledevices.model.bean.BoxDataType;
import com.rentetia.moduledevices.model.bean.BoxOwnerInfoBean;
import com.rentetia.moduledevices.model.bean.DSItemInfo;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import com.rentetia.moduledevices.module.FileManagerActivity;
import com.rentetia.moduledevices.module.group.PrintGroupListDialog;
import standin.ApiStandIn;
import standin.Session;
import com.google.gson.Gson;
import com.rentetia.baselibrary.model.bean.AppRemoteConfigBean;
import unnamed.AppConfig3;
import unnamed.BoxInfoItemBinding;
import unnamed.BoxTfStorageManagerFragmentBinding;
import unnamed.ClipboardUtils;
import unnamed.MDevicesSettingVideoBinding;
import unnamed.MessageDialog2;
import unnamed.UserInfoHelper;

/** A printer's settings (/device/setting) opened by its device name list its owner's rows; removing it unbinds it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingActivityTest {
    /**
     * Runs once per test method, since JUnit builds a new instance of the class for each one.
     */
    private final ApiStandIn api = Session.startApi();

    private DeviceSettingActivity open(String deviceName) {
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/device/setting").putExtra("deviceName", deviceName).start(app);
        // The router only records the start under Robolectric; the intent is taken from the
        // application's shadow and checked to target the settings page.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceSettingActivity.class.getName(), started.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its first load begins
        // before the test polls.
        return Robolectric.buildActivity(DeviceSettingActivity.class, started).setup().get();
    }

    @Test
    public void theOwnerRemovesThePrinter() throws InterruptedException {
        long owner = api.seedUser("setting-cara@example.com", "pw123456");
        Session.login("setting-cara@example.com", "pw123456");
        String dn = api.seedDevice(owner, "Ender-3 V3", 9, new JsonObject());
        DeviceSettingActivity page = open(dn);
        List<BoxDataType> rows = rows(page);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        assertTrue(rows.contains(BoxDataType.TYPE_SHARE));  // sharing is offered to the owner only

        // A RecyclerView binds view holders only after layout; without this step
        // findViewHolderForAdapterPosition returns null for every row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // each row shows the title its item carries (a divider item shows none)
        List<DSItemInfo> items = ((BaseQuickAdapter<DSItemInfo, ?>) list.getAdapter()).getData();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getType() == BoxDataType.TYPE_LINE) continue;
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // Session.shown lists a row's texts, each in brackets, so the title must appear as one
            // whole bracketed entry.
            assertTrue(items.get(i).getType() + " row shows " + Session.shown(row), Session.shown(row).contains("[" + items.get(i).getTitleStr(page) + "]"));
        }
        Thread.sleep(600);  // past the app's process-wide double-tap gate
        // The rows are the adapter's data in order with no header, so a type's index in rows is
        // also its adapter position.
        list.findViewHolderForAdapterPosition(rows.indexOf(BoxDataType.TYPE_DEL)).itemView.findViewById(R.id.itemCv).performClick();
        // Removal asks for confirmation first; its right button confirms.
        Session.await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog2 && ShadowDialog.getLatestDialog().isShowing());
        ((MessageDialog2) ShadowDialog.getLatestDialog()).getBinding().rightButton.performClick();
        Session.await(page::isFinishing);
        assertFalse(api.hasDevice(dn));
        // The page hands a "remove" action back to its caller as an OK result.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("remove", shadowOf(page).getResultIntent().getStringExtra("action"));
    }

    /** The types of the page's rows, once its list holds them. */
    private static List<BoxDataType> rows(DeviceSettingActivity page) {
        // The page fills its list after loading the device, so this waits for at least one item
        // before reading the types.
        Session.await(() -> page.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
        return ((BaseQuickAdapter<DSItemInfo, ?>) ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter()).getData()
                .stream().map(DSItemInfo::getType).collect(Collectors.toList());
    }

    /** Taps the page's row of that type, as laid out on a 1080 px wide screen. */
    private static void tapRow(DeviceSettingActivity page, BoxDataType type) throws InterruptedException {
        // Calling rows first waits for the list to be filled, so the layout below has view holders
        // to bind.
        List<BoxDataType> rows = rows(page);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        Thread.sleep(600);  // past the app's process-wide double-tap gate
        // indexOf gives -1 for a type the page does not show, which leaves no view holder to tap;
        // callers tap only types the page offers.
        list.findViewHolderForAdapterPosition(rows.indexOf(type)).itemView.findViewById(R.id.itemCv).performClick();
    }

    /** Taps a settings row, as the owner would, and builds the page it starts. */
    private CommonActivity openRow(DeviceSettingActivity page, BoxDataType type) throws InterruptedException {
        tapRow(page, type);
        // The row starts its page from the settings activity, so the intent is read from that
        // activity's shadow rather than the application's.
        Intent started = shadowOf(page).getNextStartedActivity();
        return Robolectric.buildActivity(CommonActivity.class, started).setup().get();
    }

    /** The owner renames the printer from its edit page, and the server keeps the name. */
    @Test
    public void theOwnerRenamesThePrinter() throws InterruptedException {
        long owner = api.seedUser("setting-finn@example.com", "pw123456");
        Session.login("setting-finn@example.com", "pw123456");
        String dn = api.seedDevice(owner, "K1 Max", 9, new JsonObject());
        CommonActivity edit = openRow(open(dn), BoxDataType.TYPE_EDIT);
        EditText name = edit.findViewById(R.id.etName);
        // The edit page loads the current name asynchronously; typing before it arrives could be
        // overwritten.
        Session.await(() -> "K1 Max".equals(name.getText().toString()));
        name.setText("Garage K1");
        edit.findViewById(R.id.tvSave).performClick();
        // The dialog shown after save is taken as the end of the request, and only then is the
        // name read back from the server.
        Session.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Garage K1", api.deviceName(dn));
    }

    /** The printer's info page lists its name and ID, and the print time and storage the printer reports. */
    @Test
    public void theOwnerReadsThePrintersInfo() throws InterruptedException {
        long owner = api.seedUser("setting-ivy@example.com", "pw123456");
        Session.login("setting-ivy@example.com", "pw123456");
        JsonObject props = new JsonObject();
        // 7200 is expected to read "2 h", so the print time is taken as seconds: 7200 / 3600 = 2.
        props.addProperty("allPrintTime", 7200);
        props.addProperty("usedSize", 1024);
        props.addProperty("totalSize", 8192);
        String dn = api.seedDevice(owner, "K1 Max", 9, props);
        CommonActivity info = openRow(open(dn), BoxDataType.TYPE_INFO);
        RecyclerView rows = info.findViewById(R.id.recyclerView);
        Map<String, String> shown = new HashMap<>();
        Session.await(() -> {
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 4000);
            for (int i = 0; i < rows.getChildCount(); i++) {
                BoxInfoItemBinding row = DataBindingUtil.getBinding(rows.getChildAt(i));
                shown.put(row.titleTv.getText().toString(), row.contentTv.getText().toString());
            }
            // The print time and storage rows fill in after the device's properties arrive, so the
            // poll waits until both show content.
            return !shown.getOrDefault(info.getString(R.string.m_devices_info_title_6), "").isEmpty()
                    && !shown.getOrDefault(info.getString(R.string.m_devices_info_title_7), "").isEmpty();
        });
        assertEquals("K1 Max", shown.get(info.getString(R.string.m_devices_title_update)));
        // The ID row shows the device name that seedDevice returned.
        assertEquals(dn, shown.get("ID"));
        assertEquals("2 h", shown.get(info.getString(R.string.m_devices_info_title_6)));
        // The expected text formats 1024 << 20 = 1,073,741,824 bytes, so the reported sizes are
        // read in units of 2^20 bytes.
        assertEquals(ClipboardUtils.formatFileSize(1024L << 20) + "/" + ClipboardUtils.formatFileSize(8192L << 20),
                shown.get(info.getString(R.string.m_devices_info_title_7)));
    }

    /** The owner turns the printer's timelapse on from its video settings, and the printer takes it. */
    @Test
    public void theOwnerTurnsOnTheTimelapse() throws InterruptedException {
        long owner = api.seedUser("setting-jon@example.com", "pw123456");
        Session.login("setting-jon@example.com", "pw123456");
        JsonObject props = new JsonObject();
        // With 0 the switch must start off, so the click below turns it on.
        props.addProperty("videoElapse", 0);
        String dn = api.seedDevice(owner, "K1 Max", 9, props);
        CommonActivity video = openRow(open(dn), BoxDataType.TYPE_VIDEO);
        // The video page's binding is reached through its first SwitchCompat, found depth-first
        // from the window's decor view.
        MDevicesSettingVideoBinding page = DataBindingUtil.findBinding(firstSwitch(video.getWindow().getDecorView()));
        Session.await(() -> page.getViewModel().getDeviceInfo() != null);
        assertEquals(video.getString(R.string.m_devices_setting_elapse_title), page.videoElapseSwitch.getText().toString());
        assertFalse(page.videoElapseSwitch.isChecked());
        page.videoElapseSwitch.performClick();
        Session.await(() -> Integer.valueOf(1).equals(api.deviceProperty(dn, "videoElapse").getAsInt()));
        // The switch is read as on only after the page has set its OK result.
        Session.await(() -> shadowOf(video).getResultCode() == Activity.RESULT_OK);  // the printer reports it on
        assertTrue(page.videoElapseSwitch.isChecked());
    }

    /** A plain box's settings offer its owner the video (timelapse) settings and its TF card, a row under
     * its title, which opens the files on the card. */
    @Test
    public void aBoxsTfCardRowOpensItsFiles() throws InterruptedException {
        long owner = api.seedUser("setting-tf@example.com", "pw123456");
        Session.login("setting-tf@example.com", "pw123456");
        JsonObject props = new JsonObject();
        // Reported as connected, so the box's rows include the video and TF entries checked below.
        props.addProperty("connect", 1);
        DeviceSettingActivity page = open(api.seedDevice(owner, "Attic box", 1, props));
        List<BoxDataType> rows = rows(page);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        assertTrue(rows.contains(BoxDataType.TYPE_VIDEO));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        Thread.sleep(900);  // past the app's process-wide double-tap gate
        View tf = list.findViewHolderForAdapterPosition(rows.indexOf(BoxDataType.TYPE_TF)).itemView;
        assertEquals(page.getString(R.string.m_devices_tf_name), ((TextView) tf.findViewById(R.id.titleTv)).getText().toString());
        tf.findViewById(R.id.itemCv).performClick();
        // Runs the work the click posted on the main looper, so the file manager's start is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FileManagerActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** A box whose firmware checks its card (the remote config's printErrorCheck) gets the TF card page from its
     * TF row, which shows the space the card's files and videos take. */
    @Test
    public void aBoxsTfStoragePageShowsTheCardsSpace() throws InterruptedException {
        long owner = api.seedUser("setting-tfs@example.com", "pw123456");
        Session.login("setting-tfs@example.com", "pw123456");
        JsonObject props = new JsonObject();
        props.addProperty("connect", 1);
        props.addProperty("boxVersion", "1.2.0");
        props.addProperty("gcode", 512);
        props.addProperty("video", 2048);
        String dn = api.seedDevice(owner, "Attic box", 1, props);
        // Sets printErrorCheck in the app's shared remote config. The box's boxVersion 1.2.0 is
        // then expected to get the TF storage page rather than the file list.
        AppConfig3.INSTANCE.updateAppConfig(new Gson().fromJson("{\"printErrorCheck\":\"1.0.0\"}", AppRemoteConfigBean.class));
        try {
            CommonActivity tf = openRow(open(dn), BoxDataType.TYPE_TF);
            BoxTfStorageManagerFragment page = (BoxTfStorageManagerFragment) tf.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof BoxTfStorageManagerFragment).findFirst().get();
            BoxTfStorageManagerFragmentBinding shown = DataBindingUtil.getBinding(page.requireView());
            Session.await(() -> {
                shadowOf(Looper.getMainLooper()).idle();
                // Only the video size is polled for: gcode and video are both expected in units of
                // 2^20 bytes, 2048 << 20 for the videos and 512 << 20 for the files.
                return ClipboardUtils.formatFileSize(2048L << 20).contentEquals(shown.boxTfVideoItem.sizeTv.getText());
            });
            assertEquals(ClipboardUtils.formatFileSize(512L << 20), shown.boxTfFileItem.sizeTv.getText().toString());
            assertEquals(tf.getString(R.string.m_devices_tf_space), shown.boxTfFileItem.nameTv.getText().toString());
        } finally {
            // The config is process-wide, so it is reset even when an assertion fails, leaving
            // later tests the default.
            AppConfig3.INSTANCE.updateAppConfig(new AppRemoteConfigBean());
        }
    }

    /** The owner moves an ungrouped printer into a print group: the Move printer row's dialog lists the
     * groups by name, and the one picked and confirmed holds the printer on the server. */
    @Test
    public void theOwnerMovesThePrinterIntoAGroup() throws InterruptedException {
        long owner = api.seedUser("setting-grp@example.com", "pw123456");
        Session.login("setting-grp@example.com", "pw123456");
        api.seedDeviceGroup(owner, "Workshop shelf");
        api.seedDeviceGroup(owner, "Garage bench");
        String dn = api.seedDevice(owner, "K1 Max", 9, new JsonObject());
        // opened as the Print tab's printer list opens it, with its groups
        Activity printers = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceSettingActivity.Launcher.startSettingActivityByName(printers, dn, 3, true);
        DeviceSettingActivity page = Robolectric.buildActivity(DeviceSettingActivity.class, shadowOf(printers).getNextStartedActivity()).setup().get();
        tapRow(page, BoxDataType.TYPE_GROUP);
        PrintGroupListDialog dialog = (PrintGroupListDialog) ShadowDialog.getLatestDialog();
        RecyclerView groups = dialog.getBinding().recyclerView;
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            // The group list loads from the server, so the main looper is idled on each poll until
            // both seeded groups are bound.
            return groups.getChildCount() == 2;
        });
        // The groups show in seeded order, each with its name and a printer count of 0.
        assertEquals("[Workshop shelf][" + page.getString(R.string.m_devices_dialog_group_count, 0) + "]", Session.shown(groups.getChildAt(0)));

        // The second row is "Garage bench"; the sleep that follows keeps the confirm tap past the
        // double-tap gate.
        groups.getChildAt(1).performClick();
        Thread.sleep(600);
        dialog.getBinding().confirmLayout.performClick();
        // The server lists group membership as "group name: device name".
        Session.await(() -> api.deviceGroups(owner).contains("Garage bench: " + dn));
    }

    /** A box that is up but reaches no printer (the list shows it online) offers its owner its firmware update. */
    @Test
    public void aBoxReachingNoPrinterOffersItsUpdate() {
        long owner = api.seedUser("setting-fw@example.com", "pw123456");
        Session.login("setting-fw@example.com", "pw123456");
        DeviceSettingActivity page = open(api.seedDevice(owner, "Shed box", 1, new JsonObject()));
        List<BoxDataType> rows = rows(page);
        // Passing the rows as the message shows which types appeared if the update row is missing.
        assertTrue(rows.toString(), rows.contains(BoxDataType.TYPE_UPDATE));
    }

    /** The AI detection page lists the detections the printer offers under their group's title row. */
    @Test
    public void theAiDetectionPageListsThePrintersDetections() throws InterruptedException {
        long owner = api.seedUser("setting-ada@example.com", "pw123456");
        Session.login("setting-ada@example.com", "pw123456");
        // Builds one group with two children. The sensitivity child holds the value "low", which
        // matches the key of its only option, so its row should show that option's title, "Low".
        JsonObject detection = new JsonObject();
        detection.addProperty("key", "spaghetti");
        detection.addProperty("title", "Spaghetti detection");
        detection.addProperty("value", "1");
        detection.addProperty("type", 1);
        JsonObject low = new JsonObject();
        low.addProperty("key", "low");
        low.addProperty("title", "Low");
        low.addProperty("type", 4);
        JsonArray options = new JsonArray();
        options.add(low);
        JsonObject sensitivity = new JsonObject();
        sensitivity.addProperty("key", "sensitivity");
        sensitivity.addProperty("title", "Sensitivity");
        sensitivity.addProperty("value", "low");
        sensitivity.addProperty("type", 2);
        sensitivity.add("options", options);
        JsonArray children = new JsonArray();
        children.add(detection);
        children.add(sensitivity);
        JsonObject group = new JsonObject();
        group.addProperty("key", "failure");
        group.addProperty("title", "Print failure detection");
        group.addProperty("type", 0);
        group.add("children", children);
        JsonArray list = new JsonArray();
        list.add(group);
        JsonObject props = new JsonObject();
        props.add("AISettingList", list);
        CommonActivity ai = openRow(open(api.seedDevice(owner, "K1 Max", 9, props)), BoxDataType.TYPE_AI);
        Session.await(() -> {
            RecyclerView rows = ai.findViewById(R.id.recyclerView);
            // The AI page may first show another layout, so the poll waits until its list is shown
            // and has an adapter.
            if (rows == null || !rows.isShown() || rows.getAdapter() == null) return false;
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 1920);
            // One top-level row: the group's children are bound inside its nested childList, not
            // as rows of their own.
            return rows.getChildCount() == 1;
        });
        View title = ((RecyclerView) ai.findViewById(R.id.recyclerView)).getChildAt(0);
        assertEquals("Print failure detection", ((TextView) title.findViewById(R.id.aiItemTitle)).getText().toString());
        RecyclerView detections = title.findViewById(R.id.childList);
        assertEquals("Spaghetti detection", ((TextView) detections.getChildAt(0).findViewById(R.id.aiItemTitle)).getText().toString());
        // an option setting shows the option it holds
        assertEquals("Low", ((TextView) detections.getChildAt(1).findViewById(R.id.valueTv)).getText().toString());
    }

    /** A printer that offers no detection list shows its AI switches as it holds them; a tapped one reaches it. */
    @Test
    public void aPrinterWithoutADetectionListShowsItsAiSwitches() throws InterruptedException {
        long owner = api.seedUser("setting-lea@example.com", "pw123456");
        Session.login("setting-lea@example.com", "pw123456");
        JsonObject props = new JsonObject();
        // AI test on and self-test off, so the first row should show selected and the second not.
        props.addProperty("enableAITest", 1);
        props.addProperty("enableSelfTest", 0);
        String dn = api.seedDevice(owner, "K1 Max", 9, props);
        CommonActivity ai = openRow(open(dn), BoxDataType.TYPE_AI);
        View aiTest = ai.findViewById(R.id.aiTestRow), selfTest = ai.findViewById(R.id.selfTestRow);
        Session.await(() -> {
            // Idles 100 ms of main-looper time on each poll, so delayed UI work can run before the
            // rows are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return selfTest.isShown() && aiTest.isSelected();
        });
        assertFalse(selfTest.isSelected());
        selfTest.performClick();
        Session.await(() -> api.deviceProperty(dn, "enableSelfTest").getAsInt() == 1);
        shadowOf(Looper.getMainLooper()).idle();  // the switch is redrawn on the main looper, which the await may not have run
        assertTrue(selfTest.isSelected());
    }

    private static View firstSwitch(View v) {
        // Depth-first, children in order; a view that is not a ViewGroup ends the loop at once,
        // and null means no switch is in the tree.
        if (v instanceof SwitchCompat) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = firstSwitch(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The printer's storage page shows the space it reports; cleaning its logs frees theirs on the printer. */
    @Test
    public void theOwnerCleansThePrintersLogs() throws InterruptedException {
        long owner = api.seedUser("setting-kai@example.com", "pw123456");
        Session.login("setting-kai@example.com", "pw123456");
        JsonObject props = new JsonObject();
        props.addProperty("usedSize", 1024);
        props.addProperty("canUseSize", 7168);
        props.addProperty("totalSize", 8192);
        // 256 of the 1024 units in use are logs, so cleaning them should leave 1024 - 256 = 768 in
        // use.
        props.addProperty("log", 256);
        String dn = api.seedDevice(owner, "K1 Max", 9, props);
        CommonActivity storage = openRow(open(dn), BoxDataType.TYPE_STORAGE_MANAGER);
        HighStorageManagerFragment page = (HighStorageManagerFragment) storage.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HighStorageManagerFragment).findFirst().get();
        String used = storage.getString(R.string.m_devices_space_use, ClipboardUtils.formatFileSize(1024L << 20));
        Session.await(() -> used.contentEquals(page.getBinding().highUseSpaceTv.getText()));
        assertEquals(storage.getString(R.string.m_devices_space_all, ClipboardUtils.formatFileSize(8192L << 20)),
                page.getBinding().highAllSpaceTv.getText().toString());

        // Cleaning asks for confirmation first; its right button confirms.
        page.getBinding().logCleanItem.itemTv.performClick();
        Session.await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog2 && ShadowDialog.getLatestDialog().isShowing());
        ((MessageDialog2) ShadowDialog.getLatestDialog()).getBinding().rightButton.performClick();
        String cleaned = storage.getString(R.string.m_devices_space_use, ClipboardUtils.formatFileSize(768L << 20));
        Session.await(() -> cleaned.contentEquals(page.getBinding().highUseSpaceTv.getText()));
        // The server's log property drops to 0 once the page shows the lower usage.
        assertEquals(0, api.deviceProperty(dn, "log").getAsInt());
    }

    /** The owner's share page lists the owner first and the user the printer is shared with (each permission with its label); share hands out a code. */
    @Test
    public void theOwnerSeesTheSharedUsersAndSharesACode() throws InterruptedException {
        long owner = api.seedUser("setting-gina@example.com", "pw123456");
        long hugo = api.seedUser("setting-hugo@example.com", "pw123456");
        Session.login("setting-gina@example.com", "pw123456");
        // The share list marks its owner from the loaded user info, so this waits until the info
        // is present.
        UserInfoHelper.INSTANCE.refreshUserInfo(null, String.valueOf(owner), RequestState.FORCE);  // as the app's start loads it
        Session.await(() -> LoginConstant.INSTANCE.getUserInfo() != null);
        String dn = api.seedDevice(owner, "K1C", 9, new JsonObject());
        // Shares the printer with the second user holding permissions 1 and 2, as the list later
        // reports.
        api.seedShare(api.deviceId(dn), hugo, 1, 2);
        CommonActivity share = openRow(open(dn), BoxDataType.TYPE_SHARE);
        RecyclerView users = share.findViewById(R.id.recyclerView);
        // Two rows are expected: the owner and the one shared user.
        Session.await(() -> users.getAdapter() != null && ((BaseQuickAdapter<?, ?>) users.getAdapter()).getData().size() == 2);
        BaseQuickAdapter<BoxOwnerInfoBean, ?> adapter = (BaseQuickAdapter<BoxOwnerInfoBean, ?>) users.getAdapter();
        assertEquals(owner, adapter.getData().get(0).getUserInfo().getUserId());
        assertEquals(hugo, adapter.getData().get(1).getUserInfo().getUserId());
        assertEquals(List.of(1, 2), adapter.getData().get(1).getAuths());

        // hugo's row opens his permissions; granting print control is kept and comes back to the list
        users.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        users.layout(0, 0, 1080, 4000);
        // each permission reads with its label, and the avatar is sized (40dp wide)
        View hugoRow = users.findViewHolderForAdapterPosition(2).itemView;
        assertTrue(Session.shown(hugoRow).endsWith("[Camera][View only][Printer][View only]"));
        // 40 dp converted by the display density: at density 1.0 that is 40 px.
        assertEquals(Math.round(40 * share.getResources().getDisplayMetrics().density), hugoRow.findViewById(R.id.avatarIv).getWidth());
        hugoRow.findViewById(R.id.boxOwnerLayout).performClick();
        Intent editIntent = shadowOf(share).getNextStartedActivity();
        CommonActivity edit = Robolectric.buildActivity(CommonActivity.class, editIntent).setup().get();
        ViewGroup items = edit.findViewById(R.id.permissionContainer);
        // Two permission items are expected; the second item's write card is the one granted.
        Session.await(() -> items.getChildCount() == 2);
        items.getChildAt(1).findViewById(R.id.writePermissionCard).performClick();
        edit.findViewById(R.id.actionTv).performClick();
        Session.await(edit::isFinishing);
        assertEquals(List.of(1, 2, 3), api.shareAuths(api.deviceId(dn), hugo));
        // Robolectric does not pass results between activities built this way, so the edit page's
        // result is delivered to the share page by hand.
        shadowOf(share).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals(List.of(1, 2, 3), adapter.getData().get(1).getAuths());

        // The header's first child is the share button.
        adapter.getHeaderLayout().getChildAt(0).performClick();
        AtomicReference<Intent> chooser = new AtomicReference<>();
        // updateAndGet keeps the first started intent it finds, so an intent read on one poll is
        // not lost on the next.
        Session.await(() -> chooser.updateAndGet(i -> i != null ? i : shadowOf(share).getNextStartedActivity()) != null);
        // The started intent is a chooser; the text to send is wrapped in its EXTRA_INTENT.
        Intent send = chooser.get().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).matches(".*scan-code\\?type=26&code=\\w+"));
    }

    @Test
    public void anotherUsersPrinterIsNotOpened() {
        long owner = api.seedUser("setting-dan@example.com", "pw123456");
        // The printer belongs to the first user, who never logs in; the second user opens it
        // below.
        String dn = api.seedDevice(owner, "K1", 9, new JsonObject());
        api.seedUser("setting-eve@example.com", "pw123456");
        Session.login("setting-eve@example.com", "pw123456");
        DeviceSettingActivity page = open(dn);
        // The page finishes by itself for a printer the user does not own, and the device stays on
        // the server.
        Session.await(page::isFinishing);
        assertTrue(api.hasDevice(dn));
    }
}
