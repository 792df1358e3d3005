package com.rentetia.m.h5.normal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rentetia.sdprinter.R;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;

/**
 * The task page (the web page at /reward) has a stay task (rule 60): once the page has loaded it shows how long to
 * stay and the coins that brings, as the server gives them for the signed-in user's task; the stay done, the reward is
 * claimed, and the page opened again offers no stay.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskPageStayRewardTest {

    @Test
    public void theLoadedTaskPageShowsItsStayReward() throws Exception {
        ApiStandIn api = Session.startApi();
        api.seedUser("stay-ida@example.com", "pw");
        JsonObject coins = new JsonObject();
        coins.addProperty("rewardType", 2);
        coins.addProperty("rewardValue", 5);
        JsonArray rewards = new JsonArray();
        rewards.add(coins);
        JsonObject task = new JsonObject();
        task.addProperty("taskRuleId", 60);
        task.addProperty("timeOfStay", 1);
        task.add("rewards", rewards);
        api.seedList("api/cxy/v2/task/checkActionTaskSingle", task);
        Session.login("stay-ida@example.com", "pw");

        H5Activity page = open(api);
        WebView web = page.getWebView();
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);  // the page has loaded

        Session.await(() -> page.getWindow().getDecorView().findViewById(R.id.rewardText) != null);
        TextView badge = page.getWindow().getDecorView().findViewById(R.id.rewardText);
        TextView time = page.getWindow().getDecorView().findViewById(R.id.timeTipText);
        assertEquals("+5", badge.getText().toString());
        assertEquals(page.getString(R.string.text_task_kw_time_tip_1, 1), time.getText().toString());

        // the stay done, its reward is claimed: the page opened again takes no time of stay from the server
        Session.await(() -> !api.calls("api/cxy/v2/task/award").isEmpty());
        H5Activity again = open(api);
        Field stay = H5Activity.class.getDeclaredField("timeOfStay");
        stay.setAccessible(true);
        Session.await(() -> getInt(stay, again) != -1);
        assertEquals(0, getInt(stay, again));
    }

    private static H5Activity open(ApiStandIn api) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5Activity.class)
                .putExtra("key_web_url", api.baseUrl() + "h5/reward");
        return Robolectric.buildActivity(H5Activity.class, intent).setup().get();
    }

    private static int getInt(Field f, Object o) {
        try {
            return f.getInt(o);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}
