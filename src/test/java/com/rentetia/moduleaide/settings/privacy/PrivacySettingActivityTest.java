/*
 * Opens the privacy settings through RouteNavigator.openSetting and the router, then builds the
 * activity from the intent the application started. One test taps the collection switch with real
 * touch events and waits until the user's stored privacy settings have modelCollectionPrivate set
 * to true. The other test opens the adult-content sheet and checks its rows. Both tests sign in a
 * seeded user before opening, because the page loads that user's settings.
 */
package com.rentetia.moduleaide.settings.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.didi.drouter.api.DRouter;
import com.rentetia.sdprinter.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.ApiStandIn;
import standin.Session;
import unnamed.RouteNavigator;

/**
 * The privacy settings (aide/privacySetting, as RouteNavigator.openSetting opens it) load the signed-in user's
 * settings from the server; tapping the model-collection switch sends the new value, which the server keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacySettingActivityTest {
    private final ApiStandIn api = Session.startApi();

    private PrivacySettingActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        // openSetting starts the page through the application, so the started intent is read from
        // the application's shadow and checked to name PrivacySettingActivity.
        RouteNavigator.INSTANCE.openSetting(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivacySettingActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(PrivacySettingActivity.class, started).setup().get();
    }

    /** A finger's tap on the view: down then up at its middle. */
    private static void tap(View v) {
        // The root is measured and laid out at 1080 by 1920 so the view gets a real size;
        // otherwise its middle would be at 0,0 and the tap could miss it.
        View root = v.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up share the down time t, and the up comes 50 ms later. The switch's touch
        // handling therefore runs as it would for a finger, rather than through performClick.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void turningOffModelCollectionSharingMakesTheCollectionsPrivate() {
        long uid = api.seedUser("privacy-fay@example.com", "pw123456");
        Session.login("privacy-fay@example.com", "pw123456");
        PrivacySettingActivity page = open();
        Session.await(() -> page.getViewModel().getModelCollectPrivateLive().getValue() != null);
        SwitchCompat shared = page.findViewById(R.id.privacySwitch);
        // A checked switch means sharing is on, so tapping it must make modelCollectionPrivate
        // true on the server and leave the switch unchecked.
        assertTrue(shared.isChecked());  // collections are public until the user changes it

        tap(shared);
        Session.await(() -> api.privacySettings(uid).get("modelCollectionPrivate").getAsBoolean());
        assertFalse(shared.isChecked());
    }

    @Test
    public void theAdultContentChoiceListsItsThreeTypes() {
        api.seedUser("privacy-gil@example.com", "pw123456");
        Session.login("privacy-gil@example.com", "pw123456");
        PrivacySettingActivity page = open();
        Session.await(() -> page.getViewModel().getModelModerationLive().getValue() != null);

        page.findViewById(R.id.adultContentCL).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The sheet's decor view is measured and laid out by hand so the RecyclerView creates its
        // rows before they are counted.
        sheet.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        sheet.layout(0, 0, 1080, 1920);
        RecyclerView rows = sheet.findViewById(R.id.recyclerView);
        assertEquals(3, rows.getChildCount());
        // Row 1 of the three must show the frosted adult-content type's text.
        assertEquals(page.getString(R.string.m_aide_adult_type_frosted),
                ((TextView) rows.getChildAt(1).findViewById(R.id.adultTv)).getText().toString());
    }
}
