/*
 * Opens the language page directly, picks a row other than the ticked one, and checks both the
 * saved locale and the tick's move. Rows are reached through the RecyclerView's view holders, so
 * the test waits for position 1 to be bound before it reads the presenter's selected index.
 */
package com.rentetia.moduleaide.settings.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.rentetia.moduleaide.R;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.Session;
import unnamed.LanguageManager;

/**
 * The language page, opened as the settings page opens it, lists the app's languages with the current one
 * ticked; picking another keeps its locale as the app's language and moves the tick to it.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageSettingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pickingALanguageKeepsItsLocaleAndTicksIt() {
        LanguageSettingActivity page = Robolectric.buildActivity(LanguageSettingActivity.class,
                new Intent(app, LanguageSettingActivity.class)).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        Session.await(() -> list.findViewHolderForAdapterPosition(1) != null);
        int ticked = page.presenter.getSelectedIndex();
        // Picking 2 when 1 is ticked, and 1 otherwise, makes the picked row always differ from the
        // ticked one; position 0 is never picked.
        int other = ticked == 1 ? 2 : 1;

        row(list, other).performClick();
        Session.await(() -> row(list, other).findViewById(R.id.itemSetLanguageIv).getVisibility() == View.VISIBLE);

        Locale saved = LanguageManager.INSTANCE.getSavedLocale();
        assertEquals(page.presenter.getLanguages().get(other).getLocale(), saved);
        assertNotEquals(View.VISIBLE, row(list, ticked).findViewById(R.id.itemSetLanguageIv).getVisibility());
    }

    /**
     * Returns null for a position with no bound holder, so callers should ask only after the list
     * has laid that row out.
     */
    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }
}
