package com.rentetia.moduledevices.module.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.rentetia.moduledevices.R;
import com.rentetia.moduledevices.module.print.videodelay.VideoInfoActivity;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.rentetia.entity.SimpleResponseBean;
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean;
import com.rentetia.moduledevices.module.print.videodelay.viewmodel.VideoDelayInfoBean;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;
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

/** A printer's videos (/box/video/manager) open on its timelapse tab, listing the timelapses the printer holds,
 * with an edit bar while editing; an uploaded one opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class BoxLocalVideoManagerActivityTest {
    private final ApiStandIn api = Session.startApi();

    /** Opens /box/video/manager on its timelapse tab for the printer, as the route is asked for. */
    private BoxLocalVideoManagerActivity open(String dn) throws InterruptedException {
        SimpleResponseBean<DeviceBoxInfoBean> box = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> new DeviceBoxRepository().getDeviceBoxInfo(dn, cont));
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        Bundle extras = new Bundle();
        extras.putSerializable("boxInfo", box.getResult());
        DRouter.build("/box/video/manager").putExtras(extras).putExtra("tabIndex", 0).start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BoxLocalVideoManagerActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(BoxLocalVideoManagerActivity.class, started).setup().get();
    }

    /** The timelapse list, once its page has loaded rows. */
    private static BoxLocalVideoListFragment list(BoxLocalVideoManagerActivity page) {
        AtomicReference<BoxLocalVideoListFragment> shown = new AtomicReference<>();
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));  // frames: the pager lays out its pages
            page.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof BoxLocalVideoListFragment && f.isResumed())
                    .map(f -> (BoxLocalVideoListFragment) f)
                    .filter(f -> !f.getAdapter().getData().isEmpty()).findFirst().ifPresent(shown::set);
            return shown.get() != null;
        });
        return shown.get();
    }

    @Test
    public void listsThePrintersTimelapses() throws InterruptedException {
        long owner = api.seedUser("video-gus@example.com", "pw123456");
        Session.login("video-gus@example.com", "pw123456");
        String dn = api.seedDevice(owner, "K1", 9, new JsonObject());
        api.seedDeviceTimelapse(dn, "p1", "benchy.gcode", 5_000_000, 90);
        api.seedDeviceTimelapse(dn, "p2", "vase.gcode", 9_000_000, 240);
        BoxLocalVideoManagerActivity page = open(dn);
        List<VideoDelayInfoBean> shown = list(page).getAdapter().getData();
        assertEquals(List.of("benchy.gcode", "vase.gcode"),
                shown.stream().map(VideoDelayInfoBean::getName).collect(Collectors.toList()));
        assertEquals(240_000, shown.get(1).getEndTime() - shown.get(1).getCreateTime());
        assertEquals(System.currentTimeMillis() - 240_000, shown.get(1).getCreateTime(), 60_000);  // its start, not 1970
        // editing shows the bar that picks all and deletes the picked ones
        assertEquals(View.GONE, page.findViewById(R.id.bottomLayout).getVisibility());
        page.getTitleBar().getRightBtnText().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.bottomLayout).getVisibility());
    }

    /** A timelapse on the printer opens nothing until it is uploaded; its upload button has the printer send it to
     * the cloud, and once the printer reports it uploaded its row opens its detail page. */
    @Test
    public void anUploadedTimelapseOpensItsDetail() throws InterruptedException {
        long owner = api.seedUser("video-upl@example.com", "pw123456");
        Session.login("video-upl@example.com", "pw123456");
        String dn = api.seedDevice(owner, "K1", 9, new JsonObject());
        api.seedDeviceTimelapse(dn, "p1", "benchy.gcode", 5_000_000, 90);
        BoxLocalVideoListFragment videos = list(open(dn));
        RecyclerView rows = videos.getRecyclerView();
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        rows.getChildAt(0).findViewById(R.id.uploadCloudTv).performClick();
        Session.await(() -> videos.getAdapter().getData().get(0).getUpload() == 1);  // the printer reports it uploaded

        videos.getAdapter().getOnItemClickListener().onItemClick(videos.getAdapter(), null, 0);
        Intent detail = shadowOf(videos.requireActivity()).getNextStartedActivity();
        assertEquals(VideoInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertFalse(detail.getStringExtra("video_id").isEmpty());
    }
}
