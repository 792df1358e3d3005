/*
 * Checks that the playback page lists a device's recordings under their day and that its day
 * picker steps between months. The device is seeded with a playbacks property: an array holding
 * one object that maps a day key to that day's recordings, each with printId, start and end. The
 * page is routed with the box info fetched through the repository. Its list must show a day header
 * row followed by one recording row.
 */
package com.rentetia.moduledevices.module.print.videoback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.haibin.calendarview.CalendarView;
import com.rentetia.entity.SimpleResponseBean;
import com.rentetia.moduledevices.R;
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean;
import java.time.Duration;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;
import unnamed.DeviceBoxRepository;

/** A printer's playback page (/video/back) lists the recordings the printer reports, under their day. */
@RunWith(RobolectricTestRunner.class)
public class VideoBackActivityTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void listsThePrintersRecordingsUnderTheirDay() throws InterruptedException {
        long id = api.seedUser("replay-ann@example.com", "pw123456");
        Session.login("replay-ann@example.com", "pw123456");
        JsonObject recording = new JsonObject();
        recording.addProperty("printId", "p1");
        // Start and end use the printer's form with two underscores between date and time; the row
        // shows the start with a space there and colons between hours, minutes and seconds.
        recording.addProperty("start", "2026-12-10__10-00-00");
        recording.addProperty("end", "2026-12-10__11-00-00");
        JsonArray day = new JsonArray();
        day.add(recording);
        JsonObject days = new JsonObject();
        days.add("2026-12-10", day);
        JsonArray playbacks = new JsonArray();
        playbacks.add(days);
        JsonObject props = new JsonObject();
        props.add("playbacks", playbacks);
        String dn = api.seedDevice(id, "K1 Max", 9, props);
        SimpleResponseBean<DeviceBoxInfoBean> box = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> new DeviceBoxRepository().getDeviceBoxInfo(dn, cont));

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        Bundle extras = new Bundle();
        extras.putSerializable("boxInfo", box.getResult());
        DRouter.build("/video/back").putExtras(extras).start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoBackActivity.class.getName(), started.getComponent().getClassName());
        VideoBackActivity page = Robolectric.buildActivity(VideoBackActivity.class, started).setup().get();

        // The player the page adds to playerContainer, tied to its edges, gets the container's room.
        android.view.ViewGroup player = page.findViewById(R.id.playerContainer);
        // Child 1 is the player the page adds; a height above zero shows that its ties to the
        // container's edges gave it room after setup's layout.
        org.junit.Assert.assertTrue(player.getChildAt(1).getHeight() > 0);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // Two children: the day header, then the single recording row; the wait covers the list
        // being filled after the data loads.
        Session.await(() -> list.getChildCount() == 2);
        assertEquals("2026-12-10", ((TextView) list.getChildAt(0).findViewById(R.id.dateTv)).getText().toString());
        assertEquals("2026-12-10 10:00:00", ((TextView) list.getChildAt(1).findViewById(R.id.timeTv)).getText().toString());

        // the day picker (the header's date): a right tap on the newest month stays there, so a left tap shows the one before
        page.findViewById(R.id.dateTv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        ViewPager months = ((CalendarView) page.findViewById(R.id.calendarView)).getMonthViewPager();
        int newest = months.getCurrentItem();
        page.findViewById(R.id.rightIv).performClick();
        page.findViewById(R.id.leftIv).performClick();
        // Had the right tap moved past the newest month, the left tap would land back on it and
        // this would read newest, not newest - 1.
        assertEquals(newest - 1, months.getCurrentItem());
    }
}
