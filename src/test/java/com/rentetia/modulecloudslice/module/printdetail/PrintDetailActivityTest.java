/*
 * open routes to the detail page and builds the activity from the intent that the application's
 * shadow caught. seedRecord stores a completed K1 Max record for a user in the api. Each test
 * waits until contentLayout is visible or the empty view appears. It then checks the shown texts
 * and the detail request, or the refusal message, or a delete made through the confirm dialog or
 * the more menu.
 */
package com.rentetia.modulecloudslice.module.printdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.rentetia.modulecloudslice.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.ApiStandIn;
import standin.Session;
import unnamed.MessageDialog2;
import unnamed.RemainTimeFormatter;
import unnamed.RouteNavigator;

/**
 * A print record opened from the history (/slice/print/detail, as RouteNavigator.openPrintRecordDetail opens it)
 * loads from the server by its id and shows its file name, printer, state, duration and whose file it printed; another
 * user's record is refused and the page shows its failure state with retry. A record deleted from its page is gone from
 * the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintDetailActivityTest {
    private final ApiStandIn api = Session.startApi();

    private PrintDetailActivity open(String recordId) {
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        // The record id is passed along with 0, 11 and null. Only the started intent is used here,
        // and its target must be PrintDetailActivity.
        RouteNavigator.INSTANCE.openPrintRecordDetail(app, recordId, 0, 11, null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PrintDetailActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(PrintDetailActivity.class, started).setup().get();
    }

    /**
     * Reads the text of a TextView by id. A missing view gives null, and the cast call then throws
     * NullPointerException.
     */
    private static String text(PrintDetailActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private String seedRecord(long owner) {
        JsonObject printer = new JsonObject();
        printer.addProperty("name", "K1 Max");
        JsonObject fields = new JsonObject();
        fields.addProperty("name", "benchy.gcode");
        fields.addProperty("printState", 2);  // completed
        // 3723 seconds is 1 h 2 min 3 s. The duration check below multiplies it by 1000, giving
        // 3_723_000 ms for RemainTimeFormatter.
        fields.addProperty("printJobTime", 3723);  // seconds
        fields.add("printer", printer);
        return api.seedPrintRecord(owner, fields);
    }

    @Test
    public void showsTheUsersCompletedPrintRecord() {
        long owner = api.seedUser("detail-nina@example.com", "pw123456");
        Session.login("detail-nina@example.com", "pw123456");
        String id = seedRecord(owner);

        PrintDetailActivity page = open(id);
        // The texts are read only after contentLayout turns VISIBLE.
        Session.await(() -> page.findViewById(R.id.contentLayout).getVisibility() == View.VISIBLE);

        assertEquals("benchy.gcode", text(page, R.id.modelNameTv));
        assertEquals("K1 Max", text(page, R.id.deviceTypeValueTv));
        assertEquals("Printer", text(page, R.id.deviceTypeLabelTv));  // each value has its caption
        assertEquals(page.getString(R.string.m_cs_text_print_state_completed), text(page, R.id.printStateTv));
        assertEquals(RemainTimeFormatter.INSTANCE.formatRemainTime(page, 3723_000L), text(page, R.id.durationValueTv));
        // The author line joins the from-caption with user and the owner's id. Owner 4, for
        // example, gives the caption followed by user4.
        assertEquals(page.getString(com.rentetia.cloudslice.R.string.e_cs_text_print_file_from) + "user" + owner,
                text(page, R.id.pFileAuthorNameTv));
        // Exactly one detail request carries this id, so the page loads the record once.
        assertEquals(1, api.calls("api/cxy/v2/print/printDetail").stream().filter(c -> id.equals(c.get("id").getAsString())).count());
    }

    @Test
    public void anotherUsersRecordShowsTheFailureState() {
        long owner = api.seedUser("detail-omar@example.com", "pw123456");
        // The record belongs to the first user, but a second user logs in, so the server refuses
        // it.
        String id = seedRecord(owner);
        api.seedUser("detail-pia@example.com", "pw123456");
        Session.login("detail-pia@example.com", "pw123456");

        PrintDetailActivity page = open(id);
        Session.await(() -> page.findViewById(R.id.emptyViewText) != null);

        // The server's message is shown as received. The retry button is visible and the content
        // is hidden.
        assertEquals("not your print record", text(page, R.id.emptyViewText));
        assertEquals(View.VISIBLE, page.findViewById(R.id.emptyViewBtn).getVisibility());  // retry
        assertEquals(View.GONE, page.findViewById(R.id.contentLayout).getVisibility());
    }

    @Test
    public void aDeletedRecordIsGoneFromTheServer() {
        long owner = api.seedUser("detail-rita@example.com", "pw123456");
        Session.login("detail-rita@example.com", "pw123456");
        String id = seedRecord(owner);

        PrintDetailActivity page = open(id);
        Session.await(() -> page.findViewById(R.id.contentLayout).getVisibility() == View.VISIBLE);
        // showDeleteDialog is called directly. Its right button confirms, and a second
        // MessageDialog2 then reports the deletion.
        page.showDeleteDialog();
        MessageDialog2 ask = (MessageDialog2) ShadowDialog.getLatestDialog();
        ask.getBinding().rightButton.performClick();
        // Waits for a MessageDialog2 other than the confirmation, which is the deleted tip.
        Session.await(() -> ShadowDialog.getLatestDialog() != ask && ShadowDialog.getLatestDialog() instanceof MessageDialog2);
        ((MessageDialog2) ShadowDialog.getLatestDialog()).getBinding().rightButton.performClick();  // the "deleted" tip
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());  // the history learns of it

        // Opening the same id again must fail with the not-found message, which shows the server
        // dropped the record.
        PrintDetailActivity again = open(id);
        Session.await(() -> again.findViewById(R.id.emptyViewText) != null);
        assertEquals("print record not found", text(again, R.id.emptyViewText));
    }

    @Test
    public void aTfCardRecordIsDeletedThroughItsMenu() {
        long owner = api.seedUser("detail-sam@example.com", "pw123456");
        Session.login("detail-sam@example.com", "pw123456");
        JsonObject fields = new JsonObject();
        fields.addProperty("name", "card.gcode");
        fields.addProperty("printState", 2);
        fields.addProperty("tfCard", true);  // printed from the printer's card: the menu offers Delete only
        String id = api.seedPrintRecord(owner, fields);

        PrintDetailActivity page = open(id);
        Session.await(() -> page.findViewById(R.id.contentLayout).getVisibility() == View.VISIBLE);
        page.showMoreMenu();
        // The menu dialog's content view holds one container, and its first child is the Delete
        // row.
        ViewGroup rows = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        TextView delete = (TextView) rows.getChildAt(0);
        assertEquals(page.getString(com.rentetia.baselibrary.R.string.text_del), delete.getText().toString());
        delete.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog2);  // the delete confirmation
        ((MessageDialog2) ShadowDialog.getLatestDialog()).getBinding().rightButton.performClick();
        // A delete call counts when the JSON text of its recorded body contains the record id.
        Session.await(() -> api.calls("api/cxy/v2/print/delete").stream().anyMatch(c -> c.toString().contains(id)));
    }
}
