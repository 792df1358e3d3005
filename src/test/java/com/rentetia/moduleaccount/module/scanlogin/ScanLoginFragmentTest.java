/*
 * Tests the web-login confirmation reached by scanning a code. openWithCode routes
 * /account/scan/login through DRouter with ScanLoginState 1 and the scanned code under identical,
 * then adds the fragment the router returns to a bare host. The page then calls confirmQr. scenes
 * lists, in call order, the scene value of each confirmQr call the API recorded for one code, so a
 * check shows [1] and a confirmation adds 2. A second opening of an already checked code must
 * leave the confirm button hidden and the host open.
 */
package com.rentetia.moduleaccount.module.scanlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import com.didi.drouter.api.DRouter;
import com.rentetia.moduleaccount.R;
import java.util.List;
import java.util.stream.Collectors;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;

/** A scanned web-login code (/account/scan/login) is checked, shown for confirmation, and confirmed. */
@RunWith(RobolectricTestRunner.class)
public class ScanLoginFragmentTest {
    private final ApiStandIn api = Session.startApi();

    /** Opens the login page the way the scanner does: routed by path, with the scanned code, into its activity. */
    private AppCompatActivity openWithCode(String code) {
        DRouter.init(RuntimeEnvironment.getApplication());
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        Bundle bundle = new Bundle();
        bundle.putInt("ScanLoginState", 1);
        bundle.putString("identical", code);
        AtomicReference<Fragment> page = new AtomicReference<>();
        // This route yields a fragment rather than starting an activity, so the callback stores
        // it; the looper is idled so the callback has run before the null check.
        DRouter.build("/account/scan/login").putExtras(bundle).start(host, result -> page.set(result.getFragment()));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(page.get());
        // Added under the tag scanLogin, which the first test uses to find the fragment again.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page.get(), "scanLogin").commitNow();
        return host;
    }

    @Test
    public void scannedCodeIsConfirmedAndThePageCloses() {
        api.seedUser("scan-alice@example.com", "pw");
        Session.login("scan-alice@example.com", "pw");

        AppCompatActivity host = openWithCode("qr-1");
        View confirm = host.findViewById(R.id.scanWebLoginTv);
        // Waits both for the first confirmQr call and for the info layout to show, so the confirm
        // tap reaches a page that already has its scan result.
        Session.await(() -> scenes("qr-1").size() == 1 && host.findViewById(R.id.scanInfoLayout).getVisibility() == View.VISIBLE);
        // The page's click handler, past the app's process-wide double-tap gate (shared by all tests' taps).
        ((ScanLoginFragment) host.getSupportFragmentManager().findFragmentByTag("scanLogin")).onLazyClick(confirm);
        // The second call for the code is the confirmation; after it, the page finishes its host.
        Session.await(() -> scenes("qr-1").size() == 2);
        Session.await(host::isFinishing);

        // The calls for the code are exactly scene 1 and then scene 2, with no repeats.
        assertEquals(List.of(1, 2), scenes("qr-1"));
    }

    @Test
    public void aCodeScannedTwiceIsRefusedAndThePageStays() {
        api.seedUser("scan-bob@example.com", "pw");
        Session.login("scan-bob@example.com", "pw");
        AppCompatActivity first = openWithCode("qr-2");
        Session.await(() -> scenes("qr-2").size() == 1 && first.findViewById(R.id.scanInfoLayout).getVisibility() == View.VISIBLE);

        AppCompatActivity again = openWithCode("qr-2");
        // Waits for the second opening's call for qr-2, then idles the looper so the page has
        // handled the reply before the checks.
        Session.await(() -> scenes("qr-2").size() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, again.findViewById(R.id.scanWebLoginTv).getVisibility());
        assertTrue(!again.isFinishing());
    }

    /**
     * Returns the scene values in recorded order, so tests can compare whole sequences such as [1,
     * 2].
     */
    private List<Integer> scenes(String code) {
        return api.calls("api/account/confirmQr").stream().filter(c -> c.get("qrCode").getAsString().equals(code))
                .map(c -> c.get("scene").getAsInt()).collect(Collectors.toList());
    }
}
