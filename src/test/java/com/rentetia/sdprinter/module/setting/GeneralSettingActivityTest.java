/*
 * Checks that switching the app-update network option on the general settings page writes the new
 * value to AppConfig and relabels the row. The test reads the current Wi-Fi-only flag first and
 * aims for the opposite option, so it works whatever value it starts from. It clicks the row, lets
 * the main looper run so the popup opens, and clicks the matching entry in the newest popup. The
 * find helper searches the view tree breadth-first, and both lookups use it.
 */
package com.rentetia.sdprinter.module.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.rentetia.sdprinter.R;
import java.util.ArrayDeque;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.AppConfig;

/** The app-update row offers all networks or Wi-Fi only; the choice is stored and the row shows it. */
@RunWith(RobolectricTestRunner.class)
public class GeneralSettingActivityTest {

    @Test
    public void theChosenUpdateNetworkIsStoredAndShown() {
        GeneralSettingActivity page = Robolectric.buildActivity(GeneralSettingActivity.class).setup().get();
        View row = find(page.getWindow().getDecorView(), page.getString(R.string.app_update));
        TextView label = row.findViewById(R.id.tv_item_label);
        // The target is the option that is not active now. For example, if wifiOnly is true, the
        // target is the all-networks label and the flag must read false afterwards.
        boolean wifiOnly = AppConfig.INSTANCE.isAppUpdateWifiOnly();
        String target = page.getString(wifiOnly ? R.string.network_mode_all : R.string.network_mode_wifi_only);

        row.performClick();
        // Running the posted main-looper work shows the popup before getLatestPopupWindow reads
        // it. Without this step the popup is not yet shown.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        find(popup.getContentView(), target).performClick();

        assertEquals(!wifiOnly, AppConfig.INSTANCE.isAppUpdateWifiOnly());
        // label was taken from the row before the click, so this checks that the same view was
        // updated in place.
        assertEquals(target, label.getText().toString());
    }

    /** The list row (or popup entry) showing the given text. */
    private static View find(View root, String text) {
        // A queue gives a breadth-first search, so the match nearest the root is returned first.
        ArrayDeque<View> views = new ArrayDeque<>();
        views.add(root);
        while (!views.isEmpty()) {
            View v = views.poll();
            if (v instanceof QMUICommonListItemView && text.contentEquals(((QMUICommonListItemView) v).getText())) return v;
            if (v instanceof TextView && !(v.getParent() instanceof QMUICommonListItemView) && text.contentEquals(((TextView) v).getText())) return v;
            if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views.add(((ViewGroup) v).getChildAt(i));
        }
        // Reached only when no view in the tree shows the text, so a missing row or entry fails
        // the test.
        throw new AssertionError("nothing shows " + text);
    }
}
