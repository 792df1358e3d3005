/*
 * Reaches an LCD printer's timelapse list the way a user does, from the device settings page, and
 * checks its rows. Two timelapses are seeded for the device. The settings list is mapped to its
 * row types so the LCD timelapse row is found by type, and a click on its card starts
 * LcdVideoDelayActivity. The new page's adapter must hold both videos in seeding order, and its
 * first row must show the file name and the size formatted by ClipboardUtils.
 */
package com.rentetia.moduledevices.module.print.videodelay.lcd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.rentetia.moduledevices.R;
import com.rentetia.moduledevices.model.bean.BoxDataType;
import com.rentetia.moduledevices.model.bean.DSItemInfo;
import com.rentetia.moduledevices.module.print.videodelay.viewmodel.LcdVideoInfoBean;
import com.rentetia.moduledevices.module.setting.DeviceSettingActivity;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;
import unnamed.ClipboardUtils;

/** An LCD printer's timelapses, opened from its settings page, list the videos the printer holds. */
@RunWith(RobolectricTestRunner.class)
public class LcdVideoDelayActivityTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void listsTheLcdPrintersTimelapses() throws InterruptedException {
        long owner = api.seedUser("lcd-video-ada@example.com", "pw123456");
        Session.login("lcd-video-ada@example.com", "pw123456");
        String dn = api.seedDevice(owner, "Halot", 4, new JsonObject());
        // 5_000_000 is the file size the first row later shows, through
        // ClipboardUtils.formatFileSize.
        api.seedDeviceTimelapse(dn, "p1", "ring.gcode", 5_000_000, 90);
        api.seedDeviceTimelapse(dn, "p2", "bust.gcode", 9_000_000, 240);
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/device/setting").putExtra("deviceName", dn).start(app);
        DeviceSettingActivity settings = Robolectric.buildActivity(DeviceSettingActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The list view may be absent and its adapter empty until the settings load, so both are
        // checked on each poll.
        Session.await(() -> settings.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) settings.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
        RecyclerView list = settings.findViewById(R.id.recyclerView);
        // Mapping rows to their types lets indexOf give the adapter position of the LCD timelapse
        // row wherever it sits.
        List<BoxDataType> rows = ((BaseQuickAdapter<DSItemInfo, ?>) list.getAdapter()).getData().stream()
                .map(DSItemInfo::getType).collect(Collectors.toList());
        // Without this hand-made layout no view holders are bound and the lookup below finds none.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        Thread.sleep(600);  // past the app's process-wide double-tap gate
        // The click goes to the row's itemCv card, not to the row view.
        list.findViewHolderForAdapterPosition(rows.indexOf(BoxDataType.TYPE_VIDEO_LCD_DELAY)).itemView.findViewById(R.id.itemCv).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        LcdVideoDelayActivity page = Robolectric.buildActivity(LcdVideoDelayActivity.class, started).setup().get();

        // Polls until both seeded videos are loaded; the order checked next is the seeding order.
        Session.await(() -> page.adapter.getData().size() == 2);
        assertEquals(List.of("ring.gcode", "bust.gcode"),
                page.adapter.getData().stream().map(LcdVideoInfoBean::getFname).collect(Collectors.toList()));
        // each row shows its video's name and size
        RecyclerView videos = page.findViewById(R.id.recyclerView);
        videos.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        videos.layout(0, 0, 1080, 1920);
        // The header count moves the first video's position past any header views.
        View first = videos.findViewHolderForAdapterPosition(page.adapter.getHeaderLayoutCount()).itemView;
        assertEquals("ring.gcode", ((TextView) first.findViewById(R.id.nameTv)).getText().toString());
        assertEquals(ClipboardUtils.formatFileSize(5_000_000), ((TextView) first.findViewById(R.id.sizeTv)).getText().toString());
    }
}
