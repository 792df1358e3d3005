/*
 * Shows GcodeFileParamsDialogFragment over a plain AppCompatActivity for a seeded file and waits
 * until its panel has rows. It then checks the name, the formatted size, the speed rows in order,
 * and the id sent in the first detail request.
 */
package com.rentetia.modulecloudslice.module.printfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rentetia.cloudslice.R;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.ApiStandIn;
import standin.Session;

/** The parameters sheet of a G-code file shows its size and the slice parameters the server holds for it. */
@RunWith(RobolectricTestRunner.class)
public class GcodeFileParamsDialogFragmentTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void theSheetShowsTheFilesSliceParameters() {
        long me = api.seedUser("params-bob@example.com", "pw");
        String gcode = api.seedGcode(me, "Bracket_PLA.gcode", false);
        api.seedGcodeDetail(gcode, JsonParser.parseString("{\"type\":1,\"content\":{\"x\":12.5,\"y\":30,\"z\":4.5},"
                + "\"parameter\":{\"kvParams\":{\"speed_print\":\"60.7\",\"speed_infill\":\"120\"}}}").getAsJsonObject());
        Session.login("params-bob@example.com", "pw");

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // An AppCompat Light NoActionBar theme is set on the host before the sheet is shown.
        host.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        GcodeFileParamsDialogFragment sheet = new GcodeFileParamsDialogFragment();
        Bundle args = new Bundle();
        // The sheet takes gcodeId and gcodeName from its arguments. The id is what the detail
        // request sends.
        args.putString("gcodeId", gcode);
        args.putString("gcodeName", "Bracket_PLA.gcode");
        sheet.setArguments(args);
        sheet.show(host.getSupportFragmentManager(), "params");

        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The panel is filled from the detail response, so a non-empty contentContainer marks
            // the end of the load.
            return sheet.getPanelBinding().contentContainer.getChildCount() > 0;
        });
        assertEquals("Bracket_PLA.gcode", sheet.viewBinding.nameText.getText().toString());
        assertEquals(View.VISIBLE, sheet.viewBinding.sizeText.getVisibility());
        // The size is x by y by z, each with two decimals, followed by mm: 12.5, 30 and 4.5 give
        // 12.50x30.00x4.50mm.
        assertEquals("12.50x30.00x4.50mm", sheet.viewBinding.sizeText.getText().toString());
        // texts collects the panel's TextView texts depth first, in view order, so captions and
        // values alternate.
        List<String> shown = texts(sheet.getPanelBinding().contentContainer, new ArrayList<>());
        // Print speed is an INT parameter (cut to 60); rows follow print speed, then the other speeds.
        assertEquals(List.of(host.getString(R.string.e_cs_text_speed_print), "60mm/s",
                host.getString(R.string.e_cs_speed_fill), "120mm/s"), shown);
        // The panel binding's root must be the first child of panelContainer.
        assertTrue(sheet.viewBinding.panelContainer.getChildAt(0) == sheet.getPanelBinding().getRoot());
        assertEquals(gcode, api.calls("api/cxy/v2/gcodev2/detail").get(0).get("id").getAsString());
    }

    /**
     * Walks a view tree depth first. It adds each TextView's text to out, recurses into every
     * child of a ViewGroup, and returns the same list.
     */
    private static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }
}
