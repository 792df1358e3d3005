/*
 * Drives RebindAccountFragment inside a bare AppCompatActivity, with the accountType argument set
 * per test: 1 for the phone account and 2 for the e-mail one. Each test seeds and logs in a user,
 * adds the fragment with commitNow, and calls onLazyClick directly with the code and next buttons.
 * codeStep pairs a code request with submitting the code the API recorded for that address. The
 * e-mail test runs it first for the old address, waits for the account field to become focusable,
 * and then runs it for the new address.
 */
package com.rentetia.moduleaccount.module.rebind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import androidx.appcompat.app.AppCompatActivity;
import com.rentetia.moduleaccount.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.ApiStandIn;
import standin.Session;

/** Changing the account's e-mail or phone (RebindAccountFragment, as the account-safety page opens it): old address's code, then the new one's. */
@RunWith(RobolectricTestRunner.class)
public class RebindAccountFragmentTest {
    private final ApiStandIn api = Session.startApi();

    /** Sends a code to the address the step asks for and submits it as typed. */
    private void codeStep(AppCompatActivity host, RebindAccountFragment page, String account) {
        page.onLazyClick(host.findViewById(R.id.getValidateCodeTv));
        // Codes are sent asynchronously; the wait ends once the API has recorded one for this
        // address, and the next line reads that same code back.
        Session.await(() -> api.verifyCode(account) != null);
        ((EditText) host.findViewById(R.id.etCode)).setText(api.verifyCode(account));
        page.onLazyClick(host.findViewById(R.id.nextBtn));
    }

    @Test
    public void thePhonesFirstStepTextsTheMaskedNumber() {
        // seedUser's result goes to seedAreaCode, which gives this phone account the area code 86;
        // the field later shows the number split into +86 and a masked rest.
        api.seedAreaCode(api.seedUser("8613912345678", "pw123456"), "86");
        Session.login("8613912345678", "pw123456");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        RebindAccountFragment page = new RebindAccountFragment();
        Bundle args = new Bundle();
        args.putInt("accountType", 1);
        page.setArguments(args);
        // commitNow adds the fragment synchronously, so its views can be found through the host
        // straight afterwards.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        // From 8613912345678 with area code 86, the rest 13912345678 keeps its first three and
        // last four digits, and its middle four become asterisks.
        assertEquals("+86 139****5678", ((EditText) host.findViewById(R.id.accountEt)).getText().toString());
        assertTrue(host.findViewById(R.id.getValidateCodeTv).isEnabled());
        page.onLazyClick(host.findViewById(R.id.getValidateCodeTv));
        // The wait is keyed on the full, unmasked number, so it shows the code went to the real
        // address and not to the masked text.
        Session.await(() -> api.verifyCode("8613912345678") != null);
    }

    @Test
    public void theEmailIsReplacedAndSignsIn() {
        api.seedUser("rebind-ivy@example.com", "pw123456");
        Session.login("rebind-ivy@example.com", "pw123456");

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        RebindAccountFragment page = new RebindAccountFragment();
        Bundle args = new Bundle();
        args.putInt("accountType", 2);
        page.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        // the first step's button is live for the account's own (masked) address
        assertTrue(host.findViewById(R.id.getValidateCodeTv).isEnabled());
        codeStep(host, page, "rebind-ivy@example.com");
        EditText account = host.findViewById(R.id.accountEt);
        Session.await(account::isFocusable);  // the new address's step
        account.setText("rebind-ivy2@example.com");
        codeStep(host, page, "rebind-ivy2@example.com");
        // Once the new address's code is accepted, the fragment finishes its host with RESULT_OK.
        Session.await(host::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        // The new address now signs in with the old password, while the old address no longer
        // does: Session.login throws an AssertionError for it.
        Session.login("rebind-ivy2@example.com", "pw123456");
        assertThrows(AssertionError.class, () -> Session.login("rebind-ivy@example.com", "pw123456"));
    }
}
