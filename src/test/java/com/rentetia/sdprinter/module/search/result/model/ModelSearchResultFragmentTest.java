/*
 * Seeds models and searches them from the app's search page, then checks the model tab's results.
 * The test routes to /app/search, types a keyword and taps search. It then polls the main looper
 * until the model tab exists and its presenter holds rows. Because that tab is nested inside other
 * fragments, find walks the fragment tree depth-first. The like test reuses the same steps through
 * search and then taps the like control on the first result row.
 */
package com.rentetia.sdprinter.module.search.result.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.rentetia.sdprinter.R;
import com.rentetia.sdprinter.module.search.ui.SearchActivity;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;

/** A keyword typed on the search page lists, on its model tab (/app/modelSearch), the models that match it and no others. */
@RunWith(RobolectricTestRunner.class)
public class ModelSearchResultFragmentTest {
    /**
     * A new instance per test method gives each test its own api.
     */
    private final ApiStandIn api = Session.startApi();

    @Test
    public void aKeywordOnTheModelTabListsTheMatchingModels() {
        // Two of the three names hold "vase" ("Spiral vase", "Tall vase holder"); "Planetary gear"
        // does not, so it must not be listed.
        long author = api.seedUser("search-author@example.com", "pw");
        String vase = api.seedModel(author, "Spiral vase", "a twisted vase");
        String bigVase = api.seedModel(author, "Tall vase holder", "holds flowers");
        String gear = api.seedModel(author, "Planetary gear", "a gearbox");

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/app/search").start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class, started).setup().get();
        // Idling runs the work posted during setup, so the search field and button are ready
        // before use.
        shadowOf(Looper.getMainLooper()).idle();
        EditText input = page.findViewById(R.id.searchEt);
        input.setText("vase");
        page.findViewById(R.id.searchTv).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The tab is looked up again on each pass, because its fragment is created only after
            // the search starts.
            ModelSearchResultFragment models = find(page.getSupportFragmentManager());
            return models != null && !models.getPresenter().getDataList().isEmpty();
        });
        ModelSearchResultFragment models = find(page.getSupportFragmentManager());
        List<JsonObject> calls = api.calls("api/cxy/smart_search/v1/model");
        // The last smart_search call is checked, so earlier calls during setup do not matter.
        assertEquals("vase", calls.get(calls.size() - 1).get("keyword").getAsString());
        List<String> ids = models.getPresenter().getDataList().stream().map(m -> m.getId()).collect(Collectors.toList());
        assertEquals(2, ids.size());
        assertTrue(ids.contains(vase) && ids.contains(bigVase));
        // The gear model, whose name lacks the keyword, is left out.
        assertTrue(!ids.contains(gear));
        // The list shows them: the adapter holds the presenter's rows.
        assertEquals(2, models.getMAdapter().getData().size());
    }

    @Test
    public void aSignedInLikeOnAFoundModelIsSentAndShown() {
        long author = api.seedUser("like-author@example.com", "pw");
        String jar = api.seedModel(author, "Lidded jar", "a jar with a lid");
        api.seedUser("like-fan@example.com", "pw");
        // The like is sent by a signed-in user other than the author.
        Session.login("like-fan@example.com", "pw");
        ModelSearchResultFragment models = search("jar");
        assertEquals(1, models.getPresenter().getDataList().size());

        RecyclerView list = models.getRecyclerView();
        // RecyclerView creates and binds rows only during layout, so measuring and laying out at
        // 1080×1920 makes a row for the first result.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Adapter positions count header views first, so with one header the first model row is at
        // position 1.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(models.getMAdapter().getHeaderLayoutCount());
        row.itemView.findViewById(R.id.modelLikeActionLayout).performClick();
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Polls until at least one like request has been recorded.
            return !api.calls("api/cxy/v3/model/modelGroupLike").isEmpty();
        });
        // The only like sent is the first call recorded.
        JsonObject sent = api.calls("api/cxy/v3/model/modelGroupLike").get(0);
        assertEquals(jar, sent.get("id").getAsString());
        // The action is true for a like.
        assertTrue(sent.get("action").getAsBoolean());
        assertTrue(models.getPresenter().getDataList().get(0).isLike());
        // The presenter's row is updated as well: it is now liked and its count has gone to 1.
        assertEquals(1, models.getPresenter().getDataList().get(0).getLikeNum());
    }

    /**
     * Runs the same steps as the first test, with the keyword passed in, and returns the model tab
     * once it holds rows.
     */
    private static ModelSearchResultFragment search(String keyword) {
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/app/search").start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText input = page.findViewById(R.id.searchEt);
        input.setText(keyword);
        page.findViewById(R.id.searchTv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ModelSearchResultFragment models = find(page.getSupportFragmentManager());
            return models != null && !models.getPresenter().getDataList().isEmpty();
        });
        // The tab is looked up once more to return it; the wait above has already seen it with
        // rows.
        return find(page.getSupportFragmentManager());
    }

    /** The model tab sits a few fragments deep (result page, filter page, search list). */
    private static ModelSearchResultFragment find(FragmentManager fm) {
        // Each level is checked before its children, so the shallowest match in fragment order
        // wins.
        for (Fragment f : fm.getFragments()) {
            if (f instanceof ModelSearchResultFragment) return (ModelSearchResultFragment) f;
            // Only added fragments are searched deeper.
            if (f.isAdded()) {
                ModelSearchResultFragment inner = find(f.getChildFragmentManager());
                if (inner != null) return inner;
            }
        }
        // Returns null when no model tab exists yet, which the waits above treat as "not ready".
        return null;
    }
}
