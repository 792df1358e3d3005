/*
 * Robolectric tests for a group's home page, opened through GroupRouter.openGroupIndex as a post's
 * group link opens it. The open helper asserts that the route resolves to CircleIndexActivity.
 * Tests seed groups, members and posts, sign in, then inspect the header binding, the member
 * avatar row, the Video tab of the view pager, the owner's more sheet and the empty state. Loading
 * is asynchronous, so they poll with Session.await. The video helper finds the tab by its
 * BlogFromType rather than by its position in the pager.
 */
package com.rentetia.m.group.module.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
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
import org.robolectric.shadows.ShadowDialog;
import standin.ApiStandIn;
import standin.Session;
import com.rentetia.m.group.model.BlogFromType;
import unnamed.BlogListPresenter;
import unnamed.GroupRouter;

/**
 * A group's home page (/group/index), opened by the group's id as a post's group link opens it, shows the group
 * from the server in its header, its members' avatars side by side; a signed-in user who is not a member taps Join there and becomes a member on the
 * server. A group no longer on the server shows the server's message in the page's empty state.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleIndexActivityTest {
    /**
     * JUnit creates a new test instance per test, so each test seeds its own api.
     */
    private final ApiStandIn api = Session.startApi();

    private CircleIndexActivity open(String groupId) {
        Application app = RuntimeEnvironment.getApplication();
        com.didi.drouter.api.DRouter.init(app);
        // The page is opened through the same router helper a post's group link uses, so it
        // receives the same extras.
        GroupRouter.INSTANCE.openGroupIndex(app, groupId);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CircleIndexActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(CircleIndexActivity.class, started).setup().get();
    }

    @Test
    public void showsTheGroupAndJoinsItFromTheHeader() {
        long owner = api.seedUser("group-index-owner@example.com", "pw");
        long me = api.seedUser("group-index-joiner@example.com", "pw");
        String group = api.seedGroup(owner, "Filament dryers", "Keeping spools dry");
        JsonObject colour = new JsonObject();
        colour.addProperty("backColor", "#2E7D32");
        api.seedGroupFields(group, colour);
        // One extra member besides the owner, so the avatar row should hold two avatars.
        api.seedGroupMember(group, api.seedUser("group-index-member@example.com", "pw"));
        Session.login("group-index-joiner@example.com", "pw");

        CircleIndexActivity page = open(group);
        TextView name = page.getBinding().header.nameView;
        // The header fills only after the group loads, so this waits for the name before reading
        // the other views.
        Session.await(() -> "Filament dryers".contentEquals(name.getText()));
        // authorNickNameTv is expected to show the group's name as well.
        assertEquals("Filament dryers", ((TextView) page.findViewById(R.id.authorNickNameTv)).getText().toString());
        assertEquals("Keeping spools dry", page.getBinding().header.descriptionView.getText().toString());
        // Confirms the joiner is not a member yet, so the membership seen after Join is new.
        assertFalse(api.isGroupMember(group, me));
        // the members' avatars (owner and one more) stand side by side
        ViewGroup avatars = page.findViewById(R.id.memberAvatarContainer);
        Session.await(() -> avatars.getChildCount() == 2);
        // The container is measured and laid out explicitly so the children's left and right edges
        // are set before they are compared.
        avatars.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        avatars.layout(0, 0, avatars.getMeasuredWidth(), avatars.getMeasuredHeight());
        // The second avatar starts at or after the first one's right edge, meaning they stand side
        // by side without overlap.
        assertTrue(avatars.getChildAt(1).getLeft() >= avatars.getChildAt(0).getRight());

        page.getBinding().header.joinButton.performClick();
        // Waits for membership on the server, not just in the UI.
        Session.await(() -> api.isGroupMember(group, me));
        String joined = page.getString(com.rentetia.baselibrary.R.string.text_join_done);
        // The button label changes to the base library's join-done text once the join succeeds.
        Session.await(() -> joined.contentEquals(page.getBinding().header.joinButton.getText()));
    }

    @Test
    public void theVideoTabListsOnlyTheGroupsVideos() {
        long owner = api.seedUser("group-video-owner@example.com", "pw");
        String group = api.seedGroup(owner, "Timelapses", "Prints in motion");
        api.seedGroupPost(owner, group, "Bed levelling notes", "text only");
        // Only this post, seeded with the extra argument, is expected on the Video tab; the
        // text-only post is the control.
        api.seedGroupPost(owner, group, "Overnight timelapse", "a video", 3);
        Session.login("group-video-owner@example.com", "pw");

        CircleIndexActivity page = open(group);
        // Waits for the pager's adapter before switching pages, since the tabs are created after
        // the group loads.
        Session.await(() -> page.getBinding().viewPager.getAdapter() != null);
        // Position 1 is the Video tab.
        page.getBinding().viewPager.setCurrentItem(1);
        // The Video fragment may be created only after its page is selected, so this waits for
        // both the fragment and its posts.
        Session.await(() -> video(page) != null && !((BlogListPresenter) video(page).getPresenter()).getPostList().isEmpty());
        List<String> titles = new ArrayList<>();
        for (PostDetailInfo p : ((BlogListPresenter) video(page).getPresenter()).getPostList()) titles.add(p.getPost().getTitle());
        assertEquals(List.of("Overnight timelapse"), titles);
    }

    @Test
    public void theOwnersMoreSheetTransfersTheGroup() {
        long owner = api.seedUser("group-transfer-owner@example.com", "pw");
        String group = api.seedGroup(owner, "Resin printers", "All about resin");
        api.seedGroupMember(group, api.seedUser("group-transfer-member@example.com", "pw"));
        Session.login("group-transfer-owner@example.com", "pw");

        CircleIndexActivity page = open(group);
        // The second title-bar menu icon is shown only once the page knows the viewer is the
        // owner, so the test waits until it is visible.
        Session.await(() -> page.findViewById(com.rentetia.baselibrary.R.id.titleBarMenuIv2) != null
                && page.findViewById(com.rentetia.baselibrary.R.id.titleBarMenuIv2).isShown());
        page.findViewById(com.rentetia.baselibrary.R.id.titleBarMenuIv2).performClick();
        // Idles the main looper so the more sheet opened by the click is shown before its views
        // are searched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View transfer = Session.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), page.getString(R.string.m_group_transfer_2));
        while (!transfer.hasOnClickListeners()) transfer = (View) transfer.getParent();
        transfer.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Choosing transfer starts TransferListActivity from the page.
        assertEquals(TransferListActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** The page's Video tab. */
    private static PostListFragment video(CircleIndexActivity page) {
        // Picks the PostListFragment whose from-type is FromCircleIndexVideo, returning null until
        // that tab exists.
        for (Fragment f : page.getSupportFragmentManager().getFragments())
            if (f instanceof PostListFragment && ((PostListFragment) f).getFromType() == BlogFromType.FromCircleIndexVideo) return (PostListFragment) f;
        return null;
    }

    @Test
    public void aGroupNoLongerOnTheServerShowsTheServersMessage() {
        // This id was never seeded, so the server's lookup fails.
        CircleIndexActivity page = open("no-such-group");
        Session.await(() -> page.findViewById(R.id.emptyViewText) != null);
        // The server's own error text is shown in the page's empty state.
        assertEquals("group not found", ((TextView) page.findViewById(R.id.emptyViewText)).getText().toString());
    }
}
