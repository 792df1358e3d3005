/*
 * Each test seeds users and models on the per-test API, signs in, then opens the page through the
 * router and drives it through its views. `privateModel` seeds a model and then marks it unshared.
 * `open` resolves the route to the activity and builds it. `names` reads the list presenter's
 * items. List loading and deletes are asynchronous, so every check polls with Session.await until
 * the expected state appears.
 */
package com.rentetia.modulemodel.module.selfmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rentetia.model.bean.GroupModelSimpleBean;
import com.rentetia.modulemodel.R;
import java.util.ArrayList;
import java.util.List;
import android.os.Looper;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.ApiStandIn;
import standin.Session;
import unnamed.MessageDialog2;

/**
 * The own-use models page (/model/selfModel) lists the signed-in user's models that are not shared, and no one
 * else's; in edit mode the ticked ones are deleted on the server and leave the list; the end of the list loads the
 * next page.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfModelActivityTest {
    /**
     * JUnit 4 builds a new test instance for each test method, so each test starts its own API
     * with no data left from another test.
     */
    private final ApiStandIn api = Session.startApi();

    private String privateModel(long owner, String name) {
        // The plain seed gives a model that the first test expects to stay off the list; the field
        // override below is what makes it own-use.
        String id = api.seedModel(owner, name, "kept for printing");
        JsonObject notShared = new JsonObject();
        notShared.addProperty("isShared", false);
        api.seedModelFields(id, notShared);
        return id;
    }

    private static List<String> names(SelfModelListFragment list) {
        List<String> out = new ArrayList<>();
        // Reads the presenter's items rather than the adapter, casting each one to a bean; any
        // other item type would throw ClassCastException.
        for (MultiItemEntity o : list.getModelPresenter().getItems()) out.add(((GroupModelSimpleBean<?>) o).getName());
        return out;
    }

    private static SelfModelActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/model/selfModel").start(app);
        // Robolectric records the route's intent instead of launching it, so the intent is taken
        // here and checked before the activity is built from it.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SelfModelActivity.class.getName(), started.getComponent().getClassName());
        // setup() runs the create, start and resume steps, which is when the page starts loading
        // its list.
        return Robolectric.buildActivity(SelfModelActivity.class, started).setup().get();
    }

    @Test
    public void listsMyUnsharedModelsAndDeletesTheTickedOnes() {
        long me = api.seedUser("self-alice@example.com", "pw");
        long bob = api.seedUser("self-bob@example.com", "pw");
        String spool = privateModel(me, "Spool holder");
        api.seedModel(me, "Shared benchy", "public");
        // The three seeds give one case each: Alice's private model is listed, while Alice's
        // shared model and Bob's private model are not.
        privateModel(bob, "Bob's clip");
        Session.login("self-alice@example.com", "pw");

        SelfModelActivity page = open();
        SelfModelListFragment list = page.getListFragment();
        // The first load is asynchronous, so the test waits for a non-empty list before comparing
        // the names.
        Session.await(() -> !names(list).isEmpty());
        assertEquals(List.of("Spool holder"), names(list));

        // Edit, tick all, delete and confirm: the server is asked to delete the ticked model.
        page.findViewById(R.id.mModelTvEdit).performClick();
        page.findViewById(R.id.mModelIvSelectAll).performClick();
        page.findViewById(R.id.mModelTvDelete).performClick();
        Session.await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog2 && ShadowDialog.getLatestDialog().isShowing());
        ((MessageDialog2) ShadowDialog.getLatestDialog()).getBinding().rightButton.performClick();
        // The delete is sent asynchronously after the confirm, so the test waits until the
        // endpoint has been called.
        Session.await(() -> !api.calls("api/cxy/v3/model/modelGroupDeleteMany").isEmpty());
        List<String> sent = new ArrayList<>();
        for (JsonElement e : api.calls("api/cxy/v3/model/modelGroupDeleteMany").get(0).getAsJsonArray("ids")) sent.add(e.getAsString());
        assertEquals(List.of(spool), sent);
        // Both the presenter's items and the adapter's data must empty, so the page view and its
        // backing list stay in step.
        Session.await(() -> names(list).isEmpty());
        assertTrue(page.getListFragment().mAdapter.getData().isEmpty());
    }

    @Test
    public void theEndOfTheListLoadsTheNextPage() {
        long me = api.seedUser("self-carol@example.com", "pw");
        // Twenty models against a first page of 16 (checked below) leave 4 for the next page, so
        // the list reaches 16 + 4 = 20.
        for (int i = 0; i < 20; i++) privateModel(me, "Part " + i);
        Session.login("self-carol@example.com", "pw");

        SelfModelListFragment list = open().getListFragment();
        Session.await(() -> names(list).size() == 16);
        list.getRefreshLayout().autoLoadMore();
        // Each poll advances the main looper by 100 ms so that delayed work posted by the
        // load-more can run.
        Session.await(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); return names(list).size() == 20; });
    }
}
