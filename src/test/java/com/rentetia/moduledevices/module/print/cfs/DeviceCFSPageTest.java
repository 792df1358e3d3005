package com.rentetia.moduledevices.module.print.cfs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.cloudslice.model.bean.DevicePrintFrom;
import com.rentetia.entity.SimpleResponseBean;
import com.rentetia.moduledevices.R;
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean;
import com.rentetia.moduledevices.module.print.DeviceMainFragment;
import com.rentetia.moduledevices.weight.CFSPreView;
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

/**
 * The filament system page of a printer's control page, opened from its CFS card: its title's help icon
 * opens the filament help; the unit's tab shows its preview; each slot shows its name and filament; a slot picked (highlighted) and fed has the printer
 * feed that slot at its filament's top nozzle temperature; the slot picker for a file's filament lists the unit, and its
 * title's help icon opens the print hint.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceCFSPageTest {
    private final ApiStandIn api = Session.startApi();

    private static JsonObject port(String cId, String color) {
        JsonObject p = new JsonObject();
        p.addProperty("cId", cId);
        p.addProperty("attach", true);
        p.addProperty("filamentType", "PLA");
        p.addProperty("filamentsColor", color);
        p.addProperty("nozzleTempMax", "220");
        return p;
    }

    @Test
    public void helpOpensAndAPickedSlotIsFed() throws InterruptedException {
        long id = api.seedUser("cfs-feed@example.com", "pw123456");
        Session.login("cfs-feed@example.com", "pw123456");
        JsonObject props = new JsonObject();
        props.addProperty("state", 0);
        props.addProperty("multicolor", 1);
        props.addProperty("cfsInsert", 1);
        JsonArray ports = new JsonArray();
        ports.add(port("1A", "#FF0000"));
        ports.add(port("1B", "#00FF00"));
        JsonObject unit = new JsonObject();
        unit.add("portList", ports);
        JsonArray units = new JsonArray();
        units.add(unit);
        props.add("cfsList", units);
        String dn = api.seedDevice(id, "K1 Max", 9, props);
        SimpleResponseBean<DeviceBoxInfoBean> box = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> new DeviceBoxRepository().getDeviceBoxInfo(dn, cont));
        Bundle bundle = new Bundle();
        bundle.putInt("fromPage", DevicePrintFrom.PAGE_FROM_BOX_LIST.getV());
        bundle.putSerializable("box_model", box.getResult());
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        CommonActivity.Launcher.startFromActivity(list, "K1 Max", DeviceMainFragment.class, bundle, -1, true, null, false);
        Application app = RuntimeEnvironment.getApplication();
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        View card = page.findViewById(R.id.flCfsAll);
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return card.isShown() && ((RecyclerView) card.findViewById(R.id.rvList)).getAdapter() != null;
        });
        // the card's row names the printer's filament unit
        RecyclerView cfsRows = card.findViewById(R.id.rvList);
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return cfsRows.getChildCount() > 0;
        });
        assertEquals("CFS1", ((TextView) cfsRows.getChildAt(0).findViewById(R.id.cfsName)).getText().toString());
        card.findViewById(R.id.flGroup).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Spanned title = (Spanned) ((TextView) page.findViewById(R.id.innerTabTitle)).getText();
        title.getSpans(0, title.length(), ClickableSpan.class)[0].onClick(page.findViewById(R.id.innerTabTitle));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.cfsFilamentsHintClose));

        // the unit's tab shows the unit's preview (its slots' colours), the custom view the page gives it
        assertTrue(((QMUISmoothTagSegment) page.findViewById(R.id.cfsSegment)).getAdapter().getViews().get(0).getChildAt(0) instanceof CFSPreView);

        // each slot shows its name and filament; the picked one is highlighted
        TextView slotA = page.findViewById(R.id.slotAView), slotB = page.findViewById(R.id.slotBView);
        assertEquals("1A  PLA", slotA.getText().toString());
        assertEquals("1B  PLA", slotB.getText().toString());
        slotA.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(slotA.getBackground());
        assertNull(slotB.getBackground());
        page.findViewById(R.id.feedLayout).performClick();
        Session.await(() -> api.deviceProperty(dn, "feed") != null);
        assertEquals(1, api.deviceProperty(dn, "feed").getAsInt());
        assertEquals("1A", api.deviceProperty(dn, "cId").getAsString());
        assertEquals(220, api.deviceProperty(dn, "feedStateTemp2").getAsInt());

        // the picker of the slot a file's filament is fed from lists the unit and its slots when first shown
        ConstraintLayout sheet = page.findViewById(R.id.innerTabLayout);
        SelectCfsPortPage picker = new SelectCfsPortPage(page, page, ((DeviceCFSPage) sheet.getTag(R.id.innerTabLayout)).getControl(), sheet);
        picker.setFilamentItem(null);
        picker.show();
        RecyclerView pickerRows = sheet.findViewById(R.id.cfsRecycler);
        pickerRows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        pickerRows.layout(0, 0, 1080, pickerRows.getMeasuredHeight());
        assertEquals(1, pickerRows.getChildCount());
        assertEquals("CFS1", ((TextView) pickerRows.getChildAt(0).findViewById(R.id.cfsNameText)).getText().toString());
        assertEquals("1B", ((TextView) pickerRows.getChildAt(0).findViewById(R.id.titleB)).getText().toString());
        // the picker's title keeps its help icon, which opens the print hint
        Spanned pickerTitle = (Spanned) ((TextView) sheet.findViewById(R.id.innerTabTitle)).getText();
        pickerTitle.getSpans(0, pickerTitle.length(), ClickableSpan.class)[0].onClick(sheet.findViewById(R.id.innerTabTitle));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.cfsPrintHintClose));
    }
}
