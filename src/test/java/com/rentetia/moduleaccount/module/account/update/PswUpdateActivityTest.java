/*
 * Signs in, uses AccountSafeActivityTest's helpers to click the reset-password row, and builds
 * PswUpdateActivity from the started intent. It checks that the account field shows the masked
 * address and cannot be edited. It then requests a code, types that code and a new password, and
 * submits. After a dialog shows, it checks that the new password signs in, then expects the page
 * to finish once the dialog is dismissed.
 */
package com.rentetia.moduleaccount.module.account.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import com.rentetia.moduleaccount.R;
import com.rentetia.moduleaccount.module.safe.AccountSafeActivity;
import com.rentetia.moduleaccount.module.safe.AccountSafeActivityTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import standin.ApiStandIn;
import standin.Session;

/** The account-safety page's password row opens the change page on the user's own address; a code sent there and a new password change it. */
@RunWith(RobolectricTestRunner.class)
public class PswUpdateActivityTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void theCodeSentToTheOwnAddressSetsTheNewPassword() {
        String email = "psw-ida@example.com";
        api.seedUser(email, "oldPass123");
        Session.login(email, "oldPass123");
        AccountSafeActivityTest.loadUser();
        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        // The row is found by its label string, so the lookup follows the localised text.
        AccountSafeActivityTest.row(safe, safe.getString(R.string.m_account_reset_pws)).performClick();
        Intent started = shadowOf(safe).getNextStartedActivity();
        assertEquals(PswUpdateActivity.class.getName(), started.getComponent().getClassName());
        PswUpdateActivity page = Robolectric.buildActivity(PswUpdateActivity.class, started).setup().get();

        EditText account = page.findViewById(R.id.etAccount);
        // The seven-character local part keeps its first two characters followed by five
        // asterisks, and the domain is shown unchanged.
        assertEquals("ps*****@example.com", account.getText().toString());
        assertFalse(account.isEnabled());
        // the area can't be changed here: its arrow hides, the new password's row stays
        assertFalse(page.findViewById(R.id.passwordHideIv1).isShown());
        assertTrue(page.findViewById(R.id.etPassword).isShown());
        assertFalse(((TextView) page.findViewById(R.id.nextBtn)).getText().toString().isEmpty());
        // Clicks go to onLazyClick directly, as in the other account-page tests.
        page.onLazyClick(page.findViewById(R.id.tvGetValidateCode));
        Session.await(() -> api.verifyCode(email) != null);
        ((EditText) page.findViewById(R.id.etCode)).setText(api.verifyCode(email));
        ((EditText) page.findViewById(R.id.etPassword)).setText("newPass456");
        page.onLazyClick(page.findViewById(R.id.nextBtn));
        // Both the null check and isShowing are needed, because a dialog must exist and still be
        // showing.
        Session.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // The new password already works while the dialog is up, so the change is made before the
        // dialog is dismissed.
        Session.login(email, "newPass456");
        ShadowDialog.getLatestDialog().dismiss();
        // The page finishes only after the dialog has been dismissed.
        Session.await(page::isFinishing);
    }
}
