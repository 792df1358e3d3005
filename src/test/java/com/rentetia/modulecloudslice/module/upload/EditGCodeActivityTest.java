/*
 * Drives the details page of an uploaded G-code against a seeded server. The open helper seeds a
 * user and a file whose details hold a device and a size, logs in, and starts the page through
 * start2 from a plain activity. It then waits until the Z field shows the server's 48, so each
 * test edits only after the load has filled the fields. The tests submit through onLazyClick and
 * read back what the server stored: a renamed file keeps its suffix and content, an upper-case
 * suffix is hidden in the name field, a Z of 0.5 keeps the page open with the name unchanged, and
 * a printer type picked from the routed type list is saved by its id.
 */
package com.rentetia.modulecloudslice.module.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.modulecloudslice.R;
import com.rentetia.cloudslice.model.bean.DeviceTypeResult;
import com.rentetia.modulecloudslice.model.bean.GcodeSimpleBean;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import standin.ApiStandIn;
import standin.Session;
import unnamed.DeviceTypeManager;

/** The details page of an uploaded G-code loads the file from the server and saves the user's edits to it. */
@RunWith(RobolectricTestRunner.class)
public class EditGCodeActivityTest {
    /**
     * JUnit builds a new instance for each test, so startApi runs once for every test and the
     * seeding below goes into that api.
     */
    private final ApiStandIn api = Session.startApi();
    /**
     * Id of the G-code seeded by open, which the assertions pass to api.gcodeDetail.
     */
    private String file;

    /**
     * The default name is the lower-case "benchy.gcode", which the refusal test expects to find
     * unchanged on the server.
     */
    private EditGCodeActivity open(String account) {
        return open(account, "benchy.gcode");
    }

    private EditGCodeActivity open(String account, String name) {
        // The account gets the password "pw", the one the login below uses.
        long me = api.seedUser(account, "pw");
        file = api.seedGcode(me, name, true);
        // The seeded details give device id "7", Z 48 and layerCount 240. The rename test checks
        // that layerCount 240 survives a save, and open waits on the Z value.
        api.seedGcodeDetail(file, JsonParser.parseString("{\"parameter\":{\"device\":{\"id\":\"7\",\"name\":\"K1\"}},"
                + "\"content\":{\"x\":60,\"y\":31,\"z\":48,\"layerCount\":240}}").getAsJsonObject());
        Session.login(account, "pw");
        // Only the id and name are filled in, so the size and device shown on the page must come
        // from the server.
        GcodeSimpleBean uploaded = new GcodeSimpleBean();
        uploaded.setId(file);
        uploaded.setName(name);

        // The upload list opens it for a result, as start2 does from an activity.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric starts nothing: the intent is only recorded on the list's shadow, and the
        // next line builds the page from it.
        EditGCodeActivity.Companion.start2(list, uploaded, 1);
        EditGCodeActivity page = Robolectric.buildActivity(EditGCodeActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        EditText z = page.findViewById(R.id.editGCodeZEt);
        // The JSON integer 48 appears as "48.0" in the field, and that text is the sign that the
        // server's details have been applied.
        Session.await(() -> "48.0".equals(z.getText().toString()));  // the details came from the server
        return page;
    }

    /** Taps submit past the app's double-tap gate (process-wide, so a click in an earlier test would hold this one back). */
    private static void submit(EditGCodeActivity page) {
        // The gate note above explains why onLazyClick is called directly instead of performClick.
        page.onLazyClick(page.findViewById(R.id.editGroupSubmitBtn));
    }

    @Test
    public void aRenamedFileIsSavedKeepingItsExtension() {
        EditGCodeActivity page = open("gcode-edit-alice@example.com");
        ((EditText) page.findViewById(R.id.editGCodeNameEt)).setText("Benchy tuned");
        submit(page);

        // A finishing page with RESULT_OK marks the save as done, so the server is read only after
        // that.
        Session.await(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The field held "Benchy tuned" without a suffix, and the page adds ".gcode" when it
        // saves.
        assertEquals("Benchy tuned.gcode", api.gcodeDetail(file).get("name").getAsString());
        // The rename must not drop the content: layerCount is still the seeded 240.
        assertEquals(240, api.gcodeDetail(file).getAsJsonObject("content").get("layerCount").getAsInt());
    }

    @Test
    public void aNameWithAnUpperCaseExtensionShowsWithoutIt() {
        EditGCodeActivity page = open("gcode-edit-dave@example.com", "Benchy.GCODE");
        // "Benchy.GCODE" is shown as "Benchy", so the suffix is stripped whatever its case.
        assertEquals("Benchy", ((EditText) page.findViewById(R.id.editGCodeNameEt)).getText().toString());
    }

    @Test
    public void aSizeUnderOneMillimetreIsRefusedAndNothingIsSaved() {
        EditGCodeActivity page = open("gcode-edit-bob@example.com");
        ((EditText) page.findViewById(R.id.editGCodeNameEt)).setText("Tiny");
        ((EditText) page.findViewById(R.id.editGCodeZEt)).setText("0.5");
        submit(page);
        // The condition is already true, so this await returns at its first check.
        Session.await(() -> true);

        // 0.5 is below the one-millimetre minimum, so the page stays open and the server keeps the
        // seeded lower-case name.
        assertFalse(page.isFinishing());
        assertEquals("benchy.gcode", api.gcodeDetail(file).get("name").getAsString());
    }

    /** The first printer card the type list shows, or null. */
    private static View card(RecyclerView list) {
        // Only rows that are attached right now are searched, and rows without a deviceCardView
        // are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i).findViewById(R.id.deviceCardView);
            if (card != null) return card;
        }
        return null;
    }

    /** The type row opens the printer-type list; the type picked there comes back and is saved with the file. */
    @Test
    public void aPrinterTypePickedFromTheTypeRowIsSaved() {
        // The type's id "102" differs from its dbId "5102" and from the device id "7" seeded by
        // open, so the final check shows which field is saved.
        JsonObject type = JsonParser.parseString("{\"id\":\"102\",\"dbId\":\"5102\",\"name\":\"Ender-5 S1\",\"seriesId\":\"7\","
                + "\"sliceDisplayVersions\":[\"cxy-old\"]}").getAsJsonObject();
        // seriesId "7" on the type points to this series.
        api.seedList("printerSeries", JsonParser.parseString("{\"id\":\"7\",\"name\":\"Ender\",\"type\":1}").getAsJsonObject());
        api.seedList("api/cxy/v2/device/printerTypeListNew", type);
        // The manager is a process-wide INSTANCE, so its type result is set to two empty lists
        // before the page opens.
        DeviceTypeManager.INSTANCE.setDeviceTypeResult(new DeviceTypeResult(new ArrayList<>(), new ArrayList<>()));
        EditGCodeActivity page = open("gcode-edit-carol@example.com");
        page.onLazyClick(page.findViewById(R.id.editGCodeDeviceTypeLl));

        // The type row asks for a result, and its routed target is carried in the "arouter_path"
        // extra.
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        assertEquals("/device/type/select", picker.intent.getStringExtra("arouter_path"));
        // The picker intent is not launched on its own, so the common page is built from it by
        // hand.
        CommonActivity list = Robolectric.buildActivity(CommonActivity.class, picker.intent).setup().get();
        RecyclerView types = list.findViewById(R.id.deviceRecyclerView);
        Session.await(() -> card(types) != null);
        // Main-looper work queued for the next second runs first, so a list that closed itself on
        // load would show up as finishing.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(list.isFinishing());  // the list waits for a pick: showing the current type is none
        card(types).performClick();
        Session.await(list::isFinishing);  // the pick closes the list and hands the type back
        // The list's result code and intent are delivered back to the details page as its activity
        // result.
        shadowOf(page).receiveResult(picker.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // The type row is read as a TextView and shows the picked type's name.
        assertEquals("Ender-5 S1", ((TextView) page.findViewById(R.id.editGCodeDeviceTypeLl)).getText().toString());

        submit(page);
        Session.await(page::isFinishing);
        // What gets saved is the type's id "102", not its dbId and not the device seeded before.
        assertEquals("102", api.gcodeDetail(file).getAsJsonObject("parameter").getAsJsonObject("device").get("id").getAsString());
    }
}
