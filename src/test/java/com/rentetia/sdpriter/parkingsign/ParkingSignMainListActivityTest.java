/*
 * Drives the parking-sign flow against a seeded API: three categories and three templates are
 * seeded across two tools, the template list is opened through the router, and its category list
 * and header-then-template section list are checked to hold only the sign tool's entries. The
 * zipped template is then downloaded and unpacked, picked, and followed through Next to the sign
 * page and on to its save page. The api field, the process-wide OkDownload instance and the app's
 * files directory, where exported looks, carry state between these steps. The template has to
 * reach progress 100 before the second tap can pick it.
 */
package com.rentetia.sdpriter.parkingsign;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.didi.drouter.api.DRouter;
import com.rentetia.baselibrary.model.bean.Classify;
import com.rentetia.weights.bean.ToolsItemBean;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;

/**
 * The parking-sign generator's template list (/parkingsign/mainlist) shows its categories and templates; a template
 * tapped is fetched and unpacked, tapped again it is picked, and Next opens the sign page on its files; the text typed
 * there, Next opens the save page over the page and has the sign exported (an STL, by the generator's stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class ParkingSignMainListActivityTest {
    /**
     * Each test instance starts its own API; the seed calls below fill it before the page is
     * opened.
     */
    private final ApiStandIn api = Session.startApi();

    /**
     * One test, since each step needs the state the step before it left.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void aPickedTemplateWithTypedTextIsExportedForTheSavePage() throws Exception {
        // the parking-sign tool is widgetType 2, playType 7; the other tool's templates stay out
        String street = api.seedToolClassify(2, 7, "Street");
        String garage = api.seedToolClassify(2, 7, "Garage");
        String lamps = api.seedToolClassify(2, 8, "Lamps");
        // Only this template has a zip, so it is the one downloaded; in the section list it sits
        // at row 1, after the Street header.
        api.seedToolTemplate(2, 7, street, "No parking", "no-parking.zip", signZip());
        api.seedToolTemplate(2, 7, garage, "Reserved bay");
        // Lamps and Round lamp belong to playType 8, so the asserts below expect neither of them
        // to appear.
        api.seedToolTemplate(2, 8, lamps, "Round lamp");

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/parkingsign/mainlist").putExtra("toolsId", "sign-1").start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ParkingSignMainListActivity.class.getName(), started.getComponent().getClassName());
        // setup() runs the activity through resume and makes it visible, so the RecyclerViews lay
        // out children that getChildAt can reach later.
        ParkingSignMainListActivity page = Robolectric.buildActivity(ParkingSignMainListActivity.class, started).setup().get();

        BaseQuickAdapter<?, ?> types = (BaseQuickAdapter<?, ?>) ((RecyclerView) page.findViewById(R.id.rvType)).getAdapter();
        BaseQuickAdapter<?, ?> sections = (BaseQuickAdapter<?, ?>) ((RecyclerView) page.findViewById(R.id.rvModel)).getAdapter();
        // Waits for the templates; the category list is read right after without a wait of its
        // own.
        Session.await(() -> !sections.getData().isEmpty());

        assertEquals(List.of("Street", "Garage"), types.getData().stream().map(c -> ((Classify) c).getName()).collect(Collectors.toList()));
        // A header row becomes "# " plus its name and a template row its name, so the expected
        // list reads Street header, its template, Garage header, its template.
        List<String> rows = sections.getData().stream().map(e -> {
            SectionEntity<ToolsItemBean> s = (SectionEntity<ToolsItemBean>) e;
            return s.isHeader ? "# " + s.header : s.t.getName();
        }).collect(Collectors.toList());
        assertEquals(List.of("# Street", "No parking", "# Garage", "Reserved bay"), rows);

        try {
            // OkDownload takes one singleton per process; a second set throws
            // IllegalArgumentException, which is caught so the earlier instance keeps serving.
            com.liulishuo.okdownload.OkDownload.setSingletonInstance(new com.liulishuo.okdownload.OkDownload.Builder(app).build());
        } catch (IllegalArgumentException setByAnEarlierTest) {
            // one OkDownload a process
        }
        // the phone's free space, which the download checks
        org.robolectric.shadows.ShadowStatFs.registerStats(unnamed.MoonFileStore.INSTANCE.getMoonDir(), 1000, 1000, 1000);
        RecyclerView models = page.findViewById(R.id.rvModel);
        // Idling lets the list bind its rows before child 1, the No parking row after the Street
        // header, is read.
        shadowOf(Looper.getMainLooper()).idle();
        models.getChildAt(1).findViewById(R.id.pictureLayout).performClick();
        // The same bean the adapter holds, so the progress read from it follows the download.
        ToolsItemBean template = ((SectionEntity<ToolsItemBean>) sections.getData().get(1)).t;
        // Each poll idles the main looper for 100 ms, so the download's main-thread callbacks can
        // run until progress reaches 100.
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return template.getProgress() == 100;
        });
        models.getChildAt(1).findViewById(R.id.pictureLayout).performClick();
        // Waits on the wall clock, which idling the looper does not move, before Next is tapped.
        sleep(900);
        page.findViewById(R.id.tvNext).performClick();
        Intent sign = shadowOf(page).getNextStartedActivity();
        // The sign page is handed a directory holding the two unpacked entries, base.stl and
        // plate.stl.
        assertEquals(2, new File(sign.getStringExtra("fileUrl")).listFiles().length);

        ParkingSignMainActivity signPage = Robolectric.buildActivity(ParkingSignMainActivity.class, sign).setup().get();
        ((EditText) signPage.findViewById(R.id.inputEdit)).setText("BAY 7");
        signPage.findViewById(R.id.confirmText).performClick();
        // Lets the confirmed text be applied before the wait and the tap on Next.
        shadowOf(Looper.getMainLooper()).idle();
        sleep(900);
        signPage.findViewById(R.id.nextButton).performClick();
        // Both must hold: the save page is added under the tag "edit", and exported finds a file.
        Session.await(() -> signPage.getSupportFragmentManager().findFragmentByTag("edit") != null && exported(signPage) != null);
        // The save page's parent is the first child of the content frame, so it covers the whole
        // page.
        assertEquals(((ViewGroup) signPage.findViewById(android.R.id.content)).getChildAt(0),
                signPage.getSupportFragmentManager().findFragmentByTag("edit").requireView().getParent());
    }

    /** The STL exported into a parkSign_ folder of the app's files, if one is there yet. */
    private static File exported(ParkingSignMainActivity page) {
        // Called inside await, so each poll also gives main-thread work 100 ms to proceed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Returns the first file of the first parkSign_ directory that has any; listFiles gives no
        // set order.
        for (File dir : page.getFilesDir().listFiles())
            if (dir.getName().startsWith("parkSign_") && dir.listFiles().length > 0) return dir.listFiles()[0];
        // Null keeps the caller's await polling.
        return null;
    }

    /** A sign template as the server keeps it: a zip of the base (the larger STL) and the plate. */
    private static byte[] signZip() throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream in try-with-resources writes the archive's central directory before
        // toByteArray; without it the bytes would not read as a full zip.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("base.stl"));
            // One facet each: the base's triangle has legs 120 and 60 at height 4, while the
            // plate's, at height 6, has legs 110 (115 - 5) and 50 (55 - 5).
            zip.write(("solid base of the sign\nfacet normal 0 0 1\nouter loop\nvertex 0 0 4\nvertex 120 0 4\nvertex 0 60 4\n"
                    + "endloop\nendfacet\nendsolid base of the sign\n").getBytes(StandardCharsets.US_ASCII));
            zip.putNextEntry(new ZipEntry("plate.stl"));
            zip.write(("solid plate\nfacet normal 0 0 1\nouter loop\nvertex 5 5 6\nvertex 115 5 6\nvertex 5 55 6\n"
                    + "endloop\nendfacet\nendsolid plate\n").getBytes(StandardCharsets.US_ASCII));
        }
        return bytes.toByteArray();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of being swallowed.
            throw new AssertionError(e);
        }
    }
}
