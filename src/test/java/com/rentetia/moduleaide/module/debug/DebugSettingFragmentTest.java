/*
 * Reports a push token through PushManager as the push SDK would, then opens the debug settings
 * fragment inside CommonActivity from the intent that startFromContext recorded. It checks that
 * the 推送Token row under logList shows that token as its detail text. row searches the view tree
 * depth-first and returns the first list row whose title matches, or null.
 */
package com.rentetia.moduleaide.module.debug;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import com.didi.drouter.api.DRouter;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.moduleaide.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import standin.Session;
import unnamed.PushManager;

/** The debug page, opened as the about page's hidden touch view opens it, shows the token the push SDK handed the app. */
@RunWith(RobolectricTestRunner.class)
public class DebugSettingFragmentTest {
    @Test
    public void thePushTokenRowShowsTheAppsToken() {
        Session.startApi();
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        // The token is reported before the page is built, so the row has it to show when it is set
        // up.
        PushManager.Companion.getInstance().onSuccess("push-token-j73");  // as the push SDK reports a token

        CommonActivity.startFromContext(app, "调试", DebugSettingFragment.class, null, -1, false, null, false);
        ActivityController<CommonActivity> controller =
                Robolectric.buildActivity(CommonActivity.class, shadowOf(app).getNextStartedActivity());
        CommonActivity page = controller.setup().get();
        // Drains the main looper so rows filled after setup are in place before the lookup.
        shadowOf(Looper.getMainLooper()).idle();

        // The search starts at logList; if no row has this title, row returns null and the chained
        // call throws a NullPointerException instead of failing the assertion.
        assertEquals("push-token-j73", row(page.findViewById(R.id.logList), "推送Token").getDetailText().toString());
    }

    private static QMUICommonListItemView row(View v, String title) {
        // contentEquals compares the row's CharSequence text directly, and the first match in
        // pre-order wins.
        if (v instanceof QMUICommonListItemView && title.contentEquals(((QMUICommonListItemView) v).getText())) {
            return (QMUICommonListItemView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                QMUICommonListItemView found = row(((ViewGroup) v).getChildAt(i), title);
                if (found != null) return found;
            }
        }
        return null;
    }
}
