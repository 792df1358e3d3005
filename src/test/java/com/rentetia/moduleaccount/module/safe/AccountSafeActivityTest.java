package com.rentetia.moduleaccount.module.safe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.didi.drouter.api.DRouter;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.rentetia.account.model.AdminLoginInfoBeanNew;
import com.rentetia.libuser.common.LoginConstant;
import com.rentetia.moduleaccount.R;
import com.rentetia.moduleaccount.module.bind.BindEmailOverseasActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;

/** J10: the account-safety page's e-mail row opens the bind page and, when it returns with an address bound, shows it. */
@RunWith(RobolectricTestRunner.class)
public class AccountSafeActivityTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void theEmailRowShowsTheAddressBoundFromIt() {
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        api.seedUser("13900000301", "pw123456");
        Session.login("13900000301", "pw123456");
        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        QMUICommonListItemView row = emailRow(safe);
        TextView value = row.findViewById(R.id.item_acount_email);
        assertEquals(safe.getString(R.string.m_account_text_unbound), value.getText().toString());

        row.performClick();
        Intent started = shadowOf(safe).getNextStartedActivity();
        assertEquals(BindEmailOverseasActivity.class.getName(), started.getComponent().getClassName());
        // The address bound there, kept in the signed-in user's profile, is shown once the page returns.
        AdminLoginInfoBeanNew info = new AdminLoginInfoBeanNew();
        info.getProfileUserInfo().getBase().setEmail("safe-ivy@example.com");
        LoginConstant.INSTANCE.setUserInfo(info);
        shadowOf(safe).receiveResult(started, Activity.RESULT_OK, null);

        assertEquals("sa******@example.com", value.getText().toString());
    }

    private static QMUICommonListItemView emailRow(AccountSafeActivity safe) {
        String title = safe.getString(R.string.m_account_text_bind_email);
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        views.add(safe.findViewById(R.id.groupListView));
        while (!views.isEmpty()) {
            View v = views.poll();
            if (v instanceof QMUICommonListItemView && title.contentEquals(((QMUICommonListItemView) v).getText())) {
                return (QMUICommonListItemView) v;
            }
            if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views.add(((ViewGroup) v).getChildAt(i));
        }
        throw new AssertionError("no e-mail row");
    }
}
