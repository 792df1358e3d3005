/*
 * Routes to the quick-login sheet by its DRouter path and checks which activity the route starts.
 * It builds the sheet from that intent, finds the e-mail row among the sheet's login options by
 * its label, and clicks it. It then expects LoginActivity to be started for result with the
 * easyLogin flag set. Finally it signs the user in through Session, hands the sheet RESULT_OK for
 * that request, and expects the sheet to finish.
 */
package com.rentetia.moduleaccount.easylogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.didi.drouter.api.DRouter;
import com.rentetia.moduleaccount.R;
import com.rentetia.moduleaccount.module.login.LoginActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import standin.ApiStandIn;
import standin.Session;

/** The quick-login sheet's e-mail row opens the login page; once it has logged the user in, the sheet closes. */
@RunWith(RobolectricTestRunner.class)
public class EasyLoginHalfActivityTest {

    @Test
    public void emailRowLogsInAndClosesTheSheet() {
        ApiStandIn api = Session.startApi();
        api.seedUser("sheet-erin@example.com", "secret123");
        Application app = RuntimeEnvironment.getApplication();
        // DRouter must be initialised with the application before build(...).start can resolve the
        // path; the resulting intent is then read from the application's shadow rather than
        // launched.
        DRouter.init(app);
        DRouter.build("/account/easylogin").start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(EasyLoginHalfActivity.class.getName(), started.getComponent().getClassName());
        // Building from the routed intent keeps any extras the router attached.
        EasyLoginHalfActivity sheet = Robolectric.buildActivity(EasyLoginHalfActivity.class, started).setup().get();

        LinearLayout rows = sheet.findViewById(R.id.llLoginList);
        String email = sheet.getString(R.string.l_thirty_login_third_email);
        View emailRow = null;
        // Rows are matched by their tvName text against the localised e-mail label, so row order
        // does not matter; if no row matches, emailRow stays null and the click throws
        // NullPointerException.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.tvName);
            if (email.contentEquals(name.getText())) emailRow = rows.getChildAt(i);
        }
        emailRow.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The recorded request's own intent is reused in receiveResult, so the result arrives
        // under the request code the sheet used.
        ShadowActivity.IntentForResult login = shadowOf(sheet).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertTrue(login.intent.getBooleanExtra("easyLogin", false));

        // Signing in before the result is delivered means the sheet handles RESULT_OK with a
        // logged-in session.
        Session.login("sheet-erin@example.com", "secret123");
        shadowOf(sheet).receiveResult(login.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sheet.isFinishing());
    }
}
