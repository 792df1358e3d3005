package com.rentetia.sdprinter.module.search.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.Fragment;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.rentetia.sdprinter.R;
import com.rentetia.sdprinter.module.search.result.user.UserSearchResultFragment;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;

/** J15: on the search page (/app/search), with the user range picked, a typed keyword asks the server and lists the users found. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void aKeywordOnTheUserRangeListsTheMatchingUsers() {
        long wanted = api.seedUser("search-wanted@example.com", "pw");
        String name = "user" + wanted;  // the stand-in's default nickname

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/app/search").start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the range picker beside the field lists models, posts and users; users is chosen
        page.findViewById(R.id.rangeLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView ranges = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.recyclerView);
        assertEquals(3, ranges.getChildCount());
        ranges.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText input = page.findViewById(R.id.searchEt);
        input.setText(name);
        page.findViewById(R.id.searchTv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment result = page.getSupportFragmentManager().findFragmentByTag("result");

        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            UserSearchResultFragment users = users(result);
            return users != null && !users.getPresenter().getDataList().isEmpty();
        });
        JsonObject sent = api.calls("api/cxy/search/userSearch").get(api.calls("api/cxy/search/userSearch").size() - 1);
        assertEquals(name, sent.get("keyword").getAsString());
        assertTrue(users(result).getPresenter().getDataList().stream().anyMatch(u -> u.getUserId() == wanted && name.equals(u.getNickName())));
    }

    private static UserSearchResultFragment users(Fragment result) {
        return (UserSearchResultFragment) result.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UserSearchResultFragment).findFirst().orElse(null);
    }
}
