/*
 * Two tests on account deletion against the local API. The first runs the full flow: the
 * declaration fragment is agreed and confirmed, and the activity started for request 1231 must be
 * CancelCheckActivity. That page requests a code, takes the code the API recorded for the address,
 * and finishes with RESULT_OK. Afterwards the session is empty, the delete page finishes on that
 * result, and signing in again fails. The second test types a code that cannot match the sent one
 * and expects the check page to stay open and the account to keep working.
 */
package com.rentetia.moduleaccount.module.account.cancel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import com.didi.drouter.api.DRouter;
import com.rentetia.moduleaccount.R;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import standin.ApiStandIn;
import standin.Session;
import unnamed.LoginManager;
import unnamed.UserSession;

/** Deleting the account: the terms agreed, no limits, a code sent to the account's e-mail, the account is deleted. */
@RunWith(RobolectricTestRunner.class)
public class CancelAccountActivityTest {
    /**
     * JUnit creates a new instance for each test, so each test starts its own API and seeds its
     * own user.
     */
    private final ApiStandIn api = Session.startApi();

    @Test
    public void agreedDeletionWithTheEmailedCodeDeletesTheAccount() {
        String email = "cancel-hana@example.com";
        api.seedUser(email, "secret123");
        Session.login(email, "secret123");

        DRouter.init(RuntimeEnvironment.getApplication());
        CancelAccountActivity page = Robolectric.buildActivity(CancelAccountActivity.class).setup().get();
        // The declaration fragment appears only after work that must be awaited; idling afterwards
        // lets its view attach, because requireView throws if the view does not exist yet.
        Session.await(() -> page.getSupportFragmentManager().findFragmentByTag("revokeDeclare") != null);
        shadowOf(Looper.getMainLooper()).idle();
        View declare = page.getSupportFragmentManager().findFragmentByTag("revokeDeclare").requireView();
        declare.findViewById(R.id.ivAgree).performClick();
        declare.findViewById(R.id.btnCancel).performClick();
        // The code check opens for result 1231 once the stand-in answers that nothing limits the deletion.
        AtomicReference<ShadowActivity.IntentForResult> opened = new AtomicReference<>();
        // Each poll drains every recorded started-for-result intent and keeps only the one with
        // request code 1231, so earlier launches are skipped.
        Session.await(() -> {
            for (ShadowActivity.IntentForResult n; (n = shadowOf(page).getNextStartedActivityForResult()) != null; ) {
                if (n.requestCode == 1231) opened.set(n);
            }
            return opened.get() != null;
        });
        ShadowActivity.IntentForResult next = opened.get();
        assertEquals(CancelCheckActivity.class.getName(), next.intent.getComponent().getClassName());

        CancelCheckActivity check = Robolectric.buildActivity(CancelCheckActivity.class, next.intent).setup().get();
        check.findViewById(R.id.nextButton).performClick();
        // verifyCode stays null until a code has been sent to this address; that code is then
        // typed in.
        Session.await(() -> api.verifyCode(email) != null);
        ((EditText) check.findViewById(R.id.codeEditText)).setText(api.verifyCode(email));
        assertTrue(check.findViewById(R.id.validateCodeButton).isEnabled());
        check.findViewById(R.id.validateCodeButton).performClick();
        Session.await(check::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        // the session ends as a logout ends it
        assertFalse(LoginManager.INSTANCE.isLogin());
        assertNull(UserSession.INSTANCE.getAdminInfo());

        // Hands the check page's OK result back to the delete page under the same request intent.
        shadowOf(page).receiveResult(next.intent, Activity.RESULT_OK, null);
        assertTrue(page.isFinishing());
        // Session.login throws AssertionError when sign-in fails, so this proves the account is
        // gone.
        assertThrows(AssertionError.class, () -> Session.login(email, "secret123"));
    }

    @Test
    public void aWrongCodeLeavesTheAccount() {
        String email = "cancel-ivy@example.com";
        api.seedUser(email, "secret123");
        Session.login(email, "secret123");
        CancelCheckActivity check = Robolectric.buildActivity(CancelCheckActivity.class).setup().get();
        check.findViewById(R.id.nextButton).performClick();
        Session.await(() -> api.verifyCode(email) != null);
        // Picks a code that never equals the sent one: a sent "0000" gives "1111", and anything
        // else gives "0000".
        String wrong = api.verifyCode(email).equals("0000") ? "1111" : "0000";
        ((EditText) check.findViewById(R.id.codeEditText)).setText(wrong);
        // Clearing earlier toasts means getLatestToast reflects only this click.
        ShadowToast.reset();
        check.findViewById(R.id.validateCodeButton).performClick();
        // The test waits for either outcome, so a page that wrongly finishes is caught rather than
        // timing out.
        Session.await(() -> ShadowToast.getLatestToast() != null || check.isFinishing());
        assertFalse(check.isFinishing());
        // A successful sign-in shows the account survived.
        Session.login(email, "secret123");
    }
}
