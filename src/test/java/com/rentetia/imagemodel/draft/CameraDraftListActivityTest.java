/*
 * Opens the draft list through the router and checks which drafts it builds from the image cache
 * directory. Each draft is a folder named by a time in milliseconds. The test fills two folders
 * with empty photo files and adds one folder with no files. It then checks the drafts' order,
 * their photo count and model, and the date text shown in the first row.
 */
package com.rentetia.imagemodel.draft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.didi.drouter.api.DRouter;
import com.rentetia.imagemodel.R;
import com.rentetia.imagemodel.bean.CameraDraftInfoBean;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.DateFormatUtil;
import unnamed.FileUtils;

/** /imagemodel/draftlist lists the photo sets kept on the phone, newest first; a folder with no photos is no draft. */
@RunWith(RobolectricTestRunner.class)
public class CameraDraftListActivityTest {

    /**
     * Creates the folder if needed and an empty file in it. Only the file's name matters to the
     * list.
     */
    private static void photo(File dir, String name) throws IOException {
        dir.mkdirs();
        new File(dir, name).createNewFile();
    }

    @Test
    public void listsDraftsNewestFirst() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        File cache = new File(FileUtils.INSTANCE.getCacheDirPath(app, "ImageModelCache"));
        // The two folder times differ by 600,000 ms, so the newer folder has to come first.
        long older = 1_700_000_000_000L, newer = 1_700_000_600_000L;
        photo(new File(cache, String.valueOf(older)), "1_2_30_45_a.jpg");
        photo(new File(cache, String.valueOf(newer)), "2_3_60_90_a.jpg");
        photo(new File(cache, String.valueOf(newer)), "2_3_60_135_b.jpg");
        // This folder stays empty, so it must not become a draft. That is why only two times are
        // expected.
        new File(cache, "1700000900000").mkdirs();

        DRouter.init(app);
        DRouter.build("/imagemodel/draftlist").start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CameraDraftListActivity.class.getName(), started.getComponent().getClassName());
        CameraDraftListActivity page = Robolectric.buildActivity(CameraDraftListActivity.class, started).setup().get();

        List<Long> times = new ArrayList<>();
        for (CameraDraftInfoBean d : page.getDrafts()) times.add(d.getTime());
        assertEquals(List.of(newer, older), times);
        // The newer draft is built from both files in its folder.
        assertEquals(2, page.getDrafts().get(0).getImageUrls().size());
        assertEquals(2, page.getDrafts().get(0).getModel());

        RecyclerView list = page.getRecyclerView();
        // The first row's holder must exist, which means the list has already laid out at least
        // one row after setup.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertNotNull(row);
        TextView date = row.itemView.findViewById(R.id.dateText);
        // The row shows the draft's time formatted as year-month-day hour:minute by
        // DateFormatUtil, so the test formats the same time the same way to compare.
        assertEquals(DateFormatUtil.INSTANCE.format(newer, "yyyy-MM-dd HH:mm"), date.getText().toString());
    }
}
