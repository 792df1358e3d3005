/*
 * Two tests bind an e-mail through the fragment routed at /account/bindaccount. openBindEmail
 * hosts that fragment in a plain AppCompatActivity, and bind fills in the address, requests a
 * code, types the recorded code and submits. The first test binds a free address for a
 * phone-registered user; it expects the host to finish with RESULT_OK and exactly one bindCxsw
 * call with that account and type 2. The second test uses an address already seeded as its own
 * user and expects a MessageDialog2 to show while the host stays open.
 */
package com.rentetia.moduleaccount.module.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import com.didi.drouter.api.DRouter;
import com.rentetia.moduleaccount.R;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.ApiStandIn;
import standin.Session;
import unnamed.MessageDialog2;

/** Binding an e-mail to the account (/account/bindaccount) with the code sent to it; an address bound elsewhere is refused. */
@RunWith(RobolectricTestRunner.class)
public class BindAccountFragmentTest {
    private final ApiStandIn api = Session.startApi();

    /** Opens the bind page the way the account-safety page does: routed by path, e-mail type, into its activity. */
    private AppCompatActivity openBindEmail() {
        DRouter.init(RuntimeEnvironment.getApplication());
        // A bare AppCompatActivity serves as the host, since the route yields a fragment rather
        // than an activity.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // An AppCompat no-action-bar theme is set on the host before the fragment's views are
        // created.
        host.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        Bundle bundle = new Bundle();
        bundle.putInt("bindType", 2);
        AtomicReference<Fragment> page = new AtomicReference<>();
        // The route's result callback hands over the Fragment; idling runs that callback before
        // the null check.
        DRouter.build("/account/bindaccount").putExtras(bundle).start(host, result -> page.set(result.getFragment()));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(page.get());
        // commitNow attaches the fragment synchronously, so its views can be found through the
        // host at once; the "bind" tag is how bind() locates it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page.get(), "bind").commitNow();
        return host;
    }

    private void bind(AppCompatActivity host, String email) {
        // Requires openBindEmail to have run on this host; otherwise the lookup yields null and
        // the first onLazyClick fails.
        BindAccountFragment page = (BindAccountFragment) host.getSupportFragmentManager().findFragmentByTag("bind");
        ((EditText) host.findViewById(R.id.accountEt)).setText(email);
        // The page's click handler, past the app's process-wide double-tap gate (shared by all tests' taps).
        page.onLazyClick(host.findViewById(R.id.getValidateCodeTv));
        // verifyCode stays null until the code for this address has been sent.
        Session.await(() -> api.verifyCode(email) != null);
        ((EditText) host.findViewById(R.id.validateCodeEt)).setText(api.verifyCode(email));
        page.onLazyClick(host.findViewById(R.id.nextBtn));
    }

    @Test
    public void emailIsBoundWithItsCodeAndThePageReturns() {
        api.seedUser("13900000101", "pw123456");
        Session.login("13900000101", "pw123456");
        AppCompatActivity host = openBindEmail();
        bind(host, "bind-frank@example.com");
        // The fragment ends the flow by finishing its host activity, which the test awaits.
        Session.await(host::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        // Filtering on both account and type means a call for another address or with another type
        // does not count toward the single expected call.
        assertEquals(1, api.calls("api/account/bindCxsw").stream()
                .filter(c -> c.get("account").getAsString().equals("bind-frank@example.com") && c.get("type").getAsInt() == 2).count());
    }

    @Test
    public void anEmailBoundToAnotherAccountIsRefused() {
        // Seeding the address as its own user makes it already held when the phone user tries to
        // bind it.
        api.seedUser("bind-gwen@example.com", "pw123456");
        api.seedUser("13900000102", "pw123456");
        Session.login("13900000102", "pw123456");
        AppCompatActivity host = openBindEmail();
        bind(host, "bind-gwen@example.com");
        // The refusal is told in the app's message dialog, and the page stays for another address.
        Session.await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof MessageDialog2 && d.isShowing()));
        assertFalse(host.isFinishing());
    }
}
