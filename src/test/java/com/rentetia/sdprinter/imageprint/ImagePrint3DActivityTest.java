/*
 * Drives the photo relief screen end to end under Robolectric. Each test seeds a category and
 * frame templates, opens the screen through JumpRouter's link 30 and idles the main looper until
 * the frame list has loaded. The first test downloads a frame and picks it, then hands the screen
 * a generated photo as the picker's result. It then presses Next twice to crop and export, and
 * reads the written binary STL back through extent to check its X and Y size. The second test
 * checks that back closes the wait dialog opened from the category name. Waits mix looper idling,
 * which only advances the looper's clock, with real sleeps through sleep.
 */
package com.rentetia.sdprinter.imageprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.didi.drouter.api.DRouter;
import com.rentetia.sdprinter.R;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import standin.ApiStandIn;
import standin.Session;
import unnamed.JumpRouter;
import unnamed.LoadingDialog;

/**
 * The photo relief (link 30, /tools/imageprint) lists the server's frames of its first category with their names;
 * Next with no frame asks for one; a frame tapped is fetched and unpacked, tapped again it is picked, and Next opens the
 * picker, whose photo shows in the crop area; Next cuts the square framed there, and Next again writes its relief.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)  // as the start runs: the cut and the export copy the pictures' pixels
public class ImagePrint3DActivityTest {
    /**
     * JUnit builds a new instance for each test method, so each test starts its own API and sees
     * only the data it seeds.
     */
    private final ApiStandIn api = Session.startApi();

    @Test
    public void aPhotoPickedOnAFetchedFrameIsCutAsFramedIntoItsRelief() throws Exception {
        String classic = api.seedToolClassify(2, 7, "Classic");
        // Only this template is given a file name and the bytes of frameZip; the second is seeded
        // with a name alone.
        api.seedToolTemplate(2, 7, classic, "Oak frame", "oak.zip", frameZip());
        api.seedToolTemplate(2, 7, classic, "Round frame");
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        // The jump only records a started intent on the shadow application; the activity is then
        // built from that intent by hand.
        JumpRouter.INSTANCE.jumpByUrl(app, 30, "{\"id\":\"relief\"}", -1, false, "2");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ImagePrint3DActivity.class.getName(), started.getComponent().getClassName());
        ImagePrint3DActivity page = Robolectric.buildActivity(ImagePrint3DActivity.class, started).setup().get();

        RecyclerView frames = page.findViewById(R.id.firstRecycler);
        // The adapter fills only after the server replies, so each try advances the looper 100 ms
        // until both rows exist.
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return frames.getChildCount() == 2;
        });
        // The category row shows the first category's name, and the frame rows keep the order the
        // templates were seeded in.
        assertEquals("Classic", ((TextView) page.findViewById(R.id.tipText)).getText().toString());
        assertEquals("Oak frame", ((TextView) frames.getChildAt(0).findViewById(R.id.titleTv)).getText().toString());
        assertEquals("Round frame", ((TextView) frames.getChildAt(1).findViewById(R.id.titleTv)).getText().toString());

        try {
            // OkDownload keeps one singleton per process and throws IllegalArgumentException when
            // it is set a second time, so an instance set by an earlier test in the same process
            // stays in place.
            com.liulishuo.okdownload.OkDownload.setSingletonInstance(new com.liulishuo.okdownload.OkDownload.Builder(app).build());
        } catch (IllegalArgumentException setByAnEarlierTest) {
            // one OkDownload a process
        }
        // the phone's free space, which the download checks
        org.robolectric.shadows.ShadowStatFs.registerStats(unnamed.MoonFileStore.INSTANCE.getMoonDir(), 1000, 1000, 1000);
        // The title bar's right layout is the Next button for every step below; pressed now, with
        // no frame picked, it only shows the frame tip as a toast.
        android.view.View next = page.getTitleBar().getRightLayout();
        next.performClick();
        assertEquals(page.getString(R.string.m_3dprint_size_frame_tip), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // the first tap fetches the frame, the next picks it
        frames.getChildAt(0).findViewById(R.id.pictureLayout).performClick();
        // The adapter's bean tracks the download, and a progress of 100 is taken as the end of the
        // fetch.
        com.rentetia.weights.bean.ToolsItemBean frame = ((com.rentetia.weights.view.CommonToolsAdapter) frames.getAdapter()).getData().get(0);
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return frame.getProgress() == 100;
        });
        // Thread.sleep passes real time, which looper idling does not, so work running off the
        // main looper gets time to settle before the next tap.
        sleep(600);
        frames.getChildAt(0).findViewById(R.id.pictureLayout).performClick();
        sleep(900);
        next.performClick();
        // Next with a picked frame starts the picker for a result, and its intent is needed to
        // answer it.
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        java.io.File photo = new java.io.File(app.getCacheDir(), "cat.png");
        // A 60×40 grey PNG written to the cache serves as the picked photo; it is not square, so
        // the 100 by 100 extent checked at the end has to come from the square crop.
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(60, 40, android.graphics.Bitmap.Config.ARGB_8888);
        picture.eraseColor(android.graphics.Color.GRAY);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        java.util.ArrayList<android.net.Uri> picked = new java.util.ArrayList<>();
        picked.add(android.net.Uri.fromFile(photo));
        // The reply carries the picked Uris as a parcelable list under extra_result_selection.
        shadowOf(page).receiveResult(picker.intent, android.app.Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("extra_result_selection", picked));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // the photo shows in the crop area, which holds the crop view
        android.view.ViewGroup crop = page.findViewById(R.id.cropFl);
        // isShown is true only when the view and all its ancestors are visible; the one child is
        // the crop view.
        assertTrue(crop.isShown());
        assertEquals(1, crop.getChildCount());

        // Next cuts the framed square, and the next Next makes the relief of it: a square, 100 mm a side
        sleep(900);
        next.performClick();
        // The looper idle and the real sleep let the cut finish before the second Next starts the
        // export.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        sleep(900);
        next.performClick();
        java.io.File[] stl = new java.io.File[1];
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The export writes into a files directory whose name starts with picture3d_ and names
            // the STL after it: a directory picture3d_X holds picture3d_X.stl.
            java.io.File[] dirs = app.getFilesDir().listFiles((d, n) -> n.startsWith("picture3d_"));
            if (dirs == null || dirs.length == 0) return false;
            stl[0] = new java.io.File(dirs[0], dirs[0].getName() + ".stl");
            // A binary STL starts with an 80-byte header and a 4-byte triangle count, so any
            // length above 84 means triangle data has begun to arrive.
            return stl[0].length() > 84;
        });
        float[] size = extent(java.nio.file.Files.readAllBytes(stl[0].toPath()));
        // A tolerance of 0.01 absorbs float rounding in the written vertices.
        assertEquals(100f, size[0], 0.01f);
        assertEquals(100f, size[1], 0.01f);
    }

    @Test
    public void theWaitShownOnATapOfTheFrameRowsNameClosesOnBack() {
        String classic = api.seedToolClassify(2, 7, "Classic");
        api.seedToolTemplate(2, 7, classic, "Round frame");
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        JumpRouter.INSTANCE.jumpByUrl(app, 30, "{\"id\":\"relief\"}", -1, false, "2");
        Intent started = shadowOf(app).getNextStartedActivity();
        ImagePrint3DActivity page = Robolectric.buildActivity(ImagePrint3DActivity.class, started).setup().get();
        TextView tip = page.findViewById(R.id.tipText);
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "Classic".equals(tip.getText().toString());
        });

        // the row's name tapped shows a wait, which nothing else closes: back must
        tip.performClick();
        // The dialog shows after a posted step, so the check repeats until the latest dialog is a
        // LoadingDialog that is showing.
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ShadowDialog.getLatestDialog() instanceof LoadingDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        Dialog wait = ShadowDialog.getLatestDialog();
        // Back is sent to the dialog itself, and the idle that follows lets any posted dismissal
        // run before isShowing is read.
        wait.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(wait.isShowing());
    }

    /** The X and Y extent of a binary STL's triangles. */
    private static float[] extent(byte[] stl) {
        // Binary STL is little-endian: an 80-byte header, a 32-bit triangle count at offset 80,
        // then 50 bytes per triangle, made of a 12-byte normal, three 12-byte vertices and a
        // 2-byte attribute.
        java.nio.ByteBuffer in = java.nio.ByteBuffer.wrap(stl).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        float[] min = {Float.MAX_VALUE, Float.MAX_VALUE}, max = {-Float.MAX_VALUE, -Float.MAX_VALUE};
        // The count is reread on every pass of the outer loop; with zero triangles min and max
        // keep their starting values, and -Float.MAX_VALUE minus Float.MAX_VALUE gives negative
        // infinity.
        for (int t = 0; t < in.getInt(80); t++)
            for (int v = 0; v < 3; v++)
                for (int k = 0; k < 2; k++) {
                    // The offset skips the header and count (84), earlier triangles (50 each), the
                    // normal (12), earlier vertices (12 each) and, for Y, the X float (4);
                    // triangle 1, vertex 2, Y is read at 84 + 50 + 12 + 24 + 4 = 174, and Z is
                    // never read.
                    float c = in.getFloat(84 + 50 * t + 12 + 12 * v + 4 * k);
                    min[k] = Math.min(min[k], c);
                    max[k] = Math.max(max[k], c);
                }
        return new float[]{max[0] - min[0], max[1] - min[1]};
    }

    /** A frame template as the server keeps it: a zip with the border model, a plane and the border texture. */
    private static byte[] frameZip() throws java.io.IOException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        // Closing the ZipOutputStream through try-with-resources writes the central directory
        // before toByteArray runs.
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("xk_border.stl"));
            // An ASCII STL with a name and no facets.
            zip.write("solid b\nendsolid b\n".getBytes());
            zip.putNextEntry(new java.util.zip.ZipEntry("xp_1.obj"));
            // An OBJ with three vertices and one triangle face, whose indices count from 1.
            zip.write("v 0 0 0\nv 1 0 0\nv 0 1 0\nf 1 2 3\n".getBytes());
            zip.putNextEntry(new java.util.zip.ZipEntry("border_texture.jpg"));
            android.graphics.Bitmap texture = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
            // The 8×8 texture is written straight into the open zip entry as a JPEG at quality 90.
            texture.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, zip);
        }
        return bytes.toByteArray();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupt is turned into an AssertionError so the test fails rather than going on
            // after a short wait.
            throw new AssertionError(e);
        }
    }
}
