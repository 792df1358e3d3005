package com.rentetia.modulecloudslice.module.printlist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.google.gson.JsonObject;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.ApiStandIn;
import standin.Session;

/** J33: the print history (/print/history/list) asks the server for the signed-in user's first page of print records. */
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
}
