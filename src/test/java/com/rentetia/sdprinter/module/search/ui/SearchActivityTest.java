package com.rentetia.sdprinter.module.search.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.rentetia.m.group.module.postlist.PostListFragment;
import com.rentetia.sdprinter.R;
import com.rentetia.sdprinter.module.search.result.user.UserSearchResultFragment;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;
import unnamed.RouteNavigator;

/** On the search page (/app/search) opened on the user range, the range picker lists the three ranges, and a typed
 * keyword asks the server and lists the users found; a link searches its own range with its keyword, and a second keyword
 * from the keyboard is searched too; opened with a picture, it searches for the picture at once. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void aKeywordOnTheUserRangeListsTheMatchingUsers() {
        long wanted = api.seedUser("search-wanted@example.com", "pw");
        String name = "user" + wanted;  // the stand-in's default nickname

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        RouteNavigator.INSTANCE.openSearchTab(app, "user", "", "", -1);  // as a link to the user range opens it
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the range picker beside the field lists models, posts and users
        page.findViewById(R.id.rangeLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView ranges = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.recyclerView);
        assertEquals(3, ranges.getChildCount());
        shadowOf(app).getLatestPopupWindow().dismiss();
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

    @Test
    public void aLinkSearchesItsRangeAndASecondTypedKeywordIsSearchedToo() {
        long wanted = api.seedUser("search-link@example.com", "pw");
        api.seedUser("search-other@example.com", "pw");
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        RouteNavigator.INSTANCE.openSearchTab(app, "user", "user" + wanted, "", -1);  // a link to the user range with a keyword
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Fragment result = page.getSupportFragmentManager().findFragmentByTag("result");
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return users(result) != null && users(result).getPresenter().getDataList().size() == 1;
        });
        // the results show, not the search history over them
        assertFalse(result.isHidden());
        Fragment history = page.getSupportFragmentManager().findFragmentByTag("search");
        assertTrue(history == null || history.isHidden());
        // the list has room on the page, its row's texts apart
        View list = users(result).requireView().findViewById(R.id.recyclerView);
        Session.assertTextsApart(page.getWindow().getDecorView());
        page.getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        assertTrue(list.getMeasuredHeight() > 0);

        // another keyword from the keyboard's search key, the results still shown
        EditText input = page.findViewById(R.id.searchEt);
        input.setText("search-other");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            List<JsonObject> sent = api.calls("api/cxy/search/userSearch");
            return sent.get(sent.size() - 1).get("keyword").getAsString().equals("search-other");
        });
    }

    @Test
    public void aLinkWithAKeywordShowsItsResultsWithoutTheKeyboard() {
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        RouteNavigator.INSTANCE.openSearchTab(app, "user", "benchy", "", -1);  // a link to the user range with a keyword
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        InputMethodManager keyboard = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void aPictureFromThePreviewIsSearchedForAtOnce() {
        api.seedUser("search-pic@example.com", "pw");
        Session.login("search-pic@example.com", "pw");
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        // as the picture preview's "search" opens it
        RouteNavigator.INSTANCE.openSearch(app, "all", "", "", -1, false, "http://img.example.com/benchy.png");
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.hasResultFragment());
    }

    @Test
    public void aLinkToTheNumberedPostTabOpensThePostRange() {
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        RouteNavigator.INSTANCE.openSearchNewTab(app, 4, -1);  // as link 84 with tab 4 (the posts) opens it
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) page.findViewById(R.id.searchEt)).setText("benchy");
        page.findViewById(R.id.searchTv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the keyword is searched for among the posts
        Fragment result = page.getSupportFragmentManager().findFragmentByTag("result");
        assertTrue(result.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PostListFragment));
    }

    private static UserSearchResultFragment users(Fragment result) {
        return (UserSearchResultFragment) result.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UserSearchResultFragment).findFirst().orElse(null);
    }
}
