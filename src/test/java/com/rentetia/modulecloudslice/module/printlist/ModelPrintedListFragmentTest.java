/*
 * Runs the print-history screen end to end under Robolectric. It seeds a user with two completed
 * print records, signs in, builds the history activity and finds its list fragment. It then
 * deletes the top row through the row's more-menu sheet and the confirmation dialog's right
 * button. Each wait idles the main looper in 100 ms steps inside Session.await until a condition
 * holds. The checks cover the view model's record names, the ids sent to the delete endpoint, and
 * the names again after a pull refresh.
 */
package com.rentetia.modulecloudslice.module.printlist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.rentetia.modulecloudslice.R;
import com.rentetia.modulecloudslice.model.bean.PrintRecordListBean;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import standin.ApiStandIn;
import standin.Session;
import unnamed.BottomListDialog;
import unnamed.MessageDialog2;

/**
 * A record deleted from the print history's list (its row's more menu, then the confirmation) is deleted on
 * the server and leaves the list, also after the list is loaded again.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelPrintedListFragmentTest {
    /**
     * JUnit builds a new instance for each test method, so each method starts its own API session
     * here.
     */
    private final ApiStandIn api = Session.startApi();

    private static JsonObject record(String name) {
        JsonObject record = new JsonObject();
        record.addProperty("name", name);
        record.addProperty("printState", 2);  // completed
        return record;
    }

    private static List<String> names(ModelPrintedListFragment list) {
        List<String> names = new ArrayList<>();
        // Reads the names from the view model's records, not from the rows on screen, so the order
        // matches what the adapter is given.
        for (PrintRecordListBean r : list.getRecordViewModel().getRecords()) names.add(r.getName());
        return names;
    }

    @Test
    public void aRecordDeletedFromItsRowsMenuLeavesTheServerAndTheList() {
        long kim = api.seedUser("printed-kim@example.com", "pw");
        api.seedPrintRecord(kim, record("benchy.gcode"));
        String clip = api.seedPrintRecord(kim, record("clip.gcode"));
        Session.login("printed-kim@example.com", "pw");

        ModelPrintHistoryActivity page = Robolectric.buildActivity(ModelPrintHistoryActivity.class).setup().get();
        ModelPrintedListFragment list = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments())
            if (f instanceof ModelPrintedListFragment) list = (ModelPrintedListFragment) f;
        // Copied into a final local because list is reassigned in the loop and so cannot be
        // captured by the lambdas below.
        ModelPrintedListFragment history = list;
        RecyclerView rows = page.findViewById(R.id.recyclerView);
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // A child can exist before it is bound, so the wait also requires the name view inside
            // the first row.
            return rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.pModelNameTv) != null;
        });
        // The expected order is the reverse of seeding, so row 0 below is clip.gcode.
        assertEquals(List.of("clip.gcode", "benchy.gcode"), names(history));

        rows.getChildAt(0).findViewById(R.id.itemPrintMoreIv).performClick();
        ViewGroup sheet = ((BottomListDialog) ShadowDialog.getLatestDialog()).findViewById(android.R.id.content);
        // The sheet's first LinearLayout holds the menu entries; the text check on the next line
        // confirms that entry 0 is delete.
        View delete = ((LinearLayout) sheet.getChildAt(0)).getChildAt(0);
        assertEquals(page.getString(com.rentetia.baselibrary.R.string.delete), ((TextView) delete).getText().toString());
        delete.performClick();
        ((MessageDialog2) ShadowDialog.getLatestDialog()).getBinding().rightButton.performClick();
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return names(history).equals(List.of("benchy.gcode"));
        });
        // The first delete call must carry, as its first id, the id that seedPrintRecord returned
        // for clip.gcode.
        assertEquals(clip, api.calls("api/cxy/v2/print/delete").get(0).getAsJsonArray("ids").get(0).getAsString());

        // Loaded again from the server, the deleted record stays gone.
        history.getRefreshLayout().autoRefresh();
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Two myPrints calls mean the initial load plus the refresh, and waiting for the
            // header to stop opening means the refreshed list has been applied.
            return api.calls("api/cxy/v2/print/myPrints").size() == 2 && !history.getRefreshLayout().getState().isOpening;
        });
        assertEquals(List.of("benchy.gcode"), names(history));
    }
}
