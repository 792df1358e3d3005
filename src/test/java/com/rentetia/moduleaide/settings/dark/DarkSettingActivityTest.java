package com.rentetia.moduleaide.settings.dark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatDelegate;
import com.rentetia.moduleaide.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.Session;

/**
 * The dark-mode page, opened as the settings page opens it, shows its three choices; picking dark puts the app
 * in night mode, also after the app starts again, and picking light takes it out again.
 */
@RunWith(RobolectricTestRunner.class)
public class DarkSettingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pickingDarkThenLightSetsTheAppsNightMode() {
        DarkSettingActivity page = Robolectric.buildActivity(DarkSettingActivity.class,
                new Intent(app, DarkSettingActivity.class)).setup().get();
        // the title and the three choices' names each get their own room; the name "dark" lies on the row that picks it
        Session.assertTextsApart(page.getWindow().getDecorView());
        assertTrue(box(page.findViewById(R.id.viewBackground)).contains(box(page.findViewById(R.id.tvSubtitle))));
        assertTrue(((TextView) page.findViewById(R.id.tvSubtitle)).getText().length() > 0);

        page.findViewById(R.id.viewBackground).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        app.onCreate(); // a new start of the app
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        page = Robolectric.buildActivity(DarkSettingActivity.class, new Intent(app, DarkSettingActivity.class)).setup().get();
        page.findViewById(R.id.viewFooter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    private static Rect box(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }
}
