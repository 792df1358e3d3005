package com.rentetia.sdprinter.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.rentetia.libuser.common.LoginConstant;
import com.rentetia.libuser.helper.RequestState;
import com.rentetia.sdprinter.R;
import com.rentetia.sdprinter.module.home.MainHomeActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.ApiStandIn;
import standin.Session;
import unnamed.LoginManager;
import unnamed.UserSession;
import unnamed.MessageDialog2;
import unnamed.PrivacyManager;
import unnamed.UserInfoHelper;

/** Signing out on the settings page (its account row, then confirm) signs the user out (the copy of the user kept
 * for the Flutter pages and the account's info included), and the home screen's Print tab lets go of their printer. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void signingOutEmptiesThePrintTab() {
        ApiStandIn api = Session.startApi();
        long me = api.seedUser("logout-ann@example.com", "pw");
        api.seedBox(me, "CXSW00000000002", "Desk printer", 1);
        Session.login("logout-ann@example.com", "pw");
        Session.await(() -> LoginConstant.INSTANCE.getUserInfo() != null);  // the login loads it
        PrivacyManager.getInstance().setAgreed(RuntimeEnvironment.getApplication(), true);
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.navigationView)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Fragment print = home.getSupportFragmentManager().findFragmentByTag("tag_print");
        Session.await(() -> print.getChildFragmentManager().findFragmentByTag("fdmDevice") != null);

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(click(settings.getWindow().getDecorView(), settings.getString(R.string.logout)));
        MessageDialog2 confirm = (MessageDialog2) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof MessageDialog2).reduce((a, b) -> b).get();
        confirm.getBinding().rightButton.performClick();
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals("com.rentetia.moduleaccount.module.login.LoginActivity", login.getComponent().getClassName());
        assertFalse(LoginManager.INSTANCE.isLoggedIn());
        // the account's info goes with it (the next account to sign in must not get it)
        assertNull(UserSession.INSTANCE.getAdminInfo());

        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return print.getChildFragmentManager().findFragmentByTag("fdmDevice") == null;
        });
        assertNull(print.getChildFragmentManager().findFragmentByTag("fdmDevice"));
    }

    /** Clicks the row that holds the text (the nearest clickable view around the text view). */
    private static boolean click(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            for (View row = v; row != null; row = row.getParent() instanceof View ? (View) row.getParent() : null)
                if (row.performClick()) return true;
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (click(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }
}
