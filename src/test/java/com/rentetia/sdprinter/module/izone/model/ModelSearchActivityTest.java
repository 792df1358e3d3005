/*
 * Seeds one user with three models and a second user, signs in as the second, and opens the first
 * user's zone page through the route navigator. It taps the zone's search, builds the model search
 * page from the intent that tap started, and drives it by typing keywords. After each search it
 * polls the main looper until the page's model list changes. It reads the names the list shows
 * through modelNames and the requests through the api's recorded calls.
 */
package com.rentetia.sdprinter.module.izone.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import androidx.fragment.app.Fragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.rentetia.model.bean.GroupModelSimpleBean;
import com.rentetia.modulemodel.module.minestorage.shared.ModelSharedListFragment;
import com.rentetia.sdprinter.R;
import com.rentetia.sdprinter.module.izone.IZoneActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;
import unnamed.RouteNavigator;

/**
 * The search on a user's home page (/user/zone) opens the zone's model search for that user; a keyword lists
 * that user's models whose name holds it, and a second search narrows the same model tab to the new keyword.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelSearchActivityTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own api with its own
     * seeded users and recorded calls.
     */
    private final ApiStandIn api = Session.startApi();

    /** The names in the search's model tab, once its page has been made. */
    private static List<String> modelNames(ModelSearchActivity page) {
        List<String> names = new ArrayList<>();
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            // Skips fragments of other types and fragments whose view is not made yet, so the list
            // stays empty until the model tab has drawn.
            if (!(f instanceof ModelSharedListFragment) || f.getView() == null) continue;
            // Names follow the adapter's order, which the exact list compared after the first
            // search depends on.
            for (Object m : ((BaseQuickAdapter<?, ?>) ((ModelSharedListFragment) f).getRecyclerView().getAdapter()).getData())
                names.add(((GroupModelSimpleBean<?>) m).getName());
        }
        // If more than one model tab had a view, their names would be joined in fragment order.
        return names;
    }

    @Test
    public void searchesTheModelsOfTheUserShown() {
        // Only ivy gets models, and two of the three names hold "Cable", so that search should
        // find exactly those two.
        long ivy = api.seedUser("search-ivy@example.com", "pw123456");
        api.seedUser("search-jon@example.com", "pw123456");
        api.seedModel(ivy, "Benchy in PETG", "0.16 mm");
        api.seedModel(ivy, "Cable clip", "PLA");
        api.seedModel(ivy, "Cable chain", "PETG");
        // Signing in as the other user means the search runs on someone else's zone, not the
        // signed-in user's own.
        Session.login("search-jon@example.com", "pw123456");

        Application app = RuntimeEnvironment.getApplication();
        // DRouter is set up before any route is opened, because the navigator's call goes through
        // it.
        DRouter.init(app);
        RouteNavigator.INSTANCE.openUserHome(app, String.valueOf(ivy));
        IZoneActivity zone = Robolectric.buildActivity(IZoneActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Waiting until the header shows "user" plus ivy's id means the zone has loaded that user
        // before search is tapped.
        Session.await(() -> zone.viewBinding.headerViewLayout.nameTv.getText().toString().equals("user" + ivy));
        zone.findViewById(R.id.searchIv).performClick();
        Intent started = shadowOf(zone).getNextStartedActivity();
        assertEquals(ModelSearchActivity.class.getName(), started.getComponent().getClassName());
        ModelSearchActivity page = Robolectric.buildActivity(ModelSearchActivity.class, started).setup().get();

        page.getBinding().searchBar.searchHintText.setText("Cable");
        page.getBinding().searchBar.tvSearch.performClick();
        Session.await(() -> {
            // Each pass moves the main looper on 100 ms so posted work and responses are handled
            // before the names are read again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return modelNames(page).size() == 2;
        });
        assertEquals(List.of("Cable chain", "Cable clip"), modelNames(page));
        List<JsonObject> asked = api.calls("api/cxy/v3/model/listSharePage");  // the zone's own tabs asked first
        assertEquals("Cable", asked.get(asked.size() - 1).get("ckeyword").getAsString());
        // The request must carry ivy's id as userId, which limits the search to the user shown
        // rather than the one signed in.
        assertEquals(ivy, asked.get(asked.size() - 1).get("userId").getAsLong());

        // A new keyword, sent from the keyboard's search key, reaches the model tab that is already there.
        page.getBinding().searchBar.searchHintText.setText("clip");
        // IME_ACTION_SEARCH goes through the field's editor-action handling, the same path as the
        // keyboard's search key.
        page.getBinding().searchBar.searchHintText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The wait ends only on the narrowed list; "clip" matches "Cable clip" but not "Cable
            // chain".
            return modelNames(page).equals(List.of("Cable clip"));
        });
        assertEquals(List.of("Cable clip"), modelNames(page));
    }
}
