/*
 * Checks that choosing a default tab on the main page setting stores it, moves the check mark, and
 * makes a newly built home screen open on that tab. The row helper lays the window out at a fixed
 * size and runs the looper, so the RecyclerView has bound rows to return. It is called again after
 * every change, so each assertion reads freshly bound rows. The home screen is built only after
 * the choice is stored, so it starts with the new value.
 */
package com.rentetia.sdprinter.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.rentetia.baselibrary.common.HomeTabIndex;
import com.rentetia.sdprinter.R;
import com.rentetia.sdprinter.module.home.MainHomeActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.Session;
import unnamed.PrivacyManager;

/** The default-tab setting stores the chosen tab and marks only that row; the home screen then opens on it. */
@RunWith(RobolectricTestRunner.class)
public class MainPageSettingActivityTest {

    /**
     * The RecyclerView creates row views only after a measure and layout pass. The helper measures
     * and lays out the root at exactly 1080×1920 and then idles. After that, findViewByPosition
     * returns a row and not null.
     */
    private static View row(RecyclerView list, int position) {
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void choosingATabStoresItAndMovesTheCheckMark() {
        MainPageSettingActivity activity = Robolectric.buildActivity(MainPageSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The list has exactly three rows, and at the start position 0 is the checked one.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.iv_item_checked).getVisibility());

        row(list, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The value is read back through the activity's own preference. After position 1 is
        // clicked it must equal the print tab's index.
        assertEquals(HomeTabIndex.TAB_PRINT.getIndex(), (int) MainPageSettingActivity.Companion.createHomeIndexPref(0).getValue());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.iv_item_checked).getVisibility());
        // The old row's mark is GONE, not just hidden, so only one row is marked at a time.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.iv_item_checked).getVisibility());

        Session.startApi();
        PrivacyManager.getInstance().setAgreed(RuntimeEnvironment.getApplication(), true);
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        // One second of looper time lets delayed work on the home screen run before the print
        // fragment's visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(home.getSupportFragmentManager().findFragmentByTag("tag_print").isHidden());
    }
}
