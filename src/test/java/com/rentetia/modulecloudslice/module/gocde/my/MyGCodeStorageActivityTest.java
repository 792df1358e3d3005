/*
 * Checks that the personal G-code storage page lists only the user's cloud-sliced files, and that
 * stopping and retrying a slice changes the file's state in the app and on the server. Each test
 * seeds a user and G-code files into the api, logs in and builds the activity. It then works
 * through the first fragment's presenter, moving the main looper's clock until the list has
 * loaded.
 */
package com.rentetia.modulecloudslice.module.gocde.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.fragment.app.Fragment;
import com.google.gson.JsonObject;
import com.rentetia.modulecloudslice.model.bean.GcodeSimpleBean;
import com.rentetia.modulecloudslice.module.gocde.list.devices.GCodeListFragment;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.ApiStandIn;
import standin.Session;

/** My G-code storage opens on its cloud tab, which lists the user's files sliced in the cloud. */
@RunWith(RobolectricTestRunner.class)
public class MyGCodeStorageActivityTest {
    /**
     * JUnit makes a new test instance for each test method, so each test starts its own api here.
     */
    private final ApiStandIn api = Session.startApi();

    @Test
    public void theCloudTabListsTheUsersCloudSlicedFiles() {
        long me = api.seedUser("my-gcode-bob@example.com", "pw");
        api.seedGcode(me, "Vase_PETG.gcode", false);
        // The third argument marks the file as uploaded. This file must not show on the cloud tab,
        // so the list below holds one entry, not two.
        api.seedGcode(me, "Uploaded_by_me.gcode", true);
        Session.login("my-gcode-bob@example.com", "pw");

        MyGCodeStorageActivity page = Robolectric.buildActivity(MyGCodeStorageActivity.class).setup().get();

        List<Fragment> pages = page.getSupportFragmentManager().getFragments();
        // The page holds three fragments. The cloud tab is the first one, and its arguments carry
        // page code 39.
        assertEquals(3, pages.size());
        GCodeListFragment cloud = (GCodeListFragment) pages.get(0);
        assertEquals(39, cloud.requireArguments().getInt("pageCode"));
        // The list loads through its pull-to-refresh, which runs on the looper's clock.
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Each check moves the paused main looper on by 100 ms, so the queued refresh and its
            // reply can run before the list is read.
            return !cloud.getPresenter().getGcodeItems().isEmpty();
        });
        List<GcodeSimpleBean> files = cloud.getPresenter().getGcodeItems();
        assertEquals(1, files.size());
        assertEquals("Vase_PETG.gcode", files.get(0).getName());
    }

    /** A file still slicing, stopped from the cloud tab, is cancelled on the server; retried, it slices again. */
    @Test
    public void aSliceStoppedFromTheCloudTabIsCancelledAndRetriedSlicesAgain() {
        long me = api.seedUser("my-gcode-carol@example.com", "pw");
        String id = api.seedGcode(me, "Bracket_PLA.gcode", false);
        JsonObject slicing = new JsonObject();
        slicing.addProperty("state", 3);
        api.seedGcodeDetail(id, slicing);
        Session.login("my-gcode-carol@example.com", "pw");
        MyGCodeStorageActivity page = Robolectric.buildActivity(MyGCodeStorageActivity.class).setup().get();
        GCodeListFragment cloud = (GCodeListFragment) page.getSupportFragmentManager().getFragments().get(0);
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !cloud.getPresenter().getGcodeItems().isEmpty();
        });
        GcodeSimpleBean file = cloud.getPresenter().getGcodeItems().get(0);

        // stopGcode changes the same GcodeSimpleBean the test holds, so polling file.getState()
        // sees 5 once the call returns. The api's own stored detail is checked after that.
        cloud.getPresenter().stopGcode(file);  // the item's cancel button
        Session.await(() -> file.getState() == 5);
        assertEquals(5, api.gcodeDetail(id).get("state").getAsInt());

        // cancelGcode is the retry. It moves the file back to state 3 in both the item and the
        // server detail.
        cloud.getPresenter().cancelGcode(file);  // the item's retry button
        Session.await(() -> file.getState() == 3);
        assertEquals(3, api.gcodeDetail(id).get("state").getAsInt());
    }
}
