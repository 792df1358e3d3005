/*
 * Walks the payment-password safety check from its route to the code step. A user is seeded and
 * logged in, the account info is refreshed, /account/pay/safe is started through DRouter, and the
 * intent that produces is used to build PaySafeActivity. Confirming there starts
 * PaySafeVCodeActivity for a result; building that activity from the same intent makes it ask for
 * a code, which the test then finds among the API's recorded getVerifyCode calls.
 */
package com.rentetia.moduleaccount.module.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import com.didi.drouter.api.DRouter;
import com.rentetia.libuser.common.LoginConstant;
import com.rentetia.libuser.helper.RequestState;
import com.rentetia.moduleaccount.R;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import standin.ApiStandIn;
import standin.Session;
import unnamed.ResultCallback2;
import unnamed.UserInfoHelper;

/** The payment-password safety check (/account/pay/safe) of an account with an e-mail goes on to the code step, which mails a code. */
@RunWith(RobolectricTestRunner.class)
public class PaySafeActivityTest {
    /**
     * Set up in a field initialiser, so every test instance has its API before its test method
     * runs.
     */
    private final ApiStandIn api = Session.startApi();

    /** Refreshes the account's info as the app does after signing in. */
    private static void loadAccountInfo() {
        // refreshUserInfo answers through a callback: success sets this flag for Session.await to
        // poll, and onError throws an AssertionError carrying the server's code and message.
        AtomicBoolean done = new AtomicBoolean();
        UserInfoHelper.INSTANCE.refreshUserInfo(new ResultCallback2<Boolean>() {
            @Override
            public void onSuccess(Boolean stored) {
                done.set(true);
            }

            @Override
            public void onError(int code, String msg, Throwable t) {
                throw new AssertionError("account info: " + code + " " + msg);
            }
        }, LoginConstant.INSTANCE.getLoginTokenInfo().getUserId(), RequestState.FORCE);
        Session.await(done::get);
    }

    @Test
    public void confirmingOpensTheCodeStepWhichMailsACode() {
        String email = "pay-ivan@example.com";
        api.seedUser(email, "secret123");
        Session.login(email, "secret123");
        loadAccountInfo();

        Application app = RuntimeEnvironment.getApplication();
        // DRouter is initialised with the application before the route is built, so the path can
        // be looked up.
        DRouter.init(app);
        DRouter.build("/account/pay/safe").start(app);
        // The router starts the page from the application context, so the started intent is taken
        // from the application's shadow and not from an activity's.
        Intent started = shadowOf(app).getNextStartedActivity();
        PaySafeActivity page = Robolectric.buildActivity(PaySafeActivity.class, started).setup().get();
        page.findViewById(R.id.confirmView).performClick();
        ShadowActivity.IntentForResult next = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(PaySafeVCodeActivity.class.getName(), next.intent.getComponent().getClassName());

        // The page is only set up, with no click; the wait below polls until the API holds a code
        // for the address, showing that the page asked for one while it came up.
        Robolectric.buildActivity(PaySafeVCodeActivity.class, next.intent).setup();
        Session.await(() -> api.verifyCode(email) != null);
        // Takes the first getVerifyCode call made for this e-mail and checks that its verifyType
        // field is 7.
        assertEquals(7, api.calls("api/account/getVerifyCode").stream()
                .filter(c -> c.get("account").getAsString().equals(email)).findFirst().get().get("verifyType").getAsInt());
    }
}
