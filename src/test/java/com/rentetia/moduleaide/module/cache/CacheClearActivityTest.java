package com.rentetia.moduleaide.module.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.rentetia.moduleaide.R;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.Session;
import unnamed.FileUtils;

/**
 * The cache page, opened as the settings page opens it, lists each cache with its size; clearing the slice cache
 * deletes the G-code files kept on the phone and leaves the other caches (the maker tools' files) as they were.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheClearActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void clearingTheSliceCacheDeletesOnlyTheGcodeFiles() throws Exception {
        File gcode = new File(FileUtils.INSTANCE.getDirPath(app, "gcode"), "benchy.gcode");
        Files.write(gcode.toPath(), new byte[2048]);
        File tools = new File(FileUtils.INSTANCE.getDirPath(app, "moon"), "lamp.stl");
        Files.write(tools.toPath(), new byte[512]);

        CacheClearActivity page = Robolectric.buildActivity(CacheClearActivity.class, new Intent(app, CacheClearActivity.class))
                .setup().get();
        RecyclerView list = page.getListBinding().recyclerView;
        // the header, then model, slice, image, tools, network and other caches
        Session.await(() -> sizeText(list, 2) != null && !sizeText(list, 2).isEmpty());
        assertEquals(page.getString(R.string.m_aide_text_slice_cache), text(list, 2, R.id.cacheItemNameTv));
        // the total, the clear buttons (each with its word) and the rows' texts each get their own room
        assertFalse(text(list, 2, R.id.cacheItemActionTv).isEmpty());
        Session.assertTextsApart(page.getWindow().getDecorView());

        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.cacheItemActionTv).performClick();
        // the page reports a changed cache to the settings page once the clear is done
        Session.await(() -> shadowOf(page).getResultCode() == Activity.RESULT_OK);

        assertFalse(gcode.exists());
        assertTrue(tools.exists());
    }

    private static String sizeText(RecyclerView list, int row) {
        return text(list, row, R.id.cacheItemSizeTv);
    }

    private static String text(RecyclerView list, int row, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
        if (holder == null) return null;
        View view = holder.itemView.findViewById(id);
        return view == null ? null : ((TextView) view).getText().toString();
    }
}
