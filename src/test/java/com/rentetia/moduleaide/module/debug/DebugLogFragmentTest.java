/*
 * Writes log and crash files with fixed modification times into the MarsXlog and XCrash
 * directories, opens the debug settings page, taps its 查看日志 row, and checks the log list that
 * opens. It then taps the xlog row and checks that a chooser wraps an ACTION_SEND carrying that
 * file. file fixes each file's time so the list order is certain. open builds each CommonActivity
 * from the intent Robolectric recorded and drains the main looper. rows collects every
 * QMUICommonListItemView in tree order.
 */
package com.rentetia.moduleaide.module.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import com.didi.drouter.api.DRouter;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.rentetia.baselibrary.module.common.CommonActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import standin.Session;
import unnamed.FileUtils;

/** The debug page's "查看日志" row opens the log list: the xlog and crash files, oldest first, each shared on a tap. */
@RunWith(RobolectricTestRunner.class)
public class DebugLogFragmentTest {
    @Test
    public void theLogListShowsTheLogAndCrashFilesAndSharesOne() throws Exception {
        Session.startApi();
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        // Three files are written, but only two rows are expected: the mmap3 file sits in the same
        // directory as the xlog and is not counted.
        File xlog = file(FileUtils.INSTANCE.getDir(app, "MarsXlog"), "cxsw3d_20261217.xlog", 1_800_000_000_000L);
        file(FileUtils.INSTANCE.getDir(app, "MarsXlog"), "cxsw3d.mmap3", 1_800_000_100_000L);
        // At 1_700_000_000_000 ms this is the oldest file, so with oldest first it is row 0 and
        // the xlog at 1_800_000_000_000 is row 1.
        file(FileUtils.INSTANCE.getDir(app, "XCrash"), "tombstone_00001.native.xcrash", 1_700_000_000_000L);

        CommonActivity.startFromContext(app, "调试", DebugSettingFragment.class, null, -1, false, null, false);
        CommonActivity settings = open(shadowOf(app).getNextStartedActivity());
        // Matches the row by its title; findFirst().get() throws if no row reads 查看日志.
        rows(settings.getWindow().getDecorView(), new ArrayList<>()).stream()
                .filter(r -> "查看日志".contentEquals(r.getText())).findFirst().get().performClick();
        CommonActivity logs = open(shadowOf(app).getNextStartedActivity());

        List<QMUICommonListItemView> rows = rows(logs.getWindow().getDecorView(), new ArrayList<>());
        assertEquals(2, rows.size());
        // The row text is passed as the failure message, so a mismatch shows what was listed.
        assertTrue(rows.get(0).getText().toString(), rows.get(0).getText().toString().endsWith("_.native.xcrash"));
        assertEquals("cxsw3d_20261217.xlog", rows.get(1).getText().toString());

        rows.get(1).performClick();
        // The tap starts a chooser, and the send intent itself is carried in its EXTRA_INTENT.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Only the end of the stream Uri is compared with the xlog's file name.
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).toString().endsWith(xlog.getName()));
    }

    private static File file(File dir, String name, long modified) throws Exception {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write("log".getBytes());
        }
        // Set after the stream is closed, because writing the file updates its modification time.
        f.setLastModified(modified);
        return f;
    }

    private static CommonActivity open(Intent intent) {
        ActivityController<CommonActivity> controller = Robolectric.buildActivity(CommonActivity.class, intent);
        CommonActivity page = controller.setup().get();
        // Drains posted work so the fragment's rows exist before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /**
     * Recurses depth-first into found, so nested rows are included and indexes follow tree order.
     */
    private static List<QMUICommonListItemView> rows(View v, List<QMUICommonListItemView> found) {
        if (v instanceof QMUICommonListItemView) found.add((QMUICommonListItemView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) rows(((ViewGroup) v).getChildAt(i), found);
        }
        return found;
    }
}
