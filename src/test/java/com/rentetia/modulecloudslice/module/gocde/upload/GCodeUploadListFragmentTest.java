package com.rentetia.modulecloudslice.module.gocde.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.rentetia.modulecloudslice.R;
import com.rentetia.modulecloudslice.model.bean.GcodeSimpleBean;
import com.rentetia.modulecloudslice.module.gocde.list.GCodeStorageActivity;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.ApiStandIn;
import standin.Session;
import unnamed.RouteNavigator;

/** J30: the G-code library's "My uploads" tab lists the files the user uploaded; picked for feedback, a file is handed back. */
@RunWith(RobolectricTestRunner.class)
public class GCodeUploadListFragmentTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void theUploadsTabListsTheUploadedFilesAndHandsThePickBack() {
        long me = api.seedUser("uploads-alice@example.com", "pw");
        api.seedGcode(me, "Sliced_in_cloud.gcode", false);
        String mine = api.seedGcode(me, "My_upload.gcode", true);
        Session.login("uploads-alice@example.com", "pw");

        // The feedback page opens the library to pick a file (page code 49); the user turns to "My uploads".
        Activity feedback = Robolectric.buildActivity(Activity.class).setup().get();
        RouteNavigator.INSTANCE.openGcodeStorage(feedback, 0, 49, 7);
        Intent started = shadowOf(feedback).getNextStartedActivity();
        GCodeStorageActivity page = Robolectric.buildActivity(GCodeStorageActivity.class, started).setup().get();
        page.getBinding().tabSegment.selectTab(1);
        GCodeUploadListFragment uploads = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments())
            if (f instanceof GCodeUploadListFragment) uploads = (GCodeUploadListFragment) f;
        GCodeUploadListFragment list = uploads;
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !list.getPresenter().getGcodeList().isEmpty();
        });
        assertEquals(1, list.getPresenter().getGcodeList().size());
        assertTrue(last("api/cxy/v2/gcode/ownerList").get("isUpload").getAsBoolean());

        RecyclerView rows = list.requireView().findViewById(R.id.recyclerView);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(0);
        assertEquals("My_upload.gcode", ((TextView) row.itemView.findViewById(R.id.itemGCodeNameTv)).getText().toString());

        row.itemView.findViewById(R.id.itemGCodeCl).performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(mine, ((GcodeSimpleBean) shadowOf(page).getResultIntent().getSerializableExtra("gCode")).getId());
    }

    private JsonObject last(String path) {
        List<JsonObject> calls = api.calls(path);
        return calls.get(calls.size() - 1);
    }
}
