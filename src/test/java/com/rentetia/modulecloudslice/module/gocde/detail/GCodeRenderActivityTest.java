package com.rentetia.modulecloudslice.module.gocde.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.didi.drouter.api.DRouter;
import com.rentetia.modulecloudslice.R;
import com.rentetia.modulecloudslice.model.bean.GcodeInfoBean;
import com.rentetia.modulecloudslice.module.gocde.detail.view.VerticalSeekBar;
import com.rentetia.modulecloudslice.module.gocde.list.GCodeStorageActivity;
import com.rentetia.modulecloudslice.module.gocde.list.GCodeStorageActivityTest;
import com.rentetia.modulecloudslice.module.gocde.list.devices.GCodeListFragment;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;

/**
 * J29: a file tapped in the G-code library opens its layer preview (/slice/gcode/render) with the file the server
 * listed; dragging the layer bar moves the layer marker.
 */
@RunWith(RobolectricTestRunner.class)
public class GCodeRenderActivityTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void aLibraryFileOpensItsLayerPreview() {
        long me = api.seedUser("gcode-preview-amy@example.com", "pw");
        api.seedGcode(me, "Benchy_PLA.gcode", false);
        Session.login("gcode-preview-amy@example.com", "pw");
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/slice/gcode/storage").start(app);
        GCodeStorageActivity library = Robolectric.buildActivity(GCodeStorageActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        GCodeListFragment tab = null;
        for (Fragment f : library.getSupportFragmentManager().getFragments())
            if (f instanceof GCodeListFragment && f.requireArguments().getInt("netType") == 1) tab = (GCodeListFragment) f;
        GCodeListFragment cloud = tab;
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !cloud.getPresenter().getGcodeItems().isEmpty();
        });
        RecyclerView list = GCodeStorageActivityTest.list(cloud.requireView());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount()).itemView
                .findViewById(R.id.itemGCodeCl).performClick();

        Intent started = shadowOf(library).getNextStartedActivity();
        assertEquals(GCodeRenderActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Benchy_PLA.gcode", ((GcodeInfoBean) started.getSerializableExtra("gcode_info")).getName());
        GCodeRenderActivity preview = Robolectric.buildActivity(GCodeRenderActivity.class, started).setup().get();
        assertEquals(View.VISIBLE, preview.findViewById(R.id.printTv).getVisibility());

        VerticalSeekBar bar = preview.findViewById(R.id.seekBar);
        bar.layout(0, 0, 60, 1000);
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 30, 500, 0));
        assertEquals(View.VISIBLE, preview.findViewById(R.id.resetBtn).getVisibility());
    }
}
