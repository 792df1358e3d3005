package com.rentetia.moduledevices.module.print.videodelay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.rentetia.baselibrary.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;

/**
 * J46: a timelapse uploaded to the cloud, opened by its id (/video/delayDetail, as RouteNavigator opens it), loads from
 * the server and shows its name and its uploader; an id the server does not know shows the server's message with retry.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoInfoActivityTest {
    private final ApiStandIn api = Session.startApi();

    private VideoInfoActivity open(String videoId) {
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/video/delayDetail").putExtra("video_id", videoId).start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoInfoActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(VideoInfoActivity.class, started).setup().get();
    }

    @Test
    public void showsTheUploadedTimelapseLoadedByItsId() {
        long owner = api.seedUser("timelapse-ida@example.com", "pw123456");
        JsonObject fields = new JsonObject();
        fields.addProperty("name", "Benchy overnight");
        fields.addProperty("deviceName", "K1-0042");
        String video = api.seedUploadedVideo(owner, fields);
        Session.login("timelapse-ida@example.com", "pw123456");

        VideoInfoActivity page = open(video);

        Session.await(() -> "Benchy overnight".contentEquals(page.mDataBind.nameTv.getText()));
        assertEquals(View.VISIBLE, page.mDataBind.infoLayout.getVisibility());
        assertEquals(View.VISIBLE, page.mDataBind.downloadLayout.getVisibility());
        TextView author = page.findViewById(R.id.authorNickNameTv);
        assertTrue(author.getText().length() > 0);
        assertEquals(1, api.calls("api/cxy/v2/device/getUploadVideo").stream()
                .filter(c -> video.equals(c.get("id").getAsString())).count());
    }

    @Test
    public void anUnknownTimelapseShowsTheServersMessageWithRetry() {
        api.seedUser("timelapse-jon@example.com", "pw123456");
        Session.login("timelapse-jon@example.com", "pw123456");

        VideoInfoActivity page = open("999999");

        Session.await(() -> {
            View text = page.findViewById(R.id.emptyViewText);
            return text != null && text.isShown();
        });
        assertEquals("video not found", ((TextView) page.findViewById(R.id.emptyViewText)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.emptyViewBtn).getVisibility());
        assertEquals(View.GONE, page.mDataBind.infoLayout.getVisibility());
    }
}
