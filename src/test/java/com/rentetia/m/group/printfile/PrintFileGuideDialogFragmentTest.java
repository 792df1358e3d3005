/*
 * Fetches the guide dialog fragment through DRouter and checks that its seen flag in SpFlagStore
 * is set by showing it, not by creating it. It then taps the dialog's close icon and checks that
 * the dialog is gone. The router hands the fragment back in a result callback. The fragment is
 * held in an AtomicReference because the lambda can only capture effectively final locals.
 */
package com.rentetia.m.group.printfile;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import com.didi.drouter.api.DRouter;
import com.rentetia.m.group.R;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.SpFlagStore;

/** The print-file guide (/guide/print/file/dialog) shows once, counts as seen, and its close icon dismisses it. */
@RunWith(RobolectricTestRunner.class)
public class PrintFileGuideDialogFragmentTest {

    @Test
    public void theGuideIsMarkedSeenAndClosesFromItsIcon() {
        DRouter.init(RuntimeEnvironment.getApplication());
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        AtomicReference<Fragment> guide = new AtomicReference<>();
        DRouter.build("/guide/print/file/dialog").start(host, result -> guide.set(result.getFragment()));
        // Runs the router's main-thread work so that the callback has delivered the fragment.
        shadowOf(Looper.getMainLooper()).idle();
        // Creating the fragment alone leaves the flag unset.
        assertTrue(SpFlagStore.INSTANCE.isNotFlagged("guide_model_print_file"));

        ((DialogFragment) guide.get()).show(host.getSupportFragmentManager(), "guide");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) guide.get()).getDialog();
        assertTrue(dialog.isShowing());
        // Showing the dialog is what marks the guide as seen.
        assertFalse(SpFlagStore.INSTANCE.isNotFlagged("guide_model_print_file"));

        // One second of looper time lets delayed work posted while the dialog was showing run
        // before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dialog.findViewById(R.id.closeIv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
