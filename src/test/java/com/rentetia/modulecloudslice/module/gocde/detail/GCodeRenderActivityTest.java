/*
 * Opens the G-code library's cloud tab, taps its first file, and checks that the started intent
 * targets GCodeRenderActivity with that file's info under "gcode_info". The shared openFromLibrary
 * helper does the library work: it waits for the tab's presenter to hold items, lays the list out
 * and clicks the row after any header. The second test stores a small gzipped G-code with three
 * layer markers in the object store and points the file's detail at it. It then waits until the
 * loaded file moves the layer bar to full progress.
 */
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
 * A file tapped in the G-code library opens its layer preview (/slice/gcode/render) with the file the server
 * listed; dragging the layer bar moves the layer marker. A file with a download link loads in the viewer with its layers.
 */
@RunWith(RobolectricTestRunner.class)
public class GCodeRenderActivityTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void aLibraryFileOpensItsLayerPreview() {
        long me = api.seedUser("gcode-preview-amy@example.com", "pw");
        api.seedGcode(me, "Benchy_PLA.gcode", false);
        Session.login("gcode-preview-amy@example.com", "pw");
        Intent started = openFromLibrary();
        assertEquals(GCodeRenderActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Benchy_PLA.gcode", ((GcodeInfoBean) started.getSerializableExtra("gcode_info")).getName());
        GCodeRenderActivity preview = Robolectric.buildActivity(GCodeRenderActivity.class, started).setup().get();
        assertEquals(View.VISIBLE, preview.findViewById(R.id.printTv).getVisibility());

        VerticalSeekBar bar = preview.findViewById(R.id.seekBar);
        // The bar gets a 60 by 1000 frame, so the move event at (30, 500) lands in its middle; a
        // move there alone is enough to make resetBtn visible.
        bar.layout(0, 0, 60, 1000);
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 30, 500, 0));
        assertEquals(View.VISIBLE, preview.findViewById(R.id.resetBtn).getVisibility());
    }

    @Test
    public void aSlicedFilesPreviewLoadsItsLayers() throws Exception {
        long me = api.seedUser("gcode-preview-layers@example.com", "pw");
        java.io.ByteArrayOutputStream gz = new java.io.ByteArrayOutputStream();
        try (java.util.zip.GZIPOutputStream out = new java.util.zip.GZIPOutputStream(gz)) {
            // Three ;LAYER: markers at 0.2 mm steps, compressed with GZIP because the stored
            // object is the .gz file.
            out.write(";LAYER:0\nG1 Z0.2\n;LAYER:1\nG1 Z0.4\n;LAYER:2\nG1 Z0.6\n".getBytes("UTF-8"));
        }
        api.oss().store("cxy-file", "gcode/cube.gcode.gz", gz.toByteArray());
        String id = api.seedGcode(me, "Cube_PLA.gcode", false);
        com.google.gson.JsonObject link = new com.google.gson.JsonObject();
        link.addProperty("downloadLink", api.oss().bucketUrl("cxy-file") + "gcode/cube.gcode.gz");
        // The detail gives the bucket URL of the stored object and its compressed size in bytes.
        link.addProperty("size", gz.size());
        api.seedGcodeDetail(id, link);
        Session.login("gcode-preview-layers@example.com", "pw");
        try {
            com.liulishuo.okdownload.OkDownload.setSingletonInstance(
                    new com.liulishuo.okdownload.OkDownload.Builder(RuntimeEnvironment.getApplication()).build());  // what its manifest provider does
        } catch (IllegalArgumentException setByAnEarlierTest) {
            // one OkDownload a process
        }
        // the folder the preview downloads to, with room for the file
        org.robolectric.shadows.ShadowStatFs.registerStats(unnamed.UrlPathResolver.INSTANCE.resolve(link.get("downloadLink").getAsString()), 1000, 1000, 1000);
        GCodeRenderActivity preview = Robolectric.buildActivity(GCodeRenderActivity.class, openFromLibrary()).setup().get();
        // downloaded and loaded, the viewer reports its layers and the layer bar goes to the top
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ((VerticalSeekBar) preview.findViewById(R.id.seekBar)).getProgress() == 100;
        });
    }

    /** Opens the G-code library and taps its cloud tab's first file; the preview it starts. */
    private static Intent openFromLibrary() {
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/slice/gcode/storage").start(app);
        GCodeStorageActivity library = Robolectric.buildActivity(GCodeStorageActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        GCodeListFragment tab = null;
        for (Fragment f : library.getSupportFragmentManager().getFragments())
            if (f instanceof GCodeListFragment && f.requireArguments().getInt("netType") == 1) tab = (GCodeListFragment) f;
        // The lambda below needs an effectively final variable, so the tab found by the loop, the
        // list fragment with netType 1, is copied into cloud.
        GCodeListFragment cloud = tab;
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !cloud.getPresenter().getGcodeItems().isEmpty();
        });
        RecyclerView list = GCodeStorageActivityTest.list(cloud.requireView());
        // Exact specs of 1080 by 4000 make the list create view holders for its visible rows, so
        // findViewHolderForAdapterPosition finds one.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // The adapter position equal to the header count is the first file row after any header
        // views; the click goes to that row's itemGCodeCl view.
        list.findViewHolderForAdapterPosition(((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount()).itemView
                .findViewById(R.id.itemGCodeCl).performClick();

        // The preview is not launched here; its intent is read back from the library's shadow for
        // the caller to build.
        return shadowOf(library).getNextStartedActivity();
    }
}
