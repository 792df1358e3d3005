/*
 * Follows the third-party binding page opened from the account-safety page. A user with a seeded
 * third-party login of type 14 is logged in and loaded, the safety page's third-binding row is
 * clicked, and the started intent is built into a CommonActivity. In each poll the RecyclerView is
 * measured and laid out by hand so that it has view holders to look up, until position 0 shows the
 * bound text. Tapping that row opens a MessageDialog2 whose right button confirms; the test then
 * waits for the row to read unbound and checks the type sent to unBind.
 */
package com.rentetia.moduleaccount.module.thirty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.rentetia.baselibrary.module.common.CommonActivity;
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
import unnamed.MessageDialog2;

/** The third-party page, opened from the account-safety page, shows the Google login bound to the account; unbinding it, confirmed, has the server forget it and the row shows it unbound. */
@RunWith(RobolectricTestRunner.class)
public class BindThirtyAccountFragmentTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void aBoundGoogleLoginIsUnbound() throws InterruptedException {
        String email = "third-kim@example.com";
        // seedUser's result goes to seedThirdParty with type 14, the same type the unBind call
        // must carry at the end.
        api.seedThirdParty(api.seedUser(email, "secret123"), 14);
        Session.login(email, "secret123");
        AccountSafeActivityTest.loadUser();
        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        AccountSafeActivityTest.row(safe, safe.getString(R.string.m_account_third_binding)).performClick();
        // The intent started by the row's click is built into CommonActivity, which hosts the
        // third-party page.
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, shadowOf(safe).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = page.findViewById(R.id.recyclerView);
        // A one-element array lets the polled lambda hand the found view out, because a lambda can
        // only capture effectively final locals.
        TextView[] status = new TextView[1];
        Session.await(() -> {
            // An exact 1080 by 1920 measure and layout, repeated on every poll, makes the list
            // bind its rows once the adapter has data.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder google = list.findViewHolderForAdapterPosition(0);
            // This is null until the list has bound position 0; the poll goes on until that row
            // exists and shows the bound text.
            status[0] = google == null ? null : google.itemView.findViewById(R.id.thirtyStatusTv);
            return status[0] != null && page.getString(R.string.m_account_bound).contentEquals(status[0].getText());
        });
        // Position 0 must be the Google row.
        assertEquals(page.getString(R.string.l_thirty_google), ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.thirtyNameTv)).getText().toString());

        Thread.sleep(600);  // past the app's process-wide double-tap gate
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The wait ends only when the latest dialog is a MessageDialog2 and is showing.
        Session.await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog2 && ShadowDialog.getLatestDialog().isShowing());
        ((MessageDialog2) ShadowDialog.getLatestDialog()).getBinding().rightButton.performClick();
        Session.await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            // The row is looked up again on each poll instead of reusing the view found before the
            // unbind.
            TextView now = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.thirtyStatusTv);
            return page.getString(R.string.m_account_unbound).contentEquals(now.getText());
        });
        // Only the first recorded unBind call is read; its type must equal the 14 that was seeded.
        assertEquals(14, api.calls("api/account/unBind").get(0).get("type").getAsInt());
    }
}
