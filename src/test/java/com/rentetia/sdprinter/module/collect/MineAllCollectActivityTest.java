package com.rentetia.sdprinter.module.collect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rentetia.model.bean.GroupModelSimpleBean;
import com.rentetia.modulemodel.module.minestorage.collection.ModelCollectedListFragment;
import com.rentetia.sdprinter.R;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.ApiStandIn;
import standin.Session;

/** J19: "my favourites" opens on its model tab, which lists the models the user collected; its search box narrows them. */
@RunWith(RobolectricTestRunner.class)
public class MineAllCollectActivityTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void theModelTabListsTheCollectedModels() {
        MineAllCollectActivity page = openAsReaderOf("fav", "Cable clip", "Desk hook");
        ModelCollectedListFragment list = modelTab(page);
        awaitNames(list, List.of("Desk hook", "Cable clip"));
    }

    @Test
    public void aKeywordNarrowsTheCollectedModels() {
        MineAllCollectActivity page = openAsReaderOf("favsearch", "Spool holder", "Filament clip");
        ModelCollectedListFragment list = modelTab(page);
        awaitNames(list, List.of("Filament clip", "Spool holder"));

        ((EditText) page.findViewById(R.id.m_cs_print_et_search)).setText("spool");
        page.findViewById(R.id.searchBtn).performClick();
        awaitNames(list, List.of("Spool holder"));
    }

    /** A reader who collected the two named models (and not a third of the same author) opens the page. */
    private MineAllCollectActivity openAsReaderOf(String who, String first, String second) {
        long author = api.seedUser(who + "-author@example.com", "pw");
        long me = api.seedUser(who + "-reader@example.com", "pw");
        api.seedCollect(me, api.seedModel(author, first, "collected"));
        api.seedCollect(me, api.seedModel(author, second, "collected"));
        api.seedModel(author, "Phone stand", "not collected");
        Session.login(who + "-reader@example.com", "pw");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MineAllCollectActivity.Launcher.launch(host, null, null);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(MineAllCollectActivity.class.getName(), started.getComponent().getClassName());
        MineAllCollectActivity page = Robolectric.buildActivity(MineAllCollectActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static ModelCollectedListFragment modelTab(MineAllCollectActivity page) {
        return (ModelCollectedListFragment) page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ModelCollectedListFragment).findFirst().get();
    }

    /** The list loads through its pull-to-refresh, which runs on the looper's clock. */
    private static void awaitNames(ModelCollectedListFragment list, List<String> expected) {
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return expected.equals(names(list));
        });
    }

    private static List<String> names(ModelCollectedListFragment list) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getRecyclerView().getAdapter();
        return adapter == null ? List.of() : adapter.getData().stream()
                .map(m -> ((GroupModelSimpleBean<?>) m).getName()).collect(Collectors.toList());
    }
}
