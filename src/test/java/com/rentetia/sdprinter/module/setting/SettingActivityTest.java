package com.rentetia.sdprinter.module.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.rentetia.libuser.common.LoginConstant;
import com.rentetia.libuser.helper.RequestState;
import com.rentetia.sdprinter.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import standin.ApiStandIn;
import standin.Session;
import unnamed.LoginManager;
import unnamed.UserInfoHelper;

/** J70: logging out in the settings ends the session, the copy of the user kept for the Flutter pages included. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void loggingOutEndsTheSession() {
        ApiStandIn api = Session.startApi();
        long me = api.seedUser("settings-ivy@example.com", "pw123456");
        Session.login("settings-ivy@example.com", "pw123456");
        UserInfoHelper.INSTANCE.refreshUserInfo(null, String.valueOf(me), RequestState.FORCE);  // as the app's start loads it
        Session.await(() -> LoginConstant.INSTANCE.getUserInfo() != null);
        // the app's screens wear QMUI's theme (its list rows read their sizes from it)
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class);
        controller.get().setTheme(com.qmuiteam.qmui.R.style.QMUI_Compat_NoActionBar);
        SettingActivity page = controller.setup().get();
        assertTrue(LoginManager.INSTANCE.isLoggedIn());

        row(page.getWindow().getDecorView(), page.getString(R.string.logout)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.rightButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(LoginManager.INSTANCE.isLoggedIn());
    }

    /** The list row holding a text. */
    private static View row(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            while (!(v instanceof QMUICommonListItemView)) v = (View) v.getParent();
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = row(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
