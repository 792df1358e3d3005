/*
 * Opens the print-parameter page through DRouter with a draft print file built in code, then
 * checks what its views show, what it hands back and what it refuses. The open helper asserts that
 * the route resolves to the page and idles the looper, so the draft is bound before the test reads
 * the binding. Each test edits fields through the binding and presses labelTwenty. When the input
 * is accepted, that press finishes the page with a result intent holding the file under
 * "printFiles".
 */
package com.rentetia.modulecloudslice.module.gcodefile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import com.didi.drouter.api.DRouter;
import com.rentetia.cloudslice.model.bean.DeviceTypeBaseEntity;
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean;
import com.rentetia.cloudslice.model.bean.MaterialBaseEntity;
import com.rentetia.cloudslice.model.bean.PrintFileRecordBean;
import java.time.Duration;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import standin.ApiStandIn;
import standin.Session;
import unnamed.ActivityPrintParameterSetBinding;

/**
 * The print-parameter page (/slice/gcode/setparams) shows a draft print file's printer and
 * parameters, and hands the edited file back with its display name; a resin printer picked for
 * the file hides the FDM-only fields, keeps the layer height in the resin range, and the file is
 * refused while its print time is missing.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintParameterSetActivityTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void theDraftIsShownEditedAndHandedBack() throws Exception {
        PrintFileRecordBean draft = draft("Ender-3", 1, "PLA");
        draft.getKvParams().put("layer_height", "0.2");
        draft.getKvParams().put("infill_sparse_density", "20");
        draft.getKvParams().put("speed_print", "60");
        // 5400 seconds is one hour and thirty minutes, which the page splits into the hours field
        // editThird ("1") and the minutes field editSixth ("30").
        draft.setPrintTime(5400L);
        PrintParameterSetActivity page = open(draft);
        ActivityPrintParameterSetBinding binding = page.binding;

        assertEquals("Ender-3", binding.labelThird.getText().toString());
        assertEquals("PLA", binding.editFirst.getText().toString());
        assertEquals("0.2", binding.editFifth.getText().toString());
        assertEquals("20", binding.editFourth.getText().toString());
        assertEquals("1", binding.editThird.getText().toString());
        assertEquals("30", binding.editSixth.getText().toString());
        assertEquals(View.VISIBLE, binding.optionsGroup.getVisibility());

        // Minutes become 45, and checking radioFirst shows up in the result as support_enable
        // "true".
        binding.editSixth.setText("45");
        binding.radioFirst.setChecked(true);
        binding.labelTwenty.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity shadow = shadowOf(page);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        @SuppressWarnings("unchecked")
        ArrayList<PrintFileRecordBean> files = (ArrayList<PrintFileRecordBean>) result.getSerializableExtra("printFiles");
        assertEquals(1, files.size());
        PrintFileRecordBean file = files.get(0);
        // One hour plus the edited 45 minutes: 3600 + 2700 = 6300 seconds.
        assertEquals(3600L + 45 * 60, file.getPrintTime());
        assertEquals("PLA", file.getMaterial().getName());
        assertEquals("true", file.getKvParams().get("support_enable"));
        assertEquals("20", file.getKvParams().get("infill_sparse_density"));
        // The show name joins printer, material, layer height, infill and speed taken from the
        // draft, followed by a trailing part that the assertion leaves open.
        assertTrue(result.getStringExtra("showName"), result.getStringExtra("showName").startsWith("Ender-3_PLA_0.2mm_20%_60mm/s_"));
    }

    @Test
    public void aResinFileKeepsItsRangeAndNeedsItsPrintTime() throws Exception {
        PrintFileRecordBean draft = draft("Ender-3", 1, "PLA");
        PrintParameterSetActivity page = open(draft);
        ActivityPrintParameterSetBinding binding = page.binding;
        assertEquals(View.VISIBLE, binding.optionsGroup.getVisibility());

        // The printer picker hands back a resin printer: the filament is the resin label, infill
        // and speed are hidden.
        DeviceTypeInfoBean halot = new DeviceTypeInfoBean();
        halot.setId("d-Halot");
        halot.setName("Halot");
        halot.setType(2);
        // The intent is fed straight to onActivityResult as the printer picker's answer. The
        // printer's type 2 later appears as the handed-back file's slice type.
        page.onActivityResult(999, Activity.RESULT_OK, new Intent().putExtra("device_info", halot));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Halot", binding.labelThird.getText().toString());
        assertEquals(page.getString(com.rentetia.cloudslice.R.string.e_cs_text_resin), binding.editFirst.getText().toString());
        assertEquals(View.GONE, binding.optionsGroup.getVisibility());
        assertEquals(View.GONE, binding.unitGroup.getVisibility());
        // Typed 0.3 lies outside the resin range, so the field is rewritten as 0.200 with three
        // decimals; that same string is later stored as layer_height.
        binding.editFifth.setText("0.3");
        assertEquals("0.200", binding.editFifth.getText().toString());

        // No print time yet: refused, the page stays.
        binding.labelTwenty.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No print time was set on this draft, so the click is refused and the page does not
        // finish.
        assertFalse(page.isFinishing());

        // Waits 700 ms of real time, which idling the looper does not advance, before the next
        // attempt.
        Thread.sleep(700);
        binding.editSixth.setText("30");
        binding.labelTwenty.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        @SuppressWarnings("unchecked")
        ArrayList<PrintFileRecordBean> files = (ArrayList<PrintFileRecordBean>) shadowOf(page).getResultIntent().getSerializableExtra("printFiles");
        PrintFileRecordBean file = files.get(0);
        assertEquals("Halot", file.getPrinter().getName());
        assertEquals(2, file.getSliceType());
        assertEquals("0.200", file.getKvParams().get("layer_height"));
        // Thirty minutes and no hours give 1800 seconds. Infill was hidden for resin, so
        // infill_sparse_density is absent from the file's parameters.
        assertEquals(1800L, file.getPrintTime());
        assertFalse(file.getKvParams().containsKey("infill_sparse_density"));
    }

    @Test
    public void aLayerHeightIsTypedKeyByKey() throws Exception {
        PrintParameterSetActivity page = open(draft("Ender-3", 1, "PLA"));
        ActivityPrintParameterSetBinding binding = page.binding;
        binding.editFifth.setText("");
        // Each key is appended on its own, so the field's filter sees the partial texts "0", "0."
        // and "0.1"; it must keep each of them for "0.15" to result.
        for (String key : new String[] {"0", ".", "1", "5"}) binding.editFifth.append(key);
        assertEquals("0.15", binding.editFifth.getText().toString());
    }

    /**
     * The printer id is "d-" plus the printer name and the print id is "p-" plus it; the type
     * number goes to both the file's slice type and the printer entity.
     */
    private PrintFileRecordBean draft(String printer, int type, String material) {
        PrintFileRecordBean draft = new PrintFileRecordBean();
        draft.setPrintId("p-" + printer);
        draft.setSliceType(type);
        draft.setPrinter(new DeviceTypeBaseEntity("d-" + printer, printer, false, type));
        draft.setMaterial(new MaterialBaseEntity(material));
        return draft;
    }

    /**
     * Starts the route with the draft and a model id and name, then builds the activity from the
     * intent DRouter started. setup brings it to resumed, and the idle lets posted binding work
     * finish.
     */
    private PrintParameterSetActivity open(PrintFileRecordBean draft) {
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/slice/gcode/setparams")
                .putExtra("draft", draft)
                .putExtra("modelId", "m-1")
                .putExtra("modelName", "Gear box")
                .start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PrintParameterSetActivity.class.getName(), started.getComponent().getClassName());
        PrintParameterSetActivity page = Robolectric.buildActivity(PrintParameterSetActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }
}
