/*
 * Tests the My tab of the home screen. The covered cases are the signed-in header and the settings
 * row, the signed-out prompt, the downloads row and its tab colours, and the daily check-in with
 * its streak. Each test starts the API, accepts privacy, builds MainHomeActivity, and opens the
 * tab with openMyTab or the same navigation click. nextStarted empties the queue of started
 * activities. It is called once before a click to throw away earlier starts, and again after the
 * click to read the activity that the click started.
 */
package com.rentetia.sdprinter.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment;
import com.google.gson.JsonParser;
import com.rentetia.libuser.common.LoginConstant;
import com.rentetia.sdprinter.R;
import com.rentetia.sdprinter.module.home.MainHomeActivity;
import com.rentetia.sdprinter.module.setting.SettingActivity;
import com.rentetia.sdprinter.module.user.download.MineDownLoadActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import standin.ApiStandIn;
import standin.Session;
import com.rentetia.baselibrary.model.bean.LoginOpenModeEnum;
import unnamed.LoginManager;
import unnamed.PrivacyManager;

/** The My tab shows the signed-in user's name, loaded from the server into LoginConstant, and its settings row
 * opens the settings page; signed out, its prompt opens the login page. A signed-in user who has not checked in
 * today opens the My tab: the day's check-in is done, its dialog shows, and once it is closed the tab shows the streak
 * with today in it; signed out, the tab no longer shows it. Its downloads row opens the download centre. */
@RunWith(RobolectricTestRunner.class)
public class Mine2FragmentTest {

    /**
     * Child 4 is the fifth navigation item. Idling commits the fragment transaction before the
     * lookup by "tag_my".
     */
    private static Mine2Fragment openMyTab(MainHomeActivity home) {
        ((ViewGroup) home.findViewById(R.id.navigationView)).getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (Mine2Fragment) home.getSupportFragmentManager().findFragmentByTag("tag_my");
    }

    /**
     * Drains every started intent and keeps the class name of the last one that has a component.
     * Intents without a component are skipped, and it returns null when nothing was started.
     */
    private static String nextStarted(MainHomeActivity home) {
        Intent next;
        String last = null;
        while ((next = shadowOf(home).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) last = next.getComponent().getClassName();
        }
        return last;
    }

    @Test
    public void theMyTabShowsTheUserAndOpensSettings() {
        ApiStandIn api = Session.startApi();
        long me = api.seedUser("my-tab@example.com", "pw");
        Session.login("my-tab@example.com", "pw");
        PrivacyManager.getInstance().setAgreed(RuntimeEnvironment.getApplication(), true);
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        Mine2Fragment mine = openMyTab(home);

        // The header's title is "user" followed by the numeric id. For example, id 7 shows
        // "user7". The test waits because the profile loads asynchronously.
        Session.await(() -> ("user" + me).contentEquals(mine.mDataBind.mineItem.titleText.getText()));
        // The same id must be in LoginConstant's profile, which is where the header reads it from.
        assertEquals(me, LoginConstant.INSTANCE.getUserInfo().getProfileUserInfo().getBase().getUserId());
        // the numbers read as counts: "0 Following", "0 Likes" (not the Follow button's word)
        assertEquals("0 Following", mine.mDataBind.mineItem.primaryText.getText().toString());
        assertEquals("0 Likes", mine.mDataBind.mineItem.actionText.getText().toString());
        String shown = Session.shown(mine.getView());
        // The failure message includes the tab's shown text, so a leftover sign-in prompt is easy
        // to see.
        assertFalse("no sign-in bar is left: " + shown, shown.contains(home.getString(R.string.m_cs_tip_login)));
        // Throws away intents started while the home screen was built and the tab opened.
        nextStarted(home);
        mine.mDataBind.mineCenter2.itemText.performClick();
        // The settings row's text view starts SettingActivity.
        assertEquals(SettingActivity.class.getName(), nextStarted(home));
    }

    @Test
    public void signedOutTheMyTabPromptOpensTheLogin() {
        Session.startApi();
        PrivacyManager.getInstance().setAgreed(RuntimeEnvironment.getApplication(), true);
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        Mine2Fragment mine = openMyTab(home);

        nextStarted(home);
        // When signed out, the title bar's root is the prompt that starts the login page.
        mine.mDataBind.titleBar.getRoot().performClick();
        assertEquals("com.rentetia.moduleaccount.module.login.LoginActivity", nextStarted(home));
    }

    /** The downloads row opens the download centre; its tabs, added before the page sets their colours, take them. */
    @Test
    public void theDownloadsRowOpensTheDownloadCentreWithItsTabsInThePagesColours() {
        Session.startApi();
        PrivacyManager.getInstance().setAgreed(RuntimeEnvironment.getApplication(), true);
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        Mine2Fragment mine = openMyTab(home);

        nextStarted(home);
        mine.mDataBind.mineLoginView.getRoot().performClick();
        // The intent is taken directly, not through nextStarted, so that MineDownLoadActivity can
        // be built from it.
        Intent next = shadowOf(home).getNextStartedActivity();
        MineDownLoadActivity page = Robolectric.buildActivity(MineDownLoadActivity.class, next).setup().get();
        QMUISmoothTagSegment tabs = page.findViewById(R.id.tabSegment);
        assertEquals(page.getString(R.string.title_model_group), tabs.getTab(0).getText().toString());
        // Tab 1, not selected, uses textEmptyColor. The selected tab 0 uses textNormalColor, so
        // these tabs take the page's colours.
        assertEquals(ContextCompat.getColor(page, R.color.textEmptyColor), tabs.getTab(1).getNormalColor(tabs));
        assertEquals(ContextCompat.getColor(page, R.color.textNormalColor), tabs.getTab(0).getSelectColor(tabs));
    }

    @Test
    public void theMyTabChecksInForToday() {
        ApiStandIn api = Session.startApi();
        api.seedUser("check-in@example.com", "pw");
        // Seeds the check-in endpoint's reply with a rewards list, so the check-in request has a
        // response to return.
        api.seedList("api/cxy/v2/task/checkin", JsonParser.parseString("{\"rewards\":[{\"rewardType\":2,\"rewardValue\":5}]}").getAsJsonObject());
        Session.login("check-in@example.com", "pw");
        PrivacyManager.getInstance().setAgreed(RuntimeEnvironment.getApplication(), true);
        // The controller is kept so the activity can be paused and resumed after sign-out.
        ActivityController<MainHomeActivity> screen = Robolectric.buildActivity(MainHomeActivity.class).setup();
        MainHomeActivity home = screen.get();
        ((ViewGroup) home.findViewById(R.id.navigationView)).getChildAt(4).performClick();
        // Opening the tab runs the check-in, and the test waits until its dialog is actually
        // showing.
        Session.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(com.rentetia.m.exp.R.string.m_exp_tips_check_in_successfully),
                ((TextView) dialog.findViewById(com.rentetia.m.exp.R.id.titleText)).getText().toString());

        // The dialog is closed before the streak is checked, because the tab shows it once the
        // dialog is closed.
        dialog.findViewById(com.rentetia.m.exp.R.id.mExpClose).performClick();
        Mine2Fragment mine = (Mine2Fragment) home.getSupportFragmentManager().findFragmentByTag("tag_my");
        TextView days = mine.mDataBind.layoutMember.tvUserCheckInDays;
        // The plural form for a count of 1 with the argument 1, which is the text for a one-day
        // streak that includes today.
        String oneDay = home.getResources().getQuantityString(R.plurals.text_check_in_days, 1, 1);
        Session.await(() -> oneDay.contentEquals(days.getText()));

        // signed out (as the settings page does it), the tab no longer shows the streak
        LoginManager.INSTANCE.logout(home, LoginOpenModeEnum.SPECIAL);
        // The tab is paused and resumed after sign-out. isShown is false if the view or any of its
        // ancestors is not visible.
        screen.pause().resume();
        assertFalse(days.isShown());
    }
}
