/*
 * Seeds two print records for the user, one with printState 2 and one with printState 3, signs in,
 * and routes to /slice/record/choose with a model id. The activity is built from the intent the
 * router started, and the record picker is found by its fragment tag. The test waits until that
 * fragment's list has laid out a row. It then checks that the first row names the state-2 record
 * and that the adapter holds only one item, so the state-3 record must be left out.
 */
package com.rentetia.modulecloudslice.module.choosecut;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.rentetia.modulecloudslice.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;

/** Attaching print records to a model (/slice/record/choose) with none attached yet opens the record picker, whose rows show the user's finished prints. */
@RunWith(RobolectricTestRunner.class)
public class ChooseRecodeActivityTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void thePickerListsTheFinishedPrints() {
        long me = api.seedUser("records-alice@example.com", "pw");
        JsonObject record = new JsonObject();
        record.addProperty("name", "Benchy_PLA");
        record.addProperty("printState", 2);
        api.seedPrintRecord(me, record);
        JsonObject failed = new JsonObject();
        failed.addProperty("name", "Failed_PLA");
        failed.addProperty("printState", 3);
        api.seedPrintRecord(me, failed);
        Session.login("records-alice@example.com", "pw");

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/slice/record/choose").putExtra("modelId", "m1").start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ChooseRecodeActivity.class.getName(), started.getComponent().getClassName());
        ChooseRecodeActivity page = Robolectric.buildActivity(ChooseRecodeActivity.class, started).setup().get();

        // The picker is looked up by the tag "records" right after setup, when the page must
        // already have added it.
        Fragment picker = page.getSupportFragmentManager().findFragmentByTag("records");
        Session.await(() -> picker.getView() != null
                && ((RecyclerView) picker.getView().findViewById(R.id.recyclerView)).getChildCount() > 0);
        View row = ((RecyclerView) picker.getView().findViewById(R.id.recyclerView)).getChildAt(0);
        assertEquals("Benchy_PLA", ((TextView) row.findViewById(R.id.pModelNameTv)).getText().toString());
        // The adapter's item count is checked rather than the child count, so a row that was not
        // laid out would still be counted.
        assertEquals(1, ((RecyclerView) picker.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
