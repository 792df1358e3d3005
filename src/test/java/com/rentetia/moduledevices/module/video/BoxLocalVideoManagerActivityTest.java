package com.rentetia.moduledevices.module.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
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

/** J46: a printer's videos (/box/video/manager) open on its timelapse tab, listing the timelapses the printer holds. */
@RunWith(RobolectricTestRunner.class)
public class BoxLocalVideoManagerActivityTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void listsThePrintersTimelapses() throws InterruptedException {
        long owner = api.seedUser("video-gus@example.com", "pw123456");
        Session.login("video-gus@example.com", "pw123456");
        String dn = api.seedDevice(owner, "K1", 9, new JsonObject());
        api.seedDeviceTimelapse(dn, "p1", "benchy.gcode", 5_000_000, 90);
        api.seedDeviceTimelapse(dn, "p2", "vase.gcode", 9_000_000, 240);
        SimpleResponseBean<DeviceBoxInfoBean> box = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> new DeviceBoxRepository().getDeviceBoxInfo(dn, cont));
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        Bundle extras = new Bundle();
        extras.putSerializable("boxInfo", box.getResult());
        DRouter.build("/box/video/manager").putExtras(extras).putExtra("tabIndex", 0).start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BoxLocalVideoManagerActivity.class.getName(), started.getComponent().getClassName());
        BoxLocalVideoManagerActivity page = Robolectric.buildActivity(BoxLocalVideoManagerActivity.class, started).setup().get();

        AtomicReference<List<VideoDelayInfoBean>> shown = new AtomicReference<>();
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));  // frames: the pager lays out its pages
            page.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof BoxLocalVideoListFragment && f.isResumed())
                    .map(f -> ((BoxLocalVideoListFragment) f).getAdapter().getData())
                    .filter(d -> !d.isEmpty()).findFirst().ifPresent(shown::set);
            return shown.get() != null;
        });
        assertEquals(List.of("benchy.gcode", "vase.gcode"),
                shown.get().stream().map(VideoDelayInfoBean::getName).collect(Collectors.toList()));
        assertEquals(240_000, shown.get().get(1).getEndTime() - shown.get().get(1).getCreateTime());
    }
}
