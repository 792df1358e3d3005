package com.rentetia.sdprinter.module.user;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.gson.JsonParser;
import com.rentetia.sdprinter.R;
import com.rentetia.sdprinter.module.home.MainHomeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.ApiStandIn;
import standin.Session;
import unnamed.PrivacyManager;

/** J63: a signed-in user who has not checked in today opens the My tab: the day's check-in is done, its dialog
 * shows, and once it is closed the tab shows the streak with today in it. */
@RunWith(RobolectricTestRunner.class)
public class Mine2FragmentTest {

    @Test
    public void theMyTabChecksInForToday() {
        ApiStandIn api = Session.startApi();
        api.seedUser("check-in@example.com", "pw");
        api.seedList("api/cxy/v2/task/checkin", JsonParser.parseString("{\"rewards\":[{\"rewardType\":2,\"rewardValue\":5}]}").getAsJsonObject());
        Session.login("check-in@example.com", "pw");
        PrivacyManager.getInstance().setAgreed(RuntimeEnvironment.getApplication(), true);
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.navigationView)).getChildAt(4).performClick();
        Session.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(com.rentetia.m.exp.R.string.m_exp_tips_check_in_successfully),
                ((TextView) dialog.findViewById(com.rentetia.m.exp.R.id.titleText)).getText().toString());

        dialog.findViewById(com.rentetia.m.exp.R.id.mExpClose).performClick();
        Mine2Fragment mine = (Mine2Fragment) home.getSupportFragmentManager().findFragmentByTag("tag_my");
        TextView days = mine.mDataBind.layoutMember.tvUserCheckInDays;
        String oneDay = home.getResources().getQuantityString(R.plurals.text_check_in_days, 1, 1);
        Session.await(() -> oneDay.contentEquals(days.getText()));
    }
}
