package com.rentetia.modulemodel.module.printserver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.modulemodel.R;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import standin.ApiStandIn;
import standin.Session;

/**
 * The print service's model pick pages, shown in the common page (no page of the tree adds them): the upload
 * page lists the user's own models and no one else's, and the search results page the models a keyword finds; a
 * model tapped opens the add-model page (/model/addModel) for it, for the page's result.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintUploadFragmentTest {
    private final ApiStandIn api = Session.startApi();

    /** A model with one printable file, as its owner published it. */
    private String model(long owner, String name) {
        String id = api.seedModel(owner, name, "for the printer");
        JsonObject file = new JsonObject();
        file.addProperty("id", name + "-f1");
        file.addProperty("fileName", name);
        file.addProperty("encryptState", 3);
        JsonArray files = new JsonArray();
        files.add(file);
        JsonObject fields = new JsonObject();
        fields.add("modelList", files);
        fields.addProperty("modelCount", 1);
        api.seedModelFields(id, fields);
        return id;
    }

    private static <T extends Fragment> T show(Class<T> page) {
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        CommonActivity.startFromContext(app, "Print", page, null, -1, false, null, false);
        CommonActivity host = Robolectric.buildActivity(CommonActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        return page.cast(host.getSupportFragmentManager().findFragmentByTag(page.getName()));
    }

    /** Taps the row's card as the user would, and returns the page the pick opened. */
    private static ShadowActivity.IntentForResult pick(Fragment page, RecyclerView list, int row) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowActivity host = shadowOf(page.requireActivity());
        // The common page's own start is recorded too; only what the tap starts is wanted.
        while (host.getNextStartedActivityForResult() != null) {
        }
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.modelItemLayout).performClick();
        Session.await(() -> host.peekNextStartedActivityForResult() != null);
        return host.getNextStartedActivityForResult();
    }

    @Test
    public void uploadPageListsTheUsersModelsAndAPickOpensTheAddModelPage() {
        long me = api.seedUser("pu-dan@example.com", "pw");
        long erin = api.seedUser("pu-erin@example.com", "pw");
        String mine = model(me, "Phone stand");
        model(erin, "Erin's vase");
        Session.login("pu-dan@example.com", "pw");

        PrintUploadFragment page = show(PrintUploadFragment.class);
        Session.await(() -> page.getPresenter().getItems().size() == 1);
        assertEquals(mine, page.getPresenter().getItems().get(0).getId());

        ShadowActivity.IntentForResult opened = pick(page, page.getRecyclerView(), 0);
        assertEquals(AddModelListActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(mine, opened.intent.getSerializableExtra("modelId"));
        assertEquals(111, opened.requestCode);
    }

    @Test
    public void searchResultsListWhatTheKeywordFindsAndAPickOpensTheAddModelPage() {
        long me = api.seedUser("ps-fay@example.com", "pw");
        long erin = api.seedUser("ps-gus@example.com", "pw");
        model(me, "Cable clip");
        String gear = model(erin, "Gear box");
        Session.login("ps-fay@example.com", "pw");

        PrintModelSearchResultFragment page = show(PrintModelSearchResultFragment.class);
        Bundle keyword = new Bundle();
        keyword.putString("keyword", "gear");
        page.receiveMessage(keyword);
        Session.await(() -> page.getPresenter().getItems().size() == 1);
        assertEquals(gear, page.getPresenter().getItems().get(0).getId());

        ShadowActivity.IntentForResult opened = pick(page, page.getRecyclerView(), 0);
        assertEquals(AddModelListActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(gear, opened.intent.getSerializableExtra("modelId"));
    }
}
