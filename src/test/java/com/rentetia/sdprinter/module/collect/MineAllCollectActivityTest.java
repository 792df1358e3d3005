/*
 * Tests the favourites screen against an API seeded per test. A helper seeds an author, a reader,
 * collections and a folder, signs the reader in and opens the screen through its Launcher from a
 * plain host activity. Tab fragments are looked up by type in the activity's fragment manager.
 * Lists are read through their adapters, view models or presenter while the main looper is idled
 * in 100 ms steps until the expected content appears. Rows that must be tapped are first measured
 * and laid out at 1080×1920, so the RecyclerView has created their view holders.
 */
package com.rentetia.sdprinter.module.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment;
import com.rentetia.m.group.model.AnthologyBean;
import com.rentetia.m.group.model.PostDetailInfo;
import com.rentetia.m.group.module.anthology.AnthologyListFragment;
import com.rentetia.m.group.module.postlist.PostListFragment;
import com.rentetia.model.bean.GroupModelSimpleBean;
import com.rentetia.modulemodel.model.bean.TopicInfoBean;
import com.rentetia.modulemodel.model.bean.ModelFolderBean;
import com.rentetia.modulemodel.module.minestorage.collection.FolderCollectModelListFragment;
import com.rentetia.modulemodel.module.minestorage.collection.ModelCollectedListFragment;
import com.rentetia.modulemodel.module.topic.TopicListFragment;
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
import unnamed.BlogListPresenter;

/**
 * "my favourites" opens on its model tab, which lists the user's collection folders (a folder opens its page) and
 * the models the user collected; its search box narrows the models.
 * Its topic, post and anthology tabs list the topics, posts and anthologies the user collected.
 */
@RunWith(RobolectricTestRunner.class)
public class MineAllCollectActivityTest {
    /**
     * A new test instance per method gives each test its own started API.
     */
    private final ApiStandIn api = Session.startApi();

    @Test
    public void theModelTabListsTheFoldersThenTheCollectedModels() {
        MineAllCollectActivity page = openAsReaderOf("fav", "Cable clip", "Desk hook");
        // the tabs' names are drawn in a colour of the theme
        QMUISmoothTagSegment tabs = page.findViewById(R.id.tabSegment);
        // The check only requires that the resolved normal colour is not 0, fully transparent
        // black.
        assertNotEquals(0, tabs.getTab(0).getNormalColor(tabs));
        ModelCollectedListFragment list = modelTab(page);
        // The folder row comes first, then the models with the second seeded one ahead of the
        // first; the uncollected model must be absent.
        awaitNames(list, List.of("Desk", "Desk hook", "Cable clip"));

        // a folder opens its own page, which lists the models filed in it
        RecyclerView rows = list.getRecyclerView();
        // RecyclerView creates view holders only during layout, so without this measure and layout
        // findViewHolderForAdapterPosition would return null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // Position 0 is the folder row, and its itemDirectoryCl view takes the click.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemDirectoryCl).performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        // The folder page is a CommonActivity whose current fragment is the folder's model list.
        CommonActivity folder = Robolectric.buildActivity(CommonActivity.class, opened).setup().get();
        FolderCollectModelListFragment desk = (FolderCollectModelListFragment) folder.getCurrentFragment();
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Only the model filed in Desk may be listed, which shows the folder page is not the
            // whole collection.
            return desk.getAdapter().getData().size() == 1
                    && ((GroupModelSimpleBean<?>) desk.getAdapter().getData().get(0)).getName().equals("Desk hook");
        });
    }

    @Test
    public void aKeywordNarrowsTheCollectedModels() {
        MineAllCollectActivity page = openAsReaderOf("favsearch", "Spool holder", "Filament clip");
        ModelCollectedListFragment list = modelTab(page);
        awaitNames(list, List.of("Desk", "Filament clip", "Spool holder"));

        ((EditText) page.findViewById(R.id.m_cs_print_et_search)).setText("spool");
        page.findViewById(R.id.searchBtn).performClick();
        awaitNames(list, List.of("Desk", "Spool holder"));
    }

    @Test
    public void theOtherTabsListTheCollectedTopicsPostsAndAnthologies() {
        // Each kind of content gets one collected and one uncollected item, so one row per tab
        // also shows the uncollected item was left out.
        long author = api.seedUser("favall-author@example.com", "pw");
        long me = api.seedUser("favall-reader@example.com", "pw");
        api.seedCollectContent(me, api.seedTopic("Desk toys", "Small prints"));
        api.seedTopic("Garden tools", "not collected");
        api.seedCollectContent(me, api.seedPost(author, "Benchy in silk PLA", "collected"));
        api.seedPost(author, "Calibration cube", "not collected");
        api.seedCollectContent(me, api.seedAnthology(author, "Resin lamps", "collected"));
        api.seedAnthology(author, "Vases", "not collected");
        Session.login("favall-reader@example.com", "pw");
        MineAllCollectActivity page = open();

        // All three tab fragments are already added without switching tabs; tab would throw
        // NoSuchElementException if one were not.
        TopicListFragment topics = tab(page, TopicListFragment.class);
        PostListFragment posts = tab(page, PostListFragment.class);
        AnthologyListFragment anthologies = tab(page, AnthologyListFragment.class);
        // The three lists load on their own, so one condition waits for all of them; topics and
        // anthologies come from LiveData values that stay null until loaded, and the posts come
        // from the presenter's list.
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            List<TopicInfoBean> t = topics.getViewModel().getTopicList().getValue();
            List<PostDetailInfo> p = ((BlogListPresenter) posts.getPresenter()).getPostList();
            List<AnthologyBean> a = anthologies.getViewModel().getList().getValue();
            return t != null && t.size() == 1 && t.get(0).getThematicName().equals("Desk toys")
                    && p.size() == 1 && p.get(0).getPost().getTitle().equals("Benchy in silk PLA")
                    && a != null && a.size() == 1 && a.get(0).getName().equals("Resin lamps");
        });
        // The topic row shows the topic's name.
        RecyclerView list = topics.getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The topic row puts the topic's name in the view with id timeText.
        TextView name = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.timeText);
        assertEquals("Desk toys", name.getText().toString());
    }

    /** A reader who collected the two named models (and not a third of the same author), the second also in a folder "Desk" of theirs, opens the page. */
    private MineAllCollectActivity openAsReaderOf(String who, String first, String second) {
        // The who prefix keeps the accounts seeded by different tests apart.
        long author = api.seedUser(who + "-author@example.com", "pw");
        long me = api.seedUser(who + "-reader@example.com", "pw");
        // The first model is only collected, while the second is collected and also filed in Desk,
        // which leaves the folder holding one model.
        api.seedCollect(me, api.seedModel(author, first, "collected"));
        String filed = api.seedModel(author, second, "collected");
        api.seedCollect(me, filed);
        api.seedCollectFolder(me, "Desk", filed);
        // A third model by the same author, never collected, shows the list is not simply all of
        // the author's models.
        api.seedModel(author, "Phone stand", "not collected");
        Session.login(who + "-reader@example.com", "pw");
        return open();
    }

    private static MineAllCollectActivity open() {
        // A plain started Activity acts as the caller, so the Launcher's intent can be read from
        // its shadow and checked before the page is built from it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MineAllCollectActivity.Launcher.launch(host, null, null);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(MineAllCollectActivity.class.getName(), started.getComponent().getClassName());
        MineAllCollectActivity page = Robolectric.buildActivity(MineAllCollectActivity.class, started).setup().get();
        // Idling runs the work posted during setup before the page is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static ModelCollectedListFragment modelTab(MineAllCollectActivity page) {
        return tab(page, ModelCollectedListFragment.class);
    }

    private static <T> T tab(MineAllCollectActivity page, Class<T> type) {
        // Returns the first added fragment of the given type; get throws if none is added.
        return type.cast(page.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    /** The list loads through its pull-to-refresh, which runs on the looper's clock. */
    private static void awaitNames(ModelCollectedListFragment list, List<String> expected) {
        // Each try advances the looper clock 100 ms so the refresh's delayed steps can run.
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return expected.equals(names(list));
        });
    }

    private static List<String> names(ModelCollectedListFragment list) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getRecyclerView().getAdapter();
        // A list with no adapter yet reads as empty, so the wait keeps trying; folder rows give
        // the folder's name and every other item is cast to GroupModelSimpleBean.
        return adapter == null ? List.of() : adapter.getData().stream()
                .map(m -> m instanceof ModelFolderBean ? ((ModelFolderBean) m).getName() : ((GroupModelSimpleBean<?>) m).getName())
                .collect(Collectors.toList());
    }
}
