package com.rentetia.moduleaccount.module.account.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.rentetia.account.model.AdminInfoBean;
import com.rentetia.libuser.helper.RequestState;
import com.rentetia.moduleaccount.R;
import com.rentetia.moduleaccount.module.safe.AccountSafeActivity;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import standin.ApiStandIn;
import standin.Session;
import unnamed.LoginRepository;
import unnamed.ResultCallback2;
import unnamed.UserInfoHelper;
import unnamed.UserSession;

/** J09: the account-safety page's password row opens the change page on the user's own address; a code sent there and a new password change it. */
@RunWith(RobolectricTestRunner.class)
public class PswUpdateActivityTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void theCodeSentToTheOwnAddressSetsTheNewPassword() {
        String email = "psw-ida@example.com";
        api.seedUser(email, "oldPass123");
        Session.login(email, "oldPass123");
        loadUser();
        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        row(safe, safe.getString(R.string.m_account_reset_pws)).performClick();
        Intent started = shadowOf(safe).getNextStartedActivity();
        assertEquals(PswUpdateActivity.class.getName(), started.getComponent().getClassName());
        PswUpdateActivity page = Robolectric.buildActivity(PswUpdateActivity.class, started).setup().get();

        EditText account = page.findViewById(R.id.etAccount);
        assertEquals("ps*****@example.com", account.getText().toString());
        assertFalse(account.isEnabled());
        page.onLazyClick(page.findViewById(R.id.tvGetValidateCode));
        Session.await(() -> api.verifyCode(email) != null);
        ((EditText) page.findViewById(R.id.etCode)).setText(api.verifyCode(email));
        ((EditText) page.findViewById(R.id.etPassword)).setText("newPass456");
        page.onLazyClick(page.findViewById(R.id.nextBtn));
        Session.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        Session.login(email, "newPass456");
        ShadowDialog.getLatestDialog().dismiss();
        Session.await(page::isFinishing);
    }

    /** What the app loads after a login: the signed-in user (as the home page does) and the account's info (as the login page does). */
    private static void loadUser() {
        AtomicBoolean user = new AtomicBoolean(), admin = new AtomicBoolean();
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
        new LoginRepository().getAdminInfo(new ResultCallback2<AdminInfoBean>() {
            @Override
            public void onSuccess(AdminInfoBean bean) {
                UserSession.INSTANCE.saveAdminInfo(bean);
                admin.set(true);
            }

            @Override
            public void onError(int code, String msg, Throwable t) {
                throw new AssertionError("account info: " + code + " " + msg);
            }
        });
        Session.await(admin::get);
    }

    private static QMUICommonListItemView row(AccountSafeActivity safe, String title) {
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        views.add(safe.findViewById(R.id.groupListView));
        while (!views.isEmpty()) {
            View v = views.poll();
            if (v instanceof QMUICommonListItemView && title.contentEquals(((QMUICommonListItemView) v).getText())) {
                return (QMUICommonListItemView) v;
            }
            if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views.add(((ViewGroup) v).getChildAt(i));
        }
        throw new AssertionError("no row " + title);
    }
}
