/*
 * Seeds the delLimit endpoint with one entry and walks the same agree-and-confirm steps as the
 * deletion test. For request 1231 it expects CancelLimitActivity instead of the code check. It
 * then lays out that activity's list fragment and checks that the entry's head and contentOne
 * texts appear as the item's title and tip.
 */
package com.rentetia.moduleaccount.module.account.cancel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonParser;
import com.rentetia.moduleaccount.R;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import standin.ApiStandIn;
import standin.Session;

/** When something still stands in the way of deleting the account, the delete page opens the limits page, which lists it. */
@RunWith(RobolectricTestRunner.class)
public class CancelLimitActivityTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void aStandingLimitIsListed() {
        String email = "limit-jo@example.com";
        api.seedUser(email, "secret123");
        Session.login(email, "secret123");
        // Only content.head and content.contentOne are asserted on below; linkType and linkUrl are
        // seeded as given.
        api.seedList("api/account/delLimit", JsonParser.parseString(
                "{\"linkType\":\"-1\",\"linkUrl\":\"\",\"content\":{\"head\":\"Orders still open\",\"contentOne\":\"Finish or cancel them\"}}").getAsJsonObject());

        DRouter.init(RuntimeEnvironment.getApplication());
        CancelAccountActivity page = Robolectric.buildActivity(CancelAccountActivity.class).setup().get();
        Session.await(() -> page.getSupportFragmentManager().findFragmentByTag("revokeDeclare") != null);
        shadowOf(Looper.getMainLooper()).idle();
        View declare = page.getSupportFragmentManager().findFragmentByTag("revokeDeclare").requireView();
        declare.findViewById(R.id.ivAgree).performClick();
        declare.findViewById(R.id.btnCancel).performClick();
        AtomicReference<ShadowActivity.IntentForResult> opened = new AtomicReference<>();
        // Drains every recorded launch and keeps the one with request code 1231, as on the
        // deletion page.
        Session.await(() -> {
            for (ShadowActivity.IntentForResult n; (n = shadowOf(page).getNextStartedActivityForResult()) != null; ) {
                if (n.requestCode == 1231) opened.set(n);
            }
            return opened.get() != null;
        });
        // This route, rather than CancelCheckActivity, is taken because a limit is seeded.
        assertEquals(CancelLimitActivity.class.getName(), opened.get().intent.getComponent().getClassName());

        CancelLimitActivity limits = Robolectric.buildActivity(CancelLimitActivity.class, opened.get().intent).setup().get();
        // The list fragment is found by the activity's tag constant once it has been added.
        Session.await(() -> limits.getSupportFragmentManager().findFragmentByTag(CancelLimitActivity.FRAGMENT_TAG_CANCEL_LIST) != null);
        shadowOf(Looper.getMainLooper()).idle();
        View list = limits.getSupportFragmentManager().findFragmentByTag(CancelLimitActivity.FRAGMENT_TAG_CANCEL_LIST).requireView();
        // The fragment's view is measured and laid out at 1080x1920 so its item views exist;
        // findViewById only finds rows that are present in the laid-out hierarchy.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        TextView title = list.findViewById(R.id.itemCancelLimitTitleTv);
        assertEquals("Orders still open", title.getText().toString());
        assertEquals("Finish or cancel them", ((TextView) list.findViewById(R.id.itemCancelLimitTipTv)).getText().toString());
    }
}
