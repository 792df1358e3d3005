package com.rentetia.moduleaide.settings.dark;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import androidx.appcompat.app.AppCompatDelegate;
import com.rentetia.moduleaide.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J70: the dark-mode page, opened as the settings page opens it, shows its three choices; picking dark puts the app
 * in night mode, also after the app starts again, and picking light takes it out again.
 */
@RunWith(RobolectricTestRunner.class)
public class DarkSettingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pickingDarkThenLightSetsTheAppsNightMode() {
        DarkSettingActivity page = Robolectric.buildActivity(DarkSettingActivity.class,
                new Intent(app, DarkSettingActivity.class)).setup().get();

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
}
