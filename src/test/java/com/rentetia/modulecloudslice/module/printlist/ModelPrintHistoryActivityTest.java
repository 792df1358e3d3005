/*
 * Drives the print history activity against print records seeded in the api. Each test builds
 * ModelPrintHistoryActivity, either directly or from the intent that RouteNavigator routes through
 * DRouter. It moves the main looper in 100 ms steps until a myPrints request is recorded or the
 * records view model holds the expected count. The tests then check the first request's page
 * number, the row texts and the one-year footer, the selected state of the filter button, and that
 * a printer filter cuts two records to one.
 */
package com.rentetia.modulecloudslice.module.printlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.rentetia.modulecloudslice.R;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.rentetia.moduledevices.module.boxlist.viewmodel.PrintJobTitleViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import java.time.Duration;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;
import unnamed.RouteNavigator;

/**
 * The print history (/print/history/list) asks the server for the signed-in user's first page of print records
 * and lists them; opened on a filtered list (as the print group's count of completed prints opens it), the list tells
 * the page (its "update" message) and the page marks its filter button.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelPrintHistoryActivityTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void openingTheHistoryLoadsTheFirstPageOfRecords() {
        long alice = api.seedUser("history-alice@example.com", "pw");
        Session.login("history-alice@example.com", "pw");
        JsonObject printer = new JsonObject();
        printer.addProperty("name", "K1 Max");
        JsonObject record = new JsonObject();
        record.addProperty("name", "benchy.gcode");
        record.addProperty("printState", 2);  // completed
        record.add("printer", printer);
        // One completed record with a printer name is enough for one row.
        api.seedPrintRecord(alice, record);

        ModelPrintHistoryActivity page = Robolectric.buildActivity(ModelPrintHistoryActivity.class).setup().get();
        // The list's pull-to-refresh starts the load after its animation: the main looper's clock is moved on.
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !api.calls("api/cxy/v2/print/myPrints").isEmpty();
        });

        JsonObject first = api.calls("api/cxy/v2/print/myPrints").get(0);
        // Paging starts at 1, not 0.
        assertEquals(1, first.get("page").getAsInt());
        // The record's row shows its file name and printer.
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return page.findViewById(R.id.pModelNameTv) != null;
        });
        assertEquals("benchy.gcode", ((TextView) page.findViewById(R.id.pModelNameTv)).getText().toString());
        assertEquals("K1 Max", ((TextView) page.findViewById(R.id.pDevicesNameTv)).getText().toString());
        // an empty next page ends the list with the footer's note that a year of records is kept
        ((SmartRefreshLayout) page.findViewById(R.id.smartRefreshLayout)).autoLoadMore();
        String note = page.getString(com.rentetia.ui.R.string.text_only_one_year_data);
        Session.await(() -> {
            RecyclerView list = page.findViewById(R.id.recyclerView);
            // Scrolling to the last item brings the footer into the layout, so refreshFooterTv can
            // be found by id.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return page.findViewById(com.rentetia.baselibrary.R.id.refreshFooterTv) != null;
        });
        assertEquals(note, ((TextView) page.findViewById(com.rentetia.baselibrary.R.id.refreshFooterTv)).getText().toString());
    }

    @Test
    public void aFilteredListMarksThePagesFilterButton() {
        api.seedUser("history-bob@example.com", "pw");
        Session.login("history-bob@example.com", "pw");
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        // Opens the list filtered by the code of ACTION_TASK_STATUS_2, and the application's
        // shadow catches the started intent.
        RouteNavigator.INSTANCE.openPrintRecordList(app, PrintJobTitleViewModel.DeviceActionType.ACTION_TASK_STATUS_2.getI(), -1);
        Intent open = shadowOf(app).getNextStartedActivity();

        ModelPrintHistoryActivity page = Robolectric.buildActivity(ModelPrintHistoryActivity.class, open).setup().get();
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !api.calls("api/cxy/v2/print/myPrints").isEmpty();
        });
        // The filtered list makes the page select filterBtn.
        assertTrue(page.getBinding().filterBtn.isSelected());
    }

    @Test
    public void aPrinterFilterListsThatPrintersRecordsOnly() {
        long carol = api.seedUser("history-carol@example.com", "pw");
        Session.login("history-carol@example.com", "pw");
        // The two records are both completed and sit on printers k1 and ender, so only the printer
        // filter can tell them apart.
        for (String[] r : new String[][] {{"benchy.gcode", "k1"}, {"vase.gcode", "ender"}}) {
            JsonObject printer = new JsonObject();
            printer.addProperty("id", r[1]);
            JsonObject record = new JsonObject();
            record.addProperty("name", r[0]);
            record.addProperty("printState", 2);
            record.add("printer", printer);
            api.seedPrintRecord(carol, record);
        }
        ModelPrintHistoryActivity page = Robolectric.buildActivity(ModelPrintHistoryActivity.class).setup().get();
        // getCurrentFragment returns the ModelPrintedListFragment whose view model holds the
        // loaded records.
        ModelPrintedListFragment list = (ModelPrintedListFragment) page.getCurrentFragment();
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.getRecordViewModel().getRecords().size() == 2;
        });

        // as the filter sheet's confirm sets it: all states, the K1 printer ticked
        list.getRecordViewModel().setFilter(0, Set.of("k1"), true);
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.getRecordViewModel().getRecords().size() == 1;
        });
        assertEquals("benchy.gcode", list.getRecordViewModel().getRecords().get(0).getName());
    }
}
