package com.rentetia.moduledevices.module.selectbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.cloudslice.model.bean.BaseSimpleGCodeBean;
import com.rentetia.cloudslice.model.bean.DeviceTypeBaseEntity;
import com.rentetia.cloudslice.model.bean.PrintFileTaskBean;
import com.rentetia.moduledevices.R;
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean;
import com.rentetia.moduledevices.model.bean.DeviceMainPageTypeEnum;
import com.rentetia.moduledevices.module.print.DeviceMainFragment;
import com.rentetia.moduledevices.module.selectbox.adapter.SelectDevicesListAdapter;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.ApiStandIn;
import standin.Session;
import unnamed.DeviceBoxRepository;
import unnamed.MessageDialog2;
import unnamed.ResultCallback2;
import unnamed.RouteNavigator;

/**
 * Choosing the printer for a sliced file (/device/devicebox/select) lists the matching printers first; a matching
 * one opens its control page, which starts the print on it; another is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectDevicesListV2FragmentTest {
    private final ApiStandIn api = Session.startApi();
    private String k1, ender, gcodeId;

    /** A K1 Max (F008) and an Ender (F001) of one owner, and a file sliced for the F008, opened as the app opens the page. */
    private SelectDevicesListV2Fragment open(String owner) {
        return open(owner, null);
    }

    /** The same, or for a task designated to a printer type, opened as a post's print file opens it (the file by its id). */
    private SelectDevicesListV2Fragment open(String owner, String designatedType) {
        long id = api.seedUser(owner, "pw123456");
        Session.login(owner, "pw123456");
        k1 = api.seedDevice(id, "K1 Max", 9, model("F008"));
        ender = api.seedDevice(id, "Ender", 9, model("F001"));
        gcodeId = api.seedGcode("F008");
        BaseSimpleGCodeBean gcode = new BaseSimpleGCodeBean();
        gcode.setId(gcodeId);
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        Bundle bundle = new Bundle();
        if (designatedType == null) {
            bundle.putSerializable("SimpleGCodeBean", gcode);
            // The common page hosts the routed fragment, the file in its bundle.
            DRouter.build("/common/activity").putExtra("arouter_path", "/device/devicebox/select").putExtra("bundle", bundle).start(app);
        } else {
            bundle.putSerializable("designatedTask", new PrintFileTaskBean(
                    new ArrayList<>(List.of(new DeviceTypeBaseEntity(designatedType, null, false, 0))), new ArrayList<>(List.of(gcodeId)), null, "task"));
            RouteNavigator.INSTANCE.openPrintPage(app, bundle, true, false, gcodeId, null, null, null, 0);
        }
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonActivity.class.getName(), started.getComponent().getClassName());
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, started).setup().get();
        Session.await(() -> page.getSupportFragmentManager().findFragmentByTag("/device/devicebox/select") instanceof SelectDevicesListV2Fragment
                && ((SelectDevicesListV2Fragment) page.getSupportFragmentManager().findFragmentByTag("/device/devicebox/select"))
                        .getAdapter().getData().size() == 4);
        return (SelectDevicesListV2Fragment) page.getSupportFragmentManager().findFragmentByTag("/device/devicebox/select");
    }

    private static JsonObject model(String name) {
        JsonObject props = new JsonObject();
        props.addProperty("printerModel", name);
        return props;
    }

    @Test
    public void listsTheMatchingPrintersBeforeTheOthers() {
        List<MultiItemEntity> rows = open("select-hal@example.com").getAdapter().getData();
        assertEquals(List.of(SelectDevicesListAdapter.TITLE_PICK, SelectDevicesListAdapter.ITEM, SelectDevicesListAdapter.TITLE_OTHER,
                SelectDevicesListAdapter.ITEM), rows.stream().map(MultiItemEntity::getItemType).collect(Collectors.toList()));
        assertEquals(k1, ((DeviceBoxInfoBean) rows.get(1)).getDeviceName());
        assertEquals(ender, ((DeviceBoxInfoBean) rows.get(3)).getDeviceName());
    }

    @Test
    public void aDesignatedTaskListsThePrintersOfItsTypesFirstAndChecksTheFileOnOne() throws InterruptedException {
        SelectDevicesListV2Fragment page = open("select-kai@example.com", "F001");
        List<MultiItemEntity> rows = page.getAdapter().getData();
        assertEquals(ender, ((DeviceBoxInfoBean) rows.get(1)).getDeviceName());
        assertEquals(k1, ((DeviceBoxInfoBean) rows.get(3)).getDeviceName());
        // the file, known by its id only, is checked against the picked printer on the server
        tap(page, 1);
        Session.await(() -> api.calls("api/cxy/v2/gcode/selectGcodes").stream().anyMatch(c -> ender.equals(c.get("dn").getAsString())
                && gcodeId.equals(c.get("selectedGcodeId").getAsString())));
    }

    @Test
    public void aMatchingPrinterStartsThePrintOnItsControlPage() throws InterruptedException {
        SelectDevicesListV2Fragment page = open("select-joe@example.com");
        tap(page, 1);
        // The file matches: the app asks to check the plate before it prints.
        String confirm = page.getString(com.rentetia.baselibrary.R.string.text_confirm_print);
        Session.await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog2 && ShadowDialog.getLatestDialog().isShowing()
                && confirm.contentEquals(((MessageDialog2) ShadowDialog.getLatestDialog()).getBinding().rightButton.getText()));
        ((MessageDialog2) ShadowDialog.getLatestDialog()).getBinding().rightButton.performClick();
        Application app = RuntimeEnvironment.getApplication();
        Session.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        CommonActivity control = Robolectric.buildActivity(CommonActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // A high-speed printer's first print asks whether to calibrate first: this one prints without.
        String calibrate = control.getString(R.string.m_devices_automatic_leveling_hint);
        Session.await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog2 && ShadowDialog.getLatestDialog().isShowing()
                && calibrate.contentEquals(((MessageDialog2) ShadowDialog.getLatestDialog()).getBinding().messageView.getText()));
        ((MessageDialog2) ShadowDialog.getLatestDialog()).getBinding().leftButton.performClick();
        Session.await(() -> api.deviceProperty(k1, "printId") != null);
        JsonObject print = api.calls("api/cxy/v2/print/savePrint").get(0);
        assertEquals(k1, print.get("deviceName").getAsString());
        assertEquals(gcodeId, print.get("gcodeId").getAsString());
        // The page follows the printer into the print: it heats first, so the page shows it preparing.
        DeviceMainFragment main = (DeviceMainFragment) control.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DeviceMainFragment).findFirst().get();
        Session.await(() -> main.getMDataControl().getMainPageType() == DeviceMainPageTypeEnum.STATUS_DEVICE_PREPARE);
    }

    private static void tap(SelectDevicesListV2Fragment page, int position) throws InterruptedException {
        RecyclerView list = page.getBinding().recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        Thread.sleep(900);  // past the app's process-wide double-tap gate
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.boxLayout).performClick();
    }

    @Test
    public void aPrinterTheFileWasNotSlicedForIsRefused() throws InterruptedException {
        SelectDevicesListV2Fragment page = open("select-ivy@example.com");
        tap(page, 3);
        String refusal = page.getString(com.rentetia.baselibrary.R.string.tip_dlp_gcode_match_device);
        // The file is checked against the printer on the server, and the refusal is told in the app's warning dialog.
        Session.await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof MessageDialog2 && d.isShowing()
                && refusal.equals(((MessageDialog2) d).getBinding().messageView.getText().toString())));
        List<JsonObject> checks = api.calls("api/cxy/v2/gcode/selectGcodes");
        JsonObject check = checks.get(checks.size() - 1);
        assertEquals(ender, check.get("dn").getAsString());
        assertEquals(gcodeId, check.get("selectedGcodeId").getAsString());
    }

    @Test
    public void aPrinterRemovedSinceTheListShowedSaysSoWhenPicked() throws InterruptedException {
        SelectDevicesListV2Fragment page = open("select-rae@example.com");
        // The printer is removed from the account (as from another phone) after the list showed it.
        new DeviceBoxRepository().deleteBox((DeviceBoxInfoBean) page.getAdapter().getData().get(1), new ResultCallback2<Boolean>() {
            @Override public void onSuccess(Boolean result) {}
        });
        Session.await(() -> !api.hasDevice(k1));
        tap(page, 1);
        // The server's answer to the task check is told, not a generic load failure.
        Session.await(() -> "device not found".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }
}
