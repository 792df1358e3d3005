/*
 * Opens a post's detail page through the DRouter route "/group/detail" for a seeded post that has
 * one comment, while a second account is logged in. The reply test taps the comment's text, types
 * in the dialog that opens and sends, then checks the first recorded postComment call for the
 * content, a parentId equal to the comment's id, and type 4. It also checks that the reply row is
 * drawn to the right of the comment's text. The menu test climbs from the comment's text to the
 * list row and long-presses it, expecting a BottomListDialog that is showing. Both tests idle the
 * main looper inside their await conditions, so the page's queued work runs between checks.
 */
package com.rentetia.modulecomment.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.rentetia.account.model.SimpleUserInfo;
import com.rentetia.group.model.SimplePostInfo;
import com.rentetia.m.group.module.post.PostDetailActivity;
import com.rentetia.modulecomment.R;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.ApiStandIn;
import standin.Session;
import unnamed.BottomListDialog;

/** On a post's page, a tap on a comment opens the reply box; the reply reaches the server as a post reply to it
 * and is listed under the comment. */
@RunWith(RobolectricTestRunner.class)
public class NewCommentFragmentTest {
    /**
     * One api per test instance, since JUnit builds a new instance for each test.
     */
    private final ApiStandIn api = Session.startApi();

    @Test
    public void aReplyToAPostsCommentReachesTheServer() {
        // This account writes both the post and the comment, and the reply comes from the second
        // account, which logs in below.
        long bob = api.seedUser("post-reply-bob@example.com", "pw");
        api.seedUser("post-reply-alice@example.com", "pw");
        String post = api.seedPost(bob, "Benchy at 0.1 mm", "Printed overnight", 1);
        String comment = api.seedComment(bob, post, "Which filament did you use?");
        Session.login("post-reply-alice@example.com", "pw");

        Application app = RuntimeEnvironment.getApplication();
        // DRouter is set up with the application before build so that the route can be resolved.
        DRouter.init(app);
        // Only the post's id is given, and the page loads everything else itself.
        SimplePostInfo<SimpleUserInfo> info = new SimplePostInfo<>();
        info.setId(post);
        DRouter.build("/group/detail").putExtra("postInfo", info).start(app);
        // start(app) only records the intent on the application's shadow, and the activity is
        // built from it here.
        Intent started = shadowOf(app).getNextStartedActivity();
        PostDetailActivity page = Robolectric.buildActivity(PostDetailActivity.class, started).setup().get();
        // commentText exists once the comment's row has been bound.
        Session.await(() -> { shadowOf(Looper.getMainLooper()).idle(); return page.findViewById(R.id.commentText) != null; });

        ((TextView) page.findViewById(R.id.commentText)).performClick();
        // The latest dialog is the reply box that the tap opened.
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.dialogCommentKeywordText)).setText("Silk PLA");
        reply.findViewById(R.id.dialogCommentReplyTv).performClick();
        // Each check advances the looper clock by 100 ms, so delayed tasks such as the send get to
        // run.
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !api.calls("api/cxy/comment/postComment").isEmpty();
        });
        // The comment itself sits under "item" in the recorded request body.
        JsonObject sent = api.calls("api/cxy/comment/postComment").get(0).getAsJsonObject("item");
        assertEquals("Silk PLA", sent.get("content").getAsString());
        assertEquals(comment, sent.get("parentId").getAsString());
        // The type is fixed at 4 for a reply sent from this page.
        assertEquals(4, sent.get("type").getAsInt());
        // the server's reply is listed under the comment
        Session.await(() -> { shadowOf(Looper.getMainLooper()).idle(); return page.findViewById(R.id.commenReplytText) != null; });
        // The reply row is found by its id and shows the sent text.
        assertEquals("Silk PLA", ((TextView) page.findViewById(R.id.commenReplytText)).getText().toString());
        // and drawn indented under it, not as a comment of its own
        shadowOf(Looper.getMainLooper()).idle();
        // Index 0 of each location is the x position in the window. The failure message prints
        // both values.
        int[] replyAt = new int[2], commentAt = new int[2];
        page.findViewById(R.id.commenReplytText).getLocationInWindow(replyAt);
        page.findViewById(R.id.commentText).getLocationInWindow(commentAt);
        assertTrue(replyAt[0] + " > " + commentAt[0], replyAt[0] > commentAt[0]);
    }

    @Test
    public void aLongPressOnAPostsCommentOpensItsMenu() {
        long bob = api.seedUser("post-menu-bob@example.com", "pw");
        api.seedUser("post-menu-alice@example.com", "pw");
        String post = api.seedPost(bob, "Benchy at 0.2 mm", "Printed in an hour", 1);
        api.seedComment(bob, post, "Printed with the default profile");
        Session.login("post-menu-alice@example.com", "pw");

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        SimplePostInfo<SimpleUserInfo> info = new SimplePostInfo<>();
        info.setId(post);
        DRouter.build("/group/detail").putExtra("postInfo", info).start(app);
        PostDetailActivity page = Robolectric.buildActivity(PostDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Session.await(() -> { shadowOf(Looper.getMainLooper()).idle(); return page.findViewById(R.id.commentText) != null; });

        // a long press on the comment's row opens its menu (copy, report)
        View row = page.findViewById(R.id.commentText);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // The long press goes to the list's direct child, the whole row, which the loop above
        // found by climbing parents.
        row.performLongClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        // The dialog must be both a BottomListDialog and showing.
        assertTrue(menu instanceof BottomListDialog && menu.isShowing());
    }
}
