/*
 * Robolectric tests for the community groups feed and for one group's post list. Both are hosted
 * in CommonActivity by route path, and their fragment is found using that route as the tag. Each
 * test seeds users, groups, posts or comments, signs in, opens a page, then polls the presenter's
 * data or the rendered row views with Session.await. Other tests cover these paths: a follow made
 * through UserRepository reaching the feed's copy of the author, the like button posting to
 * api/cxy/post/operating, and a post viewed and commented showing those counts. The last path is a
 * post deleted from its row menu and confirmation dialog disappearing from the list and from a
 * freshly opened one.
 */
package com.rentetia.m.group.module.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.didi.drouter.api.DRouter;
import com.google.gson.Gson;
import com.rentetia.account.model.SimpleUserInfo;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.m.group.R;
import com.rentetia.m.group.model.BlogFromType;
import com.rentetia.group.model.SimplePostInfo;
import com.rentetia.m.group.model.PostDetailInfo;
import com.rentetia.m.group.module.post.PostDetailActivity;
import com.rentetia.m.group.module.postlist.PostListFragment;
import java.util.ArrayList;
import java.util.List;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.ApiStandIn;
import standin.Session;
import unnamed.BlogListPresenter;
import unnamed.MessageDialog2;
import unnamed.RelationshipUtil;
import unnamed.UserRepository;

/**
 * The groups tab of the community feed (/group/home) lists the posts of the groups one has joined; a group's
 * post list (/group/postList, as the group page embeds it) lists only that group's posts, and one's own post deleted
 * from its menu is gone from the list and from the server. A post's row shows its views and its comments.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleHomeListFragmentTest {
    /**
     * JUnit creates a new test instance per test, so each test seeds its own api.
     */
    private final ApiStandIn api = Session.startApi();

    @Test
    public void listsThePostsOfMyGroups() {
        long me = api.seedUser("feed-alice@example.com", "pw");
        long bob = api.seedUser("feed-bob@example.com", "pw");
        // Only this group is owned by the signed-in user. Posts in the other group must not reach
        // the feed even though both posts are written by the same author.
        String mine = api.seedGroup(me, "Resin corner", "resin printing");
        String other = api.seedGroup(bob, "Laser cutters", "not 3D printing");
        // a long article with one picture, shown in the article row
        api.seedGroupPost(bob, mine, "Wash and cure tips", "IPA twice, then cure", 4, "https://cdn.example.com/cure.jpg");
        api.seedGroupPost(bob, other, "Plywood settings", "speed 10");
        // Signs in only after seeding, since the feed lists the signed-in user's groups.
        Session.login("feed-alice@example.com", "pw");

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        Bundle args = new Bundle();
        // FromHome under "key_params_from" selects the feed variant of the list. The route
        // "/group/home" given to startFromContext is also the tag used to look the fragment up.
        args.putSerializable("key_params_from", BlogFromType.FromHome);
        CommonActivity.startFromContext(app, "", "/group/home", args, -1, false, null, false);
        Intent started = shadowOf(app).getNextStartedActivity();
        CommonActivity host = Robolectric.buildActivity(CommonActivity.class, started).setup().get();
        CircleHomeListFragment feed = (CircleHomeListFragment) host.getSupportFragmentManager().findFragmentByTag("/group/home");

        // The data list can hold other MultiItemEntity kinds besides posts, so the wait and the
        // title check both filter for PostDetailInfo.
        Session.await(() -> feed.getPresenter().getDataList().stream().anyMatch(e -> e instanceof PostDetailInfo));
        List<String> titles = new ArrayList<>();
        for (MultiItemEntity e : feed.getPresenter().getDataList())
            if (e instanceof PostDetailInfo) titles.add(((PostDetailInfo) e).getPost().getTitle());
        assertEquals(List.of("Wash and cure tips"), titles);
        // The presenter's data can arrive before the RecyclerView binds a row, so this waits for
        // the row's content view to exist before reading it.
        Session.await(() -> host.findViewById(R.id.m_group_tv_content) != null);
        assertEquals("Wash and cure tips", ((TextView) host.findViewById(R.id.m_group_tv_content)).getText().toString());
    }

    @Test
    public void followingAnAuthorShowsOnTheirPostsInTheFeed() {
        long me = api.seedUser("feed-erin@example.com", "pw");
        long bob = api.seedUser("feed-frank@example.com", "pw");
        String mine = api.seedGroup(me, "Resin corner", "resin printing");
        api.seedGroupPost(bob, mine, "Wash and cure tips", "IPA twice, then cure");
        Session.login("feed-erin@example.com", "pw");
        CircleHomeListFragment feed = openGroupsFeed();
        Session.await(() -> feed.getPresenter().getDataList().stream().anyMatch(e -> e instanceof PostDetailInfo));
        // Captures the author object held by the feed's first post.
        SimpleUserInfo author = firstPost(feed).getPost().getAuthorUserInfo();

        // as a user page's follow button does, on its own copy of the author
        new UserRepository().followUser(new Gson().fromJson(new Gson().toJson(author), SimpleUserInfo.class), true, null);
        // firstPost is called again on each poll, so a post entry that has been replaced in the
        // list is still seen.
        Session.await(() -> RelationshipUtil.INSTANCE.isLeftRelation(firstPost(feed).getPost().getAuthorUserInfo().getRelationship()));
    }

    @Test
    public void aFeedRowShowsItsAuthorAndTimeAndLikesByItsLikeButton() {
        long me = api.seedUser("feed-gina@example.com", "pw");
        long bob = api.seedUser("feed-hugo@example.com", "pw");
        String mine = api.seedGroup(me, "Resin corner", "resin printing");
        api.seedGroupPost(bob, mine, "Wash and cure tips", "IPA twice, then cure");
        Session.login("feed-gina@example.com", "pw");
        CircleHomeListFragment feed = openGroupsFeed();
        // likeLayer exists only once a post row is bound, so its presence means the row can be
        // inspected.
        Session.await(() -> feed.requireView().findViewById(R.id.likeLayer) != null);
        // findViewById returns the first matching row, and with one seeded post that row belongs
        // to it.
        View row = feed.requireView().findViewById(R.id.circlePostLayout);
        String author = firstPost(feed).getPost().getAuthorUserInfo().getNickName();
        assertEquals(author, ((TextView) row.findViewById(R.id.cAuthorNameTv)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.cPostSendTimeTv).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.cPostMenuIv).getVisibility());

        // Counts earlier operating calls first, so the await waits for a new call rather than
        // passing on old ones.
        int before = api.calls("api/cxy/post/operating").size();
        row.findViewById(R.id.likeLayer).performClick();
        Session.await(() -> api.calls("api/cxy/post/operating").size() > before);
        // The like count shown in the row is expected to read "1" after a single tap.
        assertEquals("1", ((TextView) row.findViewById(R.id.likeNumTv)).getText().toString());
        List<com.google.gson.JsonObject> sent = api.calls("api/cxy/post/operating");
        assertEquals(firstPost(feed).getPost().getId(), sent.get(sent.size() - 1).get("id").getAsString());
        // The newest recorded request must carry this post's id and action 1.
        assertEquals(1, sent.get(sent.size() - 1).get("action").getAsInt());
    }

    /** A post read (its page opened) and commented shows its views and its comment in its feed row. */
    @Test
    public void aFeedRowShowsItsViewsAndComments() {
        long me = api.seedUser("feed-ivy@example.com", "pw");
        long bob = api.seedUser("feed-jon@example.com", "pw");
        // The group is owned by the signed-in user, so a post in it shows in that user's feed.
        String post = api.seedGroupPost(bob, api.seedGroup(me, "Resin corner", "resin printing"), "Wash and cure tips", "IPA twice");
        api.seedComment(bob, post, "Cure for four minutes");
        Session.login("feed-ivy@example.com", "pw");
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        SimplePostInfo<SimpleUserInfo> read = new SimplePostInfo<>();
        read.setId(post);
        // The SimplePostInfo carries only the post's id, and that is all the detail page is given
        // to load it.
        DRouter.build("/group/detail").putExtra("postInfo", read).start(app);
        Robolectric.buildActivity(PostDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // Waits until the detail endpoint has been called once. The view count asserted below is
        // expected to be 1 after this one request.
        Session.await(() -> !api.calls("api/cxy/v2/ugc/detail").isEmpty());

        CircleHomeListFragment feed = openGroupsFeed();
        // m_group_tv_msg_1 exists only when a comment line is bound, so waiting on it also waits
        // for the comments to load.
        Session.await(() -> feed.requireView().findViewById(R.id.m_group_tv_msg_1) != null);
        View row = feed.requireView().findViewById(R.id.circlePostLayout);
        assertEquals("1", ((TextView) row.findViewById(R.id.pvNumTv)).getText().toString());
        assertEquals("Cure for four minutes", ((TextView) row.findViewById(R.id.m_group_tv_msg_1)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.m_group_tv_msg_1).getVisibility());
    }

    /**
     * Repeats the feed-opening steps of the first test: CommonActivity is started on the
     * "/group/home" route with FromHome, and the fragment is returned by that route tag.
     */
    private static CircleHomeListFragment openGroupsFeed() {
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        Bundle args = new Bundle();
        args.putSerializable("key_params_from", BlogFromType.FromHome);
        CommonActivity.startFromContext(app, "", "/group/home", args, -1, false, null, false);
        CommonActivity host = Robolectric.buildActivity(CommonActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        return (CircleHomeListFragment) host.getSupportFragmentManager().findFragmentByTag("/group/home");
    }

    /**
     * Returns the first PostDetailInfo in the feed's data, or null when there is none yet. Callers
     * await a post before using it.
     */
    private static PostDetailInfo firstPost(CircleHomeListFragment feed) {
        for (MultiItemEntity e : feed.getPresenter().getDataList()) if (e instanceof PostDetailInfo) return (PostDetailInfo) e;
        return null;
    }

    @Test
    public void aGroupsPostListHoldsOnlyItsPosts() {
        long carol = api.seedUser("feed-carol@example.com", "pw");
        String resin = api.seedGroup(carol, "Resin lab", "resin");
        String fdm = api.seedGroup(carol, "FDM lab", "filament");
        api.seedGroupPost(carol, resin, "Support density", "light supports");
        api.seedGroupPost(carol, fdm, "Bed levelling", "paper test");
        Session.login("feed-carol@example.com", "pw");

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        Bundle args = new Bundle();
        // FromCircleIndex together with the group id under "key_common_id" scopes the list to a
        // single group, the way the group page embeds it.
        args.putSerializable("key_params_from", BlogFromType.FromCircleIndex);
        args.putString("key_common_id", resin);
        CommonActivity.startFromContext(app, "", "/group/postList", args, -1, false, null, false);
        CommonActivity host = Robolectric.buildActivity(CommonActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        PostListFragment list = (PostListFragment) host.getSupportFragmentManager().findFragmentByTag("/group/postList");

        // Cast to BlogListPresenter to reach getPostList, which holds the loaded posts.
        BlogListPresenter presenter = (BlogListPresenter) list.getPresenter();
        Session.await(() -> !presenter.getPostList().isEmpty());
        List<String> titles = new ArrayList<>();
        for (PostDetailInfo p : presenter.getPostList()) titles.add(p.getPost().getTitle());
        // The FDM group's post, from the same author, must be left out.
        assertEquals(List.of("Support density"), titles);
    }

    @Test
    public void myPostDeletedFromItsMenuIsGone() {
        long dan = api.seedUser("feed-dan@example.com", "pw");
        String resin = api.seedGroup(dan, "Resin lab", "resin");
        api.seedGroupPost(dan, resin, "Support density", "light supports");
        api.seedGroupPost(dan, resin, "Bed levelling", "paper test");
        Session.login("feed-dan@example.com", "pw");

        PostListFragment list = openPostList(resin);
        BlogListPresenter presenter = (BlogListPresenter) list.getPresenter();
        // Waits for both seeded posts before choosing one to delete.
        Session.await(() -> presenter.getPostList().size() == 2);
        // Index 0 is taken to be "Bed levelling". The later assert that only "Support density"
        // remains confirms which post was removed.
        PostDetailInfo bed = presenter.getPostList().get(0);
        // what a post row's menu tap runs: the author's menu, Delete, then Delete in the confirmation
        list.showItemMenu(true, 0, bed.getPost(), null);
        // Searches the newest dialog's view tree for the base library's delete label and clicks
        // it.
        tapText((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                RuntimeEnvironment.getApplication().getString(com.rentetia.baselibrary.R.string.text_del));
        ((MessageDialog2) ShadowDialog.getLatestDialog()).getBinding().leftButton.performClick();
        // The local list shrinks once the delete completes.
        Session.await(() -> presenter.getPostList().size() == 1);
        assertEquals("Support density", presenter.getPostList().get(0).getPost().getTitle());

        // A new host and fragment load the list from the server again, so one post there shows the
        // delete reached the server.
        BlogListPresenter reopened = (BlogListPresenter) openPostList(resin).getPresenter();
        Session.await(() -> !reopened.getPostList().isEmpty());
        assertEquals(1, reopened.getPostList().size());
        assertEquals("Support density", reopened.getPostList().get(0).getPost().getTitle());
    }

    /**
     * Opens a group's post list the same way aGroupsPostListHoldsOnlyItsPosts does and returns the
     * fragment by its route tag.
     */
    private static PostListFragment openPostList(String groupId) {
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        Bundle args = new Bundle();
        args.putSerializable("key_params_from", BlogFromType.FromCircleIndex);
        args.putString("key_common_id", groupId);
        CommonActivity.startFromContext(app, "", "/group/postList", args, -1, false, null, false);
        CommonActivity host = Robolectric.buildActivity(CommonActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        return (PostListFragment) host.getSupportFragmentManager().findFragmentByTag("/group/postList");
    }

    /**
     * Walks the view tree depth first and clicks every TextView whose text equals the label
     * exactly, not only the first one. Other ViewGroups are searched recursively.
     */
    private static void tapText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) child.performClick();
            else if (child instanceof ViewGroup) tapText((ViewGroup) child, text);
        }
    }
}
