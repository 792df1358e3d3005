/*
 * Checks the account-safety page's e-mail row from end to end. A phone-number user is seeded,
 * logged in and loaded, the page is built, and the row is found by its title. Clicking the row
 * starts BindEmailOverseasActivity; the test builds that activity from the intent, fills in a code
 * fetched from the API and a new password, and submits. Because the two activities are built
 * separately, the bind page's result is handed back with receiveResult before the row's text is
 * checked. loadUser and row are public and static so other tests can reuse them.
 */
package com.rentetia.moduleaccount.module.safe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.didi.drouter.api.DRouter;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.rentetia.libuser.helper.RequestState;
import com.rentetia.moduleaccount.R;
import com.rentetia.moduleaccount.module.bind.BindEmailOverseasActivity;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;
import unnamed.ResultCallback2;
import unnamed.UserInfoHelper;
import unnamed.UserSession;

/** The account-safety page's e-mail row opens the bind page; once an address is bound there, the row shows it. */
@RunWith(RobolectricTestRunner.class)
public class AccountSafeActivityTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void theEmailRowShowsTheAddressBoundFromIt() {
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        api.seedUser("13900000301", "pw123456");
        Session.login("13900000301", "pw123456");
        loadUser();
        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        QMUICommonListItemView row = row(safe, safe.getString(R.string.m_account_text_bind_email));
        TextView value = row.findViewById(R.id.item_acount_email);
        // Before binding, the row shows the unbound text, since the seeded account has only a
        // phone number.
        assertEquals(safe.getString(R.string.m_account_text_unbound), value.getText().toString());

        row.performClick();
        Intent started = shadowOf(safe).getNextStartedActivity();
        assertEquals(BindEmailOverseasActivity.class.getName(), started.getComponent().getClassName());
        BindEmailOverseasActivity bind = Robolectric.buildActivity(BindEmailOverseasActivity.class, started).setup().get();
        ((EditText) bind.findViewById(R.id.emailEt)).setText("safe-ivy@example.com");
        bind.onLazyClick(bind.findViewById(R.id.getValidateCodeTv));
        Session.await(() -> api.verifyCode("safe-ivy@example.com") != null);
        ((EditText) bind.findViewById(R.id.codeEt)).setText(api.verifyCode("safe-ivy@example.com"));
        ((EditText) bind.findViewById(R.id.passwordEt)).setText("newPass123");
        bind.onLazyClick(bind.findViewById(R.id.nextBtn));
        Session.await(bind::isFinishing);
        // The two activities were built apart, so the bind page's result code and data are passed
        // to the safety page by hand.
        shadowOf(safe).receiveResult(started, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());

        assertEquals("sa******@example.com", value.getText().toString());
    }

    /** What the home page loads after a login: the signed-in user. */
    public static void loadUser() {
        // Set by the success callback and polled by Session.await; onError throws so that a
        // refused refresh reports its code and message.
        AtomicBoolean user = new AtomicBoolean();
        UserInfoHelper.INSTANCE.refreshUserInfo(new ResultCallback2<Boolean>() {
            @Override
            public void onSuccess(Boolean stored) {
                user.set(true);
            }

            @Override
            public void onError(int code, String msg, Throwable t) {
                throw new AssertionError("user info: " + code + " " + msg);
            }
        }, UserSession.INSTANCE.getLoginToken().getUserId(), RequestState.FORCE);
        Session.await(user::get);
    }

    /** The safety page's row with the given title. */
    public static QMUICommonListItemView row(AccountSafeActivity safe, String title) {
        // Breadth-first walk from groupListView: each view is checked and then its children are
        // queued, so the matching row nearest the root is returned.
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        views.add(safe.findViewById(R.id.groupListView));
        while (!views.isEmpty()) {
            View v = views.poll();
            // contentEquals compares the title with the row's CharSequence text without turning it
            // into a String first.
            if (v instanceof QMUICommonListItemView && title.contentEquals(((QMUICommonListItemView) v).getText())) {
                return (QMUICommonListItemView) v;
            }
            if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views.add(((ViewGroup) v).getChildAt(i));
        }
        // Reached only when the whole tree has been walked without finding a row with the title,
        // which fails the calling test.
        throw new AssertionError("no e-mail row");
    }
}
