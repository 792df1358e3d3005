package com.rentetia.moduleaccount.module.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.rentetia.account.model.BindEmailFrom;
import com.rentetia.moduleaccount.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.ApiStandIn;
import standin.Session;

/**
 * The overseas bind-email page (/account/bind/emailOverseas), opened from the settings, mails a code to the
 * address and binds it with that code and a password, returning the account's token; an address another account
 * holds is refused and the page stays.
 */
@RunWith(RobolectricTestRunner.class)
public class BindEmailOverseasActivityTest {
    private final ApiStandIn api = Session.startApi();

    /** Opens the page the way WebNavigator.openBindEmail does: routed by path, with where it was opened from. */
    private BindEmailOverseasActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/account/bind/emailOverseas").putExtra("from", BindEmailFrom.SETTING).start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BindEmailOverseasActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(BindEmailOverseasActivity.class, started).setup().get();
    }

    private void bind(BindEmailOverseasActivity page, String email) {
        ((EditText) page.findViewById(R.id.emailEt)).setText(email);
        // The page's click handler, past the app's process-wide double-tap gate.
        page.onLazyClick(page.findViewById(R.id.getValidateCodeTv));
        Session.await(() -> api.verifyCode(email) != null);
        ((EditText) page.findViewById(R.id.codeEt)).setText(api.verifyCode(email));
        ((EditText) page.findViewById(R.id.passwordEt)).setText("newPass123");
        page.onLazyClick(page.findViewById(R.id.nextBtn));
    }

    @Test
    public void theEmailIsBoundWithItsCodeAndPasswordAndTheTokenReturned() {
        api.seedUser("13900000201", "pw123456");
        Session.login("13900000201", "pw123456");
        BindEmailOverseasActivity page = open();
        bind(page, "overseas-ann@example.com");
        Session.await(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        assertNotNull(result.getStringExtra("token"));
        assertEquals("overseas-ann@example.com", result.getStringExtra("account"));
        JsonObject call = api.calls("api/account/bindCxsw").stream()
                .filter(c -> c.get("account").getAsString().equals("overseas-ann@example.com")).findFirst().get();
        assertEquals(2, call.get("type").getAsInt());
        assertEquals("newPass123", call.get("password").getAsString());
    }

    @Test
    public void anEmailHeldByAnotherAccountIsRefusedAndThePageStays() {
        api.seedUser("overseas-bea@example.com", "pw123456");
        api.seedUser("13900000202", "pw123456");
        Session.login("13900000202", "pw123456");
        BindEmailOverseasActivity page = open();
        bind(page, "overseas-bea@example.com");
        // The server's "already bound" code is told as such, and the page stays for another address.
        String alreadyBound = page.getString(R.string.m_account_tips_email_already_bind);
        Session.await(() -> alreadyBound.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
    }
}
