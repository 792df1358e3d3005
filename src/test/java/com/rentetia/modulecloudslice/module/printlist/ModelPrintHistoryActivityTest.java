package com.rentetia.modulecloudslice.module.printlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import com.google.gson.JsonObject;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.ApiStandIn;
import standin.Session;

/**
 * J33: the print history (/print/history/list) asks the server for the signed-in user's first page of print records;
 * opened on a filtered list, the list tells the page (its "update" message) and the page marks its filter button.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelPrintHistoryActivityTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void openingTheHistoryLoadsTheFirstPageOfRecords() {
        api.seedUser("history-alice@example.com", "pw");
        Session.login("history-alice@example.com", "pw");

        Robolectric.buildActivity(ModelPrintHistoryActivity.class).setup();
        // The list's pull-to-refresh starts the load after its animation: the main looper's clock is moved on.
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !api.calls("api/cxy/v2/print/myPrints").isEmpty();
        });

        JsonObject first = api.calls("api/cxy/v2/print/myPrints").get(0);
        assertEquals(1, first.get("page").getAsInt());
    }

    @Test
    public void aFilteredListMarksThePagesFilterButton() {
        api.seedUser("history-bob@example.com", "pw");
        Session.login("history-bob@example.com", "pw");
        Bundle tab = new Bundle();
        tab.putInt("filterStatus", 2);
        Intent open = new Intent().putExtra("tabExtraData", tab);

        ModelPrintHistoryActivity page = Robolectric.buildActivity(ModelPrintHistoryActivity.class, open).setup().get();
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !api.calls("api/cxy/v2/print/myPrints").isEmpty();
        });
        assertTrue(page.getBinding().filterBtn.isSelected());
    }
}
