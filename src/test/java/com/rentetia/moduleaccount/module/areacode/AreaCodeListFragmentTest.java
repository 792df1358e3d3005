/*
 * Sets the domestic flag, opens LoginActivity, and follows "forgot password" to RegisterActivity.
 * From there it opens the area-code picker, a CommonActivity started for result, finds the United
 * Kingdom row, clicks it, and hands the picker's result back. It checks that "+44" is shown, then
 * types a national number and requests a code. The code is expected under the country digits
 * followed by that number: "44" + "20000000" gives "4420000000", which is the seeded user.
 */
package com.rentetia.moduleaccount.module.areacode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.libutils.SharePreferenceUtils;
import com.rentetia.moduleaccount.R;
import com.rentetia.moduleaccount.module.account.register.RegisterActivity;
import com.rentetia.moduleaccount.module.login.LoginActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import standin.ApiStandIn;
import standin.Session;

/** On the reset page that the domestic login page's "forgot password" opens, a country picked from the calling-code list is the area code the phone's code is sent under. */
@RunWith(RobolectricTestRunner.class)
public class AreaCodeListFragmentTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void thePickedCountrysCodeGoesBeforeThePhone() {
        api.seedUser("4420000000", "secret123");
        // The domestic app, whose login page signs in by phone.
        new SharePreferenceUtils<>(RuntimeEnvironment.getApplication(), "app_domestic", false, "cxsw3d").setValue(true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(R.id.forgetPasswordTv).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), started.getComponent().getClassName());
        RegisterActivity reset = Robolectric.buildActivity(RegisterActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Opening the picker records a started-for-result intent rather than launching it.
        reset.findViewById(R.id.llPhoneAreaLayout).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(reset).getNextStartedActivityForResult();
        CommonActivity picker = Robolectric.buildActivity(CommonActivity.class, asked.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        View[] row = new View[1];
        // Each poll re-measures and re-lays out the list so rows bound after the data arrives
        // become children; only rows within the 4000-pixel height exist, so a country further down
        // would not be found.
        Session.await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.areaNameTv);
                // Children without an areaNameTv view are skipped.
                if (name != null && "United Kingdom".contentEquals(name.getText())) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        row[0].findViewById(R.id.areaCodeLayout).performClick();
        // The picker's real result code and intent are passed back, so the reset page reads the
        // picked code exactly as the picker set it.
        shadowOf(reset).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("+44", ((TextView) reset.findViewById(R.id.tvAreaCode)).getText().toString());

        ((EditText) reset.findViewById(R.id.etAccount)).setText("20000000");
        reset.onLazyClick(reset.findViewById(R.id.tvGetValidateCode));
        // The code is keyed by the full number, "44" + "20000000", not by the typed part alone.
        Session.await(() -> api.verifyCode("4420000000") != null);
    }
}
