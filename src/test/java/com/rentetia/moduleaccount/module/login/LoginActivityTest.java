/*
 * Drives LoginActivity under Robolectric through its e-mail form. Each test starts the API with
 * Session.startApi, opens the page, switches to the e-mail form, and then types, taps and checks
 * what the page did. openEmailPage builds the activity and clicks emailLoginBtn, so the e-mail
 * views exist before submit fills emailEt and passwordEt and clicks loginBtn. Login replies arrive
 * asynchronously, so tests use Session.await to wait for the page to finish or a toast to appear
 * before asserting on UserSession.INSTANCE. The last test sets the app_domestic preference first
 * to reach the page's other variant.
 */
package com.rentetia.moduleaccount.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import com.rentetia.account.model.LoginTokenInfoBean;
import com.rentetia.libutils.SharePreferenceUtils;
import com.rentetia.moduleaccount.R;
import com.rentetia.moduleaccount.module.account.register.RegisterActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.ApiStandIn;
import standin.Session;
import unnamed.UserSession;

/** Logging in by e-mail and password keeps the account's token, loads its info and closes the page; a wrong password keeps it open; the e-mail page's Register opens the e-mail sign-up, its Forgot password the reset. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity openEmailPage() {
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Runs the tasks the page posted while being set up before the e-mail button is clicked,
        // and again afterwards, so the form's views are in place when this returns.
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.emailLoginBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private void submit(LoginActivity page, String email, String password) {
        ((EditText) page.findViewById(R.id.emailEt)).setText(email);
        ((EditText) page.findViewById(R.id.passwordEt)).setText(password);
        // Nothing is awaited here: each caller waits for its own outcome, since success finishes
        // the page and refusal shows a toast.
        page.findViewById(R.id.loginBtn).performClick();
    }

    @Test
    public void emailAndPasswordLogIn() {
        ApiStandIn api = Session.startApi();
        api.seedUser("login-carol@example.com", "secret123");
        LoginActivity page = openEmailPage();
        submit(page, "login-carol@example.com", "secret123");
        // Waits until the page finishes, which is the success path; asserting on the session
        // before that could run ahead of the login reply.
        Session.await(page::isFinishing);
        assertTrue(UserSession.INSTANCE.getTokenInfo() != null);
        // the account's info is loaded before the page closes (the account pages read it)
        assertEquals("login-carol@example.com", UserSession.INSTANCE.getAdminInfo().getBase().getEmail());
    }

    @Test
    public void registerOnTheEmailPageOpensTheEmailSignUp() {
        Session.startApi();
        LoginActivity page = openEmailPage();
        ((EditText) page.findViewById(R.id.emailEt)).setText("login-faye@example.com");
        page.findViewById(R.id.registerLayout).performClick();
        // Pops the intent the click started; if the click started nothing, this is null and the
        // next line throws.
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), opened.getComponent().getClassName());
        // The typed e-mail is passed on as page_account, and account_type must be false; the
        // default of true is given so that a missing extra fails the check.
        assertEquals("login-faye@example.com", opened.getStringExtra("page_account"));
        assertFalse(opened.getBooleanExtra("account_type", true));
    }

    @Test
    public void forgotPasswordOnTheEmailPageOpensTheReset() throws InterruptedException {
        Session.startApi();
        LoginActivity page = openEmailPage();
        ((EditText) page.findViewById(R.id.emailEt)).setText("login-gil@example.com");
        // Taps forgetPasswordTv through the window's decor view with Session.touch instead of
        // calling performClick.
        Session.touch(page.getWindow().getDecorView(), page.findViewById(R.id.forgetPasswordTv));
        Intent opened = shadowOf(page).getNextStartedActivity();
        // The reset opens the same RegisterActivity as sign-up and is told apart by page_type
        // being 34; the default of 0 would show the extra was missing.
        assertEquals(RegisterActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(34, opened.getIntExtra("page_type", 0));
        assertEquals("login-gil@example.com", opened.getStringExtra("page_account"));
    }

    @Test
    public void wrongPasswordStaysOnThePage() {
        ApiStandIn api = Session.startApi();
        api.seedUser("login-dave@example.com", "secret123");
        // Whatever token the process-wide UserSession.INSTANCE held before the attempt; assertSame
        // later proves the refused login left this same object in place.
        LoginTokenInfoBean before = UserSession.INSTANCE.getTokenInfo();
        LoginActivity page = openEmailPage();
        submit(page, "login-dave@example.com", "wrong-password1");
        // The toast marks the refusal reply, so isFinishing is only checked once the reply has
        // been handled.
        Session.await(() -> ShadowToast.getLatestToast() != null);
        assertFalse(page.isFinishing());
        assertSame("no token is kept for the refused login", before, UserSession.INSTANCE.getTokenInfo());
    }

    @Test
    public void theDomesticPagesEmailButtonOpensTheEmailForm() {
        Session.startApi();
        // Stores true under the app_domestic preference before the page is built, so the page
        // finds it when it is created.
        new SharePreferenceUtils<>(RuntimeEnvironment.getApplication(), "app_domestic", false, "cxsw3d").setValue(true);
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.emailLoginBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the e-mail form (ChinaEmailView) is put on the second page
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.page2)).getChildCount());
    }
}
