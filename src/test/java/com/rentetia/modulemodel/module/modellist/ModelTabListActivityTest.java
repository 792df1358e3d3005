package com.rentetia.modulemodel.module.modellist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.didi.drouter.api.DRouter;
import com.rentetia.model.bean.GroupModelSimpleBean;
import com.rentetia.modulemodel.module.modellist.base.GroupModelListFragment;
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

/** J14: a model list page (/model/tabList, all categories) loads the models from the server, newest first. */
@RunWith(RobolectricTestRunner.class)
public class ModelTabListActivityTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void theAllModelsListShowsTheNewestModelFirst() {
        long author = api.seedUser("tablist-author@example.com", "pw");
        api.seedModel(author, "Older hinge", "first");
        api.seedModel(author, "Newest vase", "second");

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/model/tabList").putExtra("categoryId", "").start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ModelTabListActivity.class.getName(), started.getComponent().getClassName());
        ModelTabListActivity page = Robolectric.buildActivity(ModelTabListActivity.class, started).setup().get();

        // A first page kept from an earlier visit may show first; the server's page then replaces it.
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            List<String> names = names(page);
            return names.size() >= 2 && names.get(0).equals("Newest vase");
        });
        assertEquals(List.of("Newest vase", "Older hinge"), names(page).subList(0, 2));
    }

    private static List<String> names(ModelTabListActivity page) {
        GroupModelListFragment list = find(page.getSupportFragmentManager());
        BaseQuickAdapter<?, ?> adapter = list == null ? null : (BaseQuickAdapter<?, ?>) list.getRecyclerView().getAdapter();
        return adapter == null ? List.of() : adapter.getData().stream()
                .filter(m -> m instanceof GroupModelSimpleBean).map(m -> ((GroupModelSimpleBean<?>) m).getName()).collect(Collectors.toList());
    }

    /** The list sits inside the filter page, which the activity hosts. */
    private static GroupModelListFragment find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof GroupModelListFragment) return (GroupModelListFragment) f;
            GroupModelListFragment inner = f.isAdded() ? find(f.getChildFragmentManager()) : null;
            if (inner != null) return inner;
        }
        return null;
    }
}
