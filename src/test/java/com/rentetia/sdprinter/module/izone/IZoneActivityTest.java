package com.rentetia.sdprinter.module.izone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.didi.drouter.api.DRouter;
import com.rentetia.sdprinter.R;
import com.rentetia.baselibrary.model.bean.LoginOpenModeEnum;
import com.rentetia.m.group.model.GroupInfoBean;
import com.rentetia.m.group.module.grouplist.GroupListFragment;
import com.rentetia.model.bean.GroupModelSimpleBean;
import com.rentetia.modulemodel.module.minestorage.shared.ModelSharedListFragment;
import com.rentetia.modulemodel.module.modeldetail.ModelInfoActivity;
import com.rentetia.modulemodel.model.bean.TopicInfoBean;
import com.rentetia.modulemodel.module.topic.TopicListFragment;
import io.reactivex.disposables.CompositeDisposable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.ApiStandIn;
import standin.Session;
import unnamed.IZoneProfileViewModel;
import unnamed.IzoneHeaderBinding;
import unnamed.LoginManager;
import unnamed.ModelRepository;
import unnamed.RouteNavigator;

/**
 * A user's home page (/user/zone) shows the user's name and numbers from the server; following them from it;
 * its group tab (the routed /group/circle/list in the zone's pager) lists the groups of the user it shows, signed in
 * or out; OK on its block dialog blocks the user; a dark-mode switch over its collection tab; its model
 * tab that user's models, and its profile tab the representative works that user picked (a like on a work's card reaches the server and
 * shows on the card; a tap on the card opens the work); its topic tab, shown
 * for a user who made topics, lists that user's topics.
 */
@RunWith(RobolectricTestRunner.class)
public class IZoneActivityTest {
    private final ApiStandIn api = Session.startApi();

    private IZoneActivity openZone(long userId) {
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        // As an author's name opens it: the app's navigator routes /user/zone with the user's id.
        RouteNavigator.INSTANCE.openUserHome(app, String.valueOf(userId));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(IZoneActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(IZoneActivity.class, started).setup().get();
    }

    /** A finger's tap (down, up) on a view of the page. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1f, 1f, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The group list the zone's pager holds, once its page has been made. */
    private static GroupListFragment groupTab(IZoneActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof GroupListFragment && f.isResumed()) return (GroupListFragment) f;
        }
        return null;
    }

    /** The names in the zone's model tab, once its page has been made. */
    private static List<String> modelNames(IZoneActivity page) {
        List<String> names = new ArrayList<>();
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof ModelSharedListFragment) || f.getView() == null) continue;
            for (Object m : ((BaseQuickAdapter<?, ?>) ((ModelSharedListFragment) f).getRecyclerView().getAdapter()).getData())
                names.add(((GroupModelSimpleBean<?>) m).getName());
        }
        return names;
    }

    @Test
    public void showsTheUsersNameAndNumbersAndFollowsThem() {
        long me = api.seedUser("zone-me@example.com", "pw123456");
        long bob = api.seedUser("zone-bob@example.com", "pw123456");
        long carol = api.seedUser("zone-carol@example.com", "pw123456");
        api.seedFollow(carol, bob);
        api.seedFollow(bob, carol);
        Session.login("zone-me@example.com", "pw123456");

        IZoneActivity page = openZone(bob);
        IzoneHeaderBinding header = page.viewBinding.headerViewLayout;
        Session.await(() -> header.nameTv.getText().toString().equals("user" + bob));
        assertEquals("1", header.fansNumTv.getText().toString());
        assertEquals("1", header.followNumTv.getText().toString());

        // Another user's zone offers the follow button; a tap reaches the server.
        header.followBtn.performClick();
        Session.await(() -> api.follows(me).contains(bob));
        assertTrue(api.follows(me).contains(bob));
    }

    @Test
    public void groupPageListsTheGroupsOfTheUserShown() {
        long dan = api.seedUser("zone-dan@example.com", "pw123456");
        long eve = api.seedUser("zone-eve@example.com", "pw123456");
        api.seedGroup(eve, "Resin printing club", "SLA tips");
        api.seedGroup(dan, "Dan's PLA corner", "PLA only");
        Session.login("zone-dan@example.com", "pw123456");
        assertEquals(List.of("Resin printing club"), groupNames(eve));
        List<com.google.gson.JsonObject> asked = api.calls("api/cxy/group/ownerList");  // the stand-in is shared by the run's tests
        assertEquals(String.valueOf(eve), asked.get(asked.size() - 1).get("userId").getAsString());
    }

    @Test
    public void signedOutTheGroupPageListsTheGroupsOfTheUserShown() {
        long fox = api.seedUser("zone-fox@example.com", "pw123456");
        api.seedGroup(fox, "Fox's terrain tiles", "Tabletop");
        // signed out as the settings page does it (a test before may have signed in); the login page it opens is left
        LoginManager.INSTANCE.logout(RuntimeEnvironment.getApplication(), LoginOpenModeEnum.SPECIAL);
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(List.of("Fox's terrain tiles"), groupNames(fox));
    }

    /** The names in a user's zone's group tab, tapped as a user taps it: its pager shows the routed group list. */
    private List<String> groupNames(long userId) {
        IZoneActivity page = openZone(userId);
        Session.await(() -> page.indexOfTab(IZoneActivity.TAB.CIRCLE.getTag()) >= 0);
        int circle = page.indexOfTab(IZoneActivity.TAB.CIRCLE.getTag());
        tap(page.viewBinding.tabSegment.getAdapter().getViews().get(circle));
        assertEquals(circle, page.viewBinding.viewPager.getCurrentItem());
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            GroupListFragment shown = groupTab(page);
            return shown != null && !shown.presenter.getGroups().isEmpty();
        });
        List<String> names = new ArrayList<>();
        for (GroupInfoBean g : groupTab(page).presenter.getGroups()) names.add(g.getName());
        return names;
    }

    @Test
    public void okOnTheBlockDialogBlocksTheUser() {
        long me = api.seedUser("zone-blocker@example.com", "pw123456");
        long kim = api.seedUser("zone-kim@example.com", "pw123456");
        Session.login("zone-blocker@example.com", "pw123456");
        IZoneActivity page = openZone(kim);
        Session.await(() -> page.viewBinding.headerViewLayout.nameTv.getText().toString().equals("user" + kim));
        page.showMoreMenu();
        // the heading names whom it blocks; the message under it says what blocking does
        assertEquals("Block user" + kim + "?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.titleView)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.leftButton).performClick();  // OK
        Session.await(() -> api.blocked(me).contains(kim));
    }

    @Test
    public void aDarkModeSwitchOverTheZoneThrowsNothing() {
        long lee = api.seedUser("zone-lee@example.com", "pw123456");
        api.seedCollect(lee, api.seedModel(lee, "Night benchy", "a boat"));
        Session.login("zone-lee@example.com", "pw123456");
        List<Throwable> thrown = new ArrayList<>();
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> thrown.add(e));
        IZoneActivity page = openZone(lee);
        Session.await(() -> page.indexOfTab(IZoneActivity.TAB.COLLECT.getTag()) >= 0);
        page.selectTab(IZoneActivity.TAB.COLLECT.getTag());
        // the switch recreates the zone while its collected models still load
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        Thread.currentThread().setUncaughtExceptionHandler(null);
        assertTrue(String.valueOf(thrown), thrown.isEmpty());
    }

    @Test
    public void profileTabShowsTheRepresentativeWorksOfTheUserShown() throws InterruptedException {
        long fay = api.seedUser("zone-fay@example.com", "pw123456");
        api.seedUser("zone-gus@example.com", "pw123456");
        String benchy = api.seedModel(fay, "Benchy in PETG", "0.16 mm");
        api.seedModel(fay, "Cable clip", "PLA");
        // Fay picks her representative works as the model-pick page does.
        Session.login("zone-fay@example.com", "pw123456");
        AtomicReference<Integer> picked = new AtomicReference<>();
        new ModelRepository(new CompositeDisposable()).editRepresents(List.of(benchy), picked::set);
        Session.await(() -> picked.get() != null);
        Session.login("zone-gus@example.com", "pw123456");

        IZoneActivity page = openZone(fay);
        Session.await(() -> page.indexOfTab(IZoneActivity.TAB.MODEL.getTag()) >= 0);
        page.selectTab(IZoneActivity.TAB.MODEL.getTag());
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return modelNames(page).size() == 2;
        });
        assertEquals(List.of("Cable clip", "Benchy in PETG"), modelNames(page));
        Session.await(() -> page.indexOfTab(IZoneActivity.TAB.PROFILE.getTag()) >= 0);
        page.selectTab(IZoneActivity.TAB.PROFILE.getTag());
        IZoneProfileViewModel profile = new ViewModelProvider(page).get(IZoneProfileViewModel.class);
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return profile.modelListData().getValue() != null;
        });
        List<String> ids = new ArrayList<>();
        for (Object m : profile.modelListData().getValue()) ids.add(((GroupModelSimpleBean<?>) m).getId());
        assertEquals(List.of(benchy), ids);

        // Gus likes the work on its card: the server gets the like and the card's count shows it.
        View card = profileCard(page);
        card.findViewById(R.id.modelLikeActionLayout).performClick();
        Session.await(() -> api.calls("api/cxy/v3/model/modelGroupLike").size() == 1);
        assertEquals(benchy, api.calls("api/cxy/v3/model/modelGroupLike").get(0).get("id").getAsString());
        assertEquals("1", ((TextView) card.findViewById(R.id.tvCountTwo)).getText().toString());

        // Tapping the card opens the work's detail page (the list lets one tap through in 800 ms).
        Thread.sleep(800);
        card.performClick();
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(ModelInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(benchy, detail.getStringExtra("aRouterModelId"));
    }

    /** The first model card of the zone's profile tab, laid out as on a screen. */
    private static View profileCard(IZoneActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof IZoneProfileFragment)) continue;
            RecyclerView list = ((IZoneProfileFragment) f).getRecyclerView();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i).findViewById(R.id.modelLikeActionLayout) != null) return list.getChildAt(i);
            }
        }
        throw new AssertionError("no model card on the profile tab");
    }

    @Test
    public void topicTabListsTheTopicsOfTheUserShown() {
        long hal = api.seedUser("zone-hal@example.com", "pw123456");
        long ida = api.seedUser("zone-ida@example.com", "pw123456");
        api.seedUserTopic(hal, "Cosplay props", "Helmets and armour");
        api.seedUserTopic(hal, "Desk toys", "Fidgets");
        api.seedUserTopic(ida, "Garden tools", "Planters");
        Session.login("zone-ida@example.com", "pw123456");

        IZoneActivity page = openZone(hal);
        Session.await(() -> page.indexOfTab(IZoneActivity.TAB.TOPIC.getTag()) >= 0);
        page.selectTab(IZoneActivity.TAB.TOPIC.getTag());
        AtomicReference<TopicListFragment> tab = new AtomicReference<>();
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Fragment f : page.getSupportFragmentManager().getFragments())
                if (f instanceof TopicListFragment && f.isResumed()) tab.set((TopicListFragment) f);
            return tab.get() != null && tab.get().getViewModel().getTopicList().getValue() != null;
        });
        List<String> names = new ArrayList<>();
        for (TopicInfoBean t : tab.get().getViewModel().getTopicList().getValue()) names.add(t.getThematicName());
        assertEquals(List.of("Desk toys", "Cosplay props"), names);
    }

    @Test
    public void thePosterShowsTheUsersModelAndNumbers() {
        long hal = api.seedUser("zone-poster@example.com", "pw123456");
        for (int i = 0; i < 3; i++) {
            api.seedFollow(api.seedUser("zone-poster-fan" + i + "@example.com", "pw123456"), hal);
            api.seedPost(hal, "Print diary " + i, "notes");
        }
        api.seedModel(hal, "Poster benchy", "a boat");
        Session.login("zone-poster@example.com", "pw123456");

        // The share button's menu, its poster entry tapped: the poster lists the user's model and two of the numbers.
        IZoneActivity page = openZone(hal);
        Session.await(() -> page.viewBinding.headerViewLayout.nameTv.getText().toString().equals("user" + hal));
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.shareIv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView menu = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView2);
        menu.getChildAt(0).findViewById(R.id.itemLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView models = ShadowDialog.getLatestDialog().findViewById(R.id.modelRecyclerView);
        RecyclerView numbers = ShadowDialog.getLatestDialog().findViewById(R.id.userDataRecyclerView);
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return models.getChildCount() > 0 && numbers.getChildCount() > 1;
        });
        assertEquals("Poster benchy", ((TextView) models.getChildAt(0).findViewById(R.id.modelName)).getText().toString());
        assertEquals("3", ((TextView) numbers.getChildAt(0).findViewById(R.id.numTv)).getText().toString());
    }
}
