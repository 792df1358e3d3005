/*
 * Opens RegisterActivity with page_type 33 and account_type false. It fills in an e-mail, requests
 * a code, types the recorded code and a password, ticks the terms box and submits. Success means
 * UserSession holds a new non-null token object, exactly one register call carried the address,
 * and a fresh sign-in returns the same user id.
 */
package com.rentetia.moduleaccount.module.account.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import com.rentetia.account.model.LoginTokenInfoBean;
import com.rentetia.moduleaccount.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;
import unnamed.UserSession;

/** Registering by e-mail sends a code to the address and creates the account with the chosen password, signed in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void emailCodeAndPasswordCreateTheAccount() {
        String email = "reg-erin@example.com";
        // The token held before is kept so its replacement can be detected by reference.
        LoginTokenInfoBean before = UserSession.INSTANCE.getTokenInfo();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)
                .putExtra("page_type", 33).putExtra("account_type", false);
        RegisterActivity page = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        // Idling lets work posted during setup finish before the fields are filled.
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) page.findViewById(R.id.etAccount)).setText(email);
        // The page's click handler, past the app's process-wide double-tap gate (shared by all tests' taps).
        page.onLazyClick(page.findViewById(R.id.tvGetValidateCode));
        Session.await(() -> api.verifyCode(email) != null);
        ((EditText) page.findViewById(R.id.etCode)).setText(api.verifyCode(email));
        ((EditText) page.findViewById(R.id.etPassword)).setText("secret123");
        android.widget.ImageView agree = page.findViewById(R.id.ivProtocolCheckbox);
        // getCurrent gives the drawable shown for the current state; after the click, identity
        // with this one must no longer hold.
        android.graphics.drawable.Drawable unticked = agree.getDrawable().getCurrent();
        agree.performClick();
        // the ticked box looks other than the unticked one
        assertNotSame(unticked, agree.getDrawable().getCurrent());
        page.onLazyClick(page.findViewById(R.id.nextBtn));

        // Any new token object counts as a change, but null does not.
        Session.await(() -> UserSession.INSTANCE.getTokenInfo() != before && UserSession.INSTANCE.getTokenInfo() != null);
        // Filtering by account makes a second register call for the same address fail the count.
        assertEquals(1, api.calls("api/account/register").stream()
                .filter(c -> c.get("account").getAsString().equals(email)).count());
        LoginTokenInfoBean registered = UserSession.INSTANCE.getTokenInfo();
        // Signing in again and comparing userId ties the new token to the same account.
        Session.login(email, "secret123");
        assertEquals(registered.getUserId(), UserSession.INSTANCE.getTokenInfo().getUserId());
        assertNotSame(before, registered);
    }
}
