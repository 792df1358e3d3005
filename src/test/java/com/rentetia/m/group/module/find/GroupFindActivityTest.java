/*
 * Robolectric tests that drive the find-groups activity against a seeded api. Each test seeds
 * categories, users or groups, then opens the page through open(), which checks that the route
 * resolves to GroupFindActivity before building it. Categories and group lists load after setup()
 * returns, so the tests poll with Session.await until tab counts or presenter lists fill. The tab
 * helper finds a category's GroupListFragment by the ClassInfoBean stored under "pCategory" in its
 * arguments. The search tests type into the search field and read the fragment placed in the
 * result container.
 */
package com.rentetia.m.group.module.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.rentetia.baselibrary.model.bean.ClassInfoBean;
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment;
import com.rentetia.m.group.R;
import com.rentetia.m.group.model.GroupInfoBean;
import com.rentetia.m.group.module.grouplist.GroupListFragment;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;

/**
 * The find-groups page (/group/find) shows a tab a group category the server lists, after its "recommend" tab,
 * and its search bar lists the groups whose name holds the typed word.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupFindActivityTest {
    /**
     * JUnit builds a new test instance for each test method, so this initializer runs again and
     * each test seeds its own api.
     */
    private final ApiStandIn api = Session.startApi();

    /**
     * The route is started on the application, so Robolectric only records the intent.
     * getNextStartedActivity takes that intent back, and the activity is built from it so it
     * receives the router's extras; setup() runs the lifecycle through resume.
     */
    private GroupFindActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        // The router is initialised before build(...).start so that "/group/find" can be resolved
        // to a class.
        DRouter.init(app);
        DRouter.build("/group/find").start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        // A route mapped to another class fails here, before any view lookups give less clear
        // errors.
        assertEquals(GroupFindActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(GroupFindActivity.class, started).setup().get();
    }

    /**
     * Builds one categoryList row in the JSON shape the server returns, with id and name both
     * stored as strings.
     */
    private static JsonObject category(String id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        return o;
    }

    @Test
    public void showsTheRecommendTabThenTheServersCategories() {
        // Both rows go to the same endpoint, and their seeding order is the order the tabs are
        // expected to appear in after recommend.
        api.seedList("api/cxy/category/categoryList", category("11", "Resin"));
        api.seedList("api/cxy/category/categoryList", category("12", "Laser"));

        GroupFindActivity page = open();
        QMUISmoothTagSegment tabs = page.findViewById(R.id.tabSegment);
        // The expected count is 3: the fixed recommend tab plus the two seeded categories. The
        // await is needed because the categories arrive asynchronously.
        Session.await(() -> tabs.getTabCount() == 3);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 3; i++) names.add(String.valueOf(tabs.getTab(i).getText()));
        // The first label comes from the base library's string resource, not from server data, so
        // it is read through the page to match its locale.
        assertEquals(List.of(page.getString(com.rentetia.baselibrary.R.string.text_recommend), "Resin", "Laser"), names);
    }

    @Test
    public void theRecommendAndCategoryTabsListTheirOwnGroups() {
        api.seedList("api/cxy/category/categoryList", category("31", "Wood"));
        // There is one owner for two groups. One group is tagged with categoryId "31" and the
        // other is flagged isRecommend, so each tab can be checked to hold only its own group.
        long owner = api.seedUser("group-category-owner@example.com", "pw");
        JsonObject wood = new JsonObject();
        wood.addProperty("categoryId", "31");
        api.seedGroupFields(api.seedGroup(owner, "Pyrography corner", "Burnt wood"), wood);
        JsonObject recommended = new JsonObject();
        recommended.addProperty("isRecommend", true);
        api.seedGroupFields(api.seedGroup(owner, "Cake toppers", "Food-safe prints"), recommended);

        GroupFindActivity page = open();
        QMUISmoothTagSegment tabs = page.findViewById(R.id.tabSegment);
        // Waits until at least one tab exists beyond recommend, which means the category list has
        // loaded.
        Session.await(() -> tabs.getTabCount() > 1);
        // the first tab, recommend, shows on opening
        Session.await(() -> tab(page, "") != null && !tab(page, "").presenter.getGroups().isEmpty());
        assertEquals("Cake toppers", tab(page, "").presenter.getGroups().get(0).getName());
        // A size of 1 shows that the Wood-category group does not also appear under recommend.
        assertEquals(1, tab(page, "").presenter.getGroups().size());

        List<ClassInfoBean> categories = page.presenter.getClassInfoList();
        // The index of id "31" in the presenter's class info list is used directly as the tab
        // position to select.
        for (int i = 0; i < categories.size(); i++) if (categories.get(i).getId().equals("31")) tabs.selectTab(i);
        // The fragment for "31" may not exist until its tab is selected, so the await checks both
        // that it exists and that its list has loaded.
        Session.await(() -> tab(page, "31") != null && !tab(page, "31").presenter.getGroups().isEmpty());
        List<String> names = new ArrayList<>();
        for (GroupInfoBean g : tab(page, "31").presenter.getGroups()) names.add(g.getName());
        assertEquals(List.of("Pyrography corner"), names);
    }

    /** The page's tab of a category, by its id (recommend: ""). */
    private static GroupListFragment tab(GroupFindActivity page, String category) {
        // Matches on the id of the ClassInfoBean serialized under "pCategory". Fragments with no
        // arguments, or with another type there, are skipped. If nothing matches it returns null,
        // which the await lambdas treat as not ready yet.
        for (Fragment f : page.getSupportFragmentManager().getFragments())
            if (f instanceof GroupListFragment && f.getArguments() != null && f.getArguments().getSerializable("pCategory") instanceof ClassInfoBean
                    && ((ClassInfoBean) f.getArguments().getSerializable("pCategory")).getId().equals(category)) return (GroupListFragment) f;
        return null;
    }

    @Test
    public void searchListsTheGroupsNamedByTheWord() {
        long owner = api.seedUser("group-find-owner@example.com", "pw");
        // Only this group's name holds "Resin", so "PLA corner" is the control that must be left
        // out.
        api.seedGroup(owner, "Resin printing club", "SLA tips");
        api.seedGroup(owner, "PLA corner", "PLA only");

        GroupFindActivity page = open();
        EditText edit = page.findViewById(R.id.searchEdit);
        // Clicking the field first puts the page into search mode, which shows the result
        // container, as the close-button test also relies on.
        edit.performClick();
        edit.setText("Resin");
        // Submits the typed word.
        page.findViewById(R.id.searchButton).performClick();

        View container = page.findViewById(R.id.searchResultContainer);
        // The container becomes visible at once on the click, while the results arrive later.
        assertEquals(View.VISIBLE, container.getVisibility());
        Session.await(() -> {
            // The fragment is looked up again on every poll because it is placed in the container
            // only after the search runs.
            Fragment f = page.getSupportFragmentManager().findFragmentById(R.id.searchResultContainer);
            return f instanceof GroupListFragment && !((GroupListFragment) f).presenter.getGroups().isEmpty();
        });
        GroupListFragment result = (GroupListFragment) page.getSupportFragmentManager().findFragmentById(R.id.searchResultContainer);
        assertNotNull(result);
        List<String> names = new ArrayList<>();
        for (GroupInfoBean g : result.presenter.getGroups()) names.add(g.getName());
        assertEquals(List.of("Resin printing club"), names);
    }

    @Test
    public void theCloseButtonLeavesSearchMode() {
        GroupFindActivity page = open();
        // Entering search mode through the field click alone, with no word typed, is enough to
        // show the container.
        page.findViewById(R.id.searchEdit).performClick();
        View container = page.findViewById(R.id.searchResultContainer);
        assertEquals(View.VISIBLE, container.getVisibility());

        page.findViewById(R.id.closeSearchButton).performClick();
        // Close hides both the result container and the close button itself, so the page is back
        // in its normal state.
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.closeSearchButton).getVisibility());
    }
}
