/*
 * Opens an anthology the way a route link does and checks what the detail page shows. Two users
 * are seeded, the anthology belongs to one and the other is logged in, so the page is viewed by a
 * reader rather than the owner. The page is reached through DRouter with only the anthology id,
 * then built from the intent Robolectric recorded. The test waits for the title, checks the
 * product link row and that the detail endpoint was called once for this id. Last, it reaches the
 * embedded post list's presenter to confirm the anthology's single post is listed.
 */
package com.rentetia.m.group.module.anthology;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rentetia.m.group.R;
import com.rentetia.m.group.model.PostDetailInfo;
import com.rentetia.m.group.module.postlist.PostListFragment;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;
import unnamed.BlogListPresenter;

/** An anthology opened by its id (/anthology/detail) loads from the server, shows its name, its product links and lists its posts. */
@RunWith(RobolectricTestRunner.class)
public class AnthologyDetailActivityTest {
    /**
     * JUnit builds a new instance for each test method, so startApi runs once per test.
     */
    private final ApiStandIn api = Session.startApi();

    @Test
    public void showsTheAnthologyLoadedByItsIdWithItsPosts() {
        long owner = api.seedUser("anthology-owner@example.com", "pw");
        api.seedUser("anthology-reader@example.com", "pw");
        String anthology = api.seedAnthology(owner, "Resin lamps", "Lamps printed in resin");
        api.seedAnthologyPost(owner, anthology, "Moon lamp in clear resin");
        JsonObject product = new JsonObject();
        product.addProperty("productId", "p1");
        JsonArray links = new JsonArray();
        JsonObject link = new JsonObject();
        link.addProperty("id", "l1");
        link.addProperty("name", "Resin kit");
        links.add(link);
        product.add("productLinks", links);
        // Attaches the product fields to the anthology, so the detail answer carries one product
        // link named "Resin kit" for the assertion below.
        api.seedAnthologyFields(anthology, product);
        // A post by the same owner that is not in the anthology; the final list check proves the
        // posts are filtered by anthology and not by author.
        api.seedPost(owner, "Benchy in PLA", "not in the anthology");
        Session.login("anthology-reader@example.com", "pw");

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        // Started from the application context, so the start is recorded on the application's
        // shadow, where the next line reads it.
        DRouter.build("/anthology/detail").putExtra("id", anthology).start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AnthologyDetailActivity.class.getName(), started.getComponent().getClassName());
        AnthologyDetailActivity page = Robolectric.buildActivity(AnthologyDetailActivity.class, started).setup().get();

        // The title holds the name only once the detail load has finished, so it marks that the
        // server answer arrived.
        Session.await(() -> page.getTitleBar().getTitleTv().getText().toString().contains("Resin lamps"));
        // Idling lets the product link RecyclerView lay out its rows; without it getChildAt(0) can
        // be null.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView productLinks = page.findViewById(R.id.productLinkRv);
        assertEquals("Resin kit", ((TextView) productLinks.getChildAt(0)).getText().toString());
        // Exactly one detail call carrying this id shows the page loaded the anthology once, by
        // the id it was given.
        assertEquals(1, api.calls("api/cxy/v2/anthology/detail").stream()
                .filter(c -> anthology.equals(c.get("id").getAsString())).count());

        // findFirst().get() throws if no PostListFragment is attached, failing the test there
        // instead of later.
        BlogListPresenter posts = (BlogListPresenter) ((PostListFragment) page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PostListFragment).findFirst().get()).getPresenter();
        Session.await(() -> !posts.getPostList().isEmpty());
        List<String> titles = new ArrayList<>();
        for (PostDetailInfo p : posts.getPostList()) titles.add(p.getPost().getTitle());
        assertEquals(List.of("Moon lamp in clear resin"), titles);
    }
}
