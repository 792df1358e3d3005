/*
 * Walks a recording from the printer's video manager, through the print's clip list, into the
 * playback page, and checks what that page sends out. It seeds a user, a device and one recording,
 * then fetches the box info through the repository and hands it on as the boxInfo extra. Each page
 * is built from the intent the previous page started. tapFirstRow waits for a resumed video list
 * and clicks its first data row.
 */
package com.rentetia.moduledevices.module.print.videoback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.entity.SimpleResponseBean;
import com.rentetia.moduledevices.R;
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean;
import com.rentetia.moduledevices.module.print.videodelay.viewmodel.VideoDelayInfoBean;
import com.rentetia.moduledevices.module.video.BoxLocalVideoListFragment;
import com.rentetia.moduledevices.module.video.BoxLocalVideoManagerActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.ApiStandIn;
import standin.Session;
import standin.SignalStandIn;
import unnamed.ApiUrlConfig;
import unnamed.DeviceBoxRepository;

/**
 * A print's camera recording, opened from the printer's videos (playback tab, the print, its clip), plays on
 * /box/video/back: the page asks the printer for its stream and joins its signalling room. On this host WebRTC's
 * native factory is absent, so no peer connection is made; the page says so and offers play again.
 */
@RunWith(RobolectricTestRunner.class)
public class BoxVideoPlayActivityTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own api and
     * signalling server; the signalling server is started with that api.
     */
    private final ApiStandIn api = Session.startApi();
    private final SignalStandIn signal = SignalStandIn.start(api);

    @Test
    public void aRecordingOpenedFromThePrintsClipsAsksThePrinterForItsStream() throws InterruptedException {
        long owner = api.seedUser("replay-kim@example.com", "pw123456");
        Session.login("replay-kim@example.com", "pw123456");
        String dn = api.seedDevice(owner, "K1 Max", 9, new JsonObject());
        api.seedDeviceRecording(dn, "p1", "benchy.gcode", 600);
        ApiUrlConfig.INSTANCE.setAppBaseUrl(signal.baseUrl());  // the signalling is dialled at the API host in the dev-host setting
        ApiUrlConfig.INSTANCE.setHostInDev(true);
        // runBlocking runs the suspending repository call to its end on this thread; the returned
        // bean is both the boxInfo extra and the source of the tbId checked later.
        SimpleResponseBean<DeviceBoxInfoBean> box = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> new DeviceBoxRepository().getDeviceBoxInfo(dn, cont));
        Application app = RuntimeEnvironment.getApplication();
        // Routes resolve only after DRouter.init; under Robolectric start just records the intent,
        // so the test reads it back from the application's shadow and builds the activity itself.
        DRouter.init(app);
        Bundle extras = new Bundle();
        extras.putSerializable("boxInfo", box.getResult());
        DRouter.build("/box/video/manager").putExtras(extras).putExtra("tabIndex", 1).start(app);
        BoxLocalVideoManagerActivity videos = Robolectric.buildActivity(BoxLocalVideoManagerActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        tapFirstRow(videos, "benchy.gcode");
        CommonActivity clips = Robolectric.buildActivity(CommonActivity.class, shadowOf(videos).getNextStartedActivity()).setup().get();
        tapFirstRow(clips, null);
        Intent started = shadowOf(clips).getNextStartedActivity();
        assertEquals(BoxVideoPlayActivity.class.getName(), started.getComponent().getClassName());
        BoxVideoPlayActivity page = Robolectric.buildActivity(BoxVideoPlayActivity.class, started).setup().visible().get();

        // Each pass advances the paused main looper by 20 ms so the page's posted work runs, until
        // the signalling server holds a message for the device.
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return !signal.messages(dn).isEmpty();
        });
        assertEquals("join", signal.messages(dn).get(0).get("action").getAsString());
        List<Integer> streams = new ArrayList<>();
        // Collects the livestream value of every recorded RPC call on the box's twoway path; the
        // check needs exactly one such call, with value 1, so a repeated or missing stream request
        // fails.
        for (JsonObject rpc : api.calls("api/rest/iotrouter/rpc/twoway/" + box.getResult().getTbId()))
            if (rpc.getAsJsonObject("params").has("livestream")) streams.add(rpc.getAsJsonObject("params").get("livestream").getAsInt());
        assertEquals(List.of(1), streams);
        // The expected toast is built from the page's own string resource with the code it
        // reports, so the check follows that resource's wording.
        String failed = page.getString(R.string.m_devices_webrtc_playback_failed_code, "-777");
        Session.await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.vDvBtnPlayON).getVisibility());
    }

    /** Waits until the resumed video list of the page shows a row named name (any row: null), and taps the first row. */
    private static void tapFirstRow(androidx.fragment.app.FragmentActivity page, String name) throws InterruptedException {
        AtomicReference<BoxLocalVideoListFragment> list = new AtomicReference<>();
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));  // frames: the pager lays out its pages
            // Only resumed list fragments count, as the pager keeps neighbouring pages created but
            // not resumed; with a null name a list still needs at least one row, because anyMatch
            // on empty data is false.
            page.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof BoxLocalVideoListFragment && f.isResumed())
                    .map(f -> (BoxLocalVideoListFragment) f)
                    .filter(f -> f.getAdapter().getData().stream().map(VideoDelayInfoBean::getName).anyMatch(n -> name == null || name.equals(n)))
                    .findFirst().ifPresent(list::set);
            return list.get() != null;
        });
        // A hand-made 1080 by 4000 layout makes the RecyclerView bind its visible rows; without it
        // findViewHolderForAdapterPosition finds no holder.
        RecyclerView rows = list.get().getAdapter().getRecyclerView();
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        Thread.sleep(600);  // past the app's process-wide double-tap gate
        // The first data row sits after the adapter's header views, so its position is the header
        // count, zero when there are none.
        rows.findViewHolderForAdapterPosition(list.get().getAdapter().getHeaderLayoutCount()).itemView.performClick();
    }
}
