/*
 * Opens the comment page of a seeded model through the DRouter route "/comment/main" and checks
 * how its comments are listed and acted on. The open helper asserts that the route resolves to
 * CommentActivity, builds that activity and returns its fragment tagged "modelComment". Each test
 * seeds users, a model and comments, logs in, and polls the fragment's commentList while advancing
 * the main looper 100 ms per check, because the list loads through a pull-to-refresh that runs on
 * the looper's clock. Rows are reached through the adapter's RecyclerView at adapter positions
 * offset by the header count. The tests cover the commenter's zone link, pinning, the like-based
 * order, a posted reply with its reply row, and a picture in the reply box.
 */
package com.rentetia.modulecomment.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.rentetia.account.model.UserInfoBean;
import com.rentetia.comment.model.CommentOuterType;
import com.rentetia.comment.model.SimpleCommentOuterInfo;
import com.rentetia.modulecomment.comment.ModelCommentFragment;
import com.rentetia.modulecomment.comment.dialog.CommentShortType;
import com.rentetia.modulecomment.model.bean.CommentBean;
import com.rentetia.modulecomment.model.bean.CommentTopScore;
import com.rentetia.sdprinter.module.izone.IZoneActivity;
import com.rentetia.iofile.model.bean.PictureInfoBean;
import java.time.Duration;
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
import unnamed.CommentReplyDialog;

/**
 * The comment page (/comment/main) of a model lists its comments; a commenter's name opens their zone; a reply
 * typed in the reply box under a comment reaches the server as a reply to it; a picture picked there is listed in the box.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {
    /**
     * One api per test instance, since JUnit builds a new instance for each test.
     */
    private final ApiStandIn api = Session.startApi();

    @Test
    public void aModelsCommentsAreListed() {
        long me = api.seedUser("comment-alice@example.com", "pw");
        long bob = api.seedUser("comment-bob@example.com", "pw");
        String model = api.seedModel(me, "Gear box", "a printable gear box");
        // The fourth argument gives the comment one picture, which the row's picture list must
        // show.
        api.seedComment(bob, model, "Printed it in PETG, works well", "http://127.0.0.1:1/petg.png");
        Session.login("comment-alice@example.com", "pw");

        ModelCommentFragment comments = open(model);

        // The list loads through its pull-to-refresh, which runs on the looper's clock.
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return comments.getViewModel().getCommentList().getValue() != null
                    && !comments.getViewModel().getCommentList().getValue().isEmpty();
        });
        // Index 0 is the only seeded comment.
        assertEquals("Printed it in PETG, works well",
                comments.getViewModel().getCommentList().getValue().get(0).getBean().getContent());

        // Idling lets the adapter bind its rows. findViewHolderForAdapterPosition returns null for
        // a row that has not been laid out.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = comments.getAdapter().getRecyclerView();
        // The first data row sits right after the headers: with one header it is at adapter
        // position 1.
        View row = list.findViewHolderForAdapterPosition(comments.getAdapter().getHeaderLayoutCount()).itemView;
        RecyclerView pictures = row.findViewById(com.rentetia.modulecomment.R.id.commentImageList);
        // The picture list's first child holds the seeded picture.
        assertNotNull(pictures.getChildAt(0).findViewById(com.rentetia.modulecomment.R.id.commentPictureIv));
        // the row names its commenter
        assertEquals("user" + bob, ((TextView) row.findViewById(com.rentetia.modulecomment.R.id.nickNameTv)).getText().toString());
        // The zone start is read from the application's shadow, where the tap recorded it.
        row.findViewById(com.rentetia.modulecomment.R.id.userLayer).performClick();
        Intent zone = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IZoneActivity.class.getName(), zone.getComponent().getClassName());
        // The zone receives the commenter as a serialized UserInfoBean, and its user id must be
        // the seeded commenter's.
        assertEquals(bob, ((UserInfoBean) zone.getSerializableExtra("aRouterUserInfo")).getUserId());
    }

    @Test
    public void theModelsAuthorPinsAnOlderCommentToTheTop() {
        // The comment seeded second is listed first.
        ModelCommentFragment comments = openWithTwoComments("pin");
        assertEquals("Second print came out fine", comments.getViewModel().getCommentList().getValue().get(0).getBean().getContent());

        // the comment menu's "pin" on the older comment: the list reloads with it first, pinned
        CommentBean older = comments.getViewModel().getCommentList().getValue().get(1).getBean();
        // This is the call the comment menu's pin makes, given the list index and the comment.
        comments.getViewModel().pinComment(1, older, true);
        // The wait ends once the head of the reloaded list is marked as top.
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return comments.getViewModel().getCommentList().getValue().get(0).getBean().isTop();
        });
        assertEquals("First!", comments.getViewModel().getCommentList().getValue().get(0).getBean().getContent());
        // The pinned comment carries the user top score, because the model's owner pinned it.
        assertEquals(CommentTopScore.UserTopScore.getV(), comments.getViewModel().getCommentList().getValue().get(0).getBean().getTopScore());
    }

    @Test
    public void theHotOrderListsTheMostLikedCommentFirst() {
        ModelCommentFragment comments = openWithTwoComments("hot");
        // Rows must be bound before the like button is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        // the older comment is liked, then the sort window's "hot" order is picked
        RecyclerView list = comments.getAdapter().getRecyclerView();
        // Header count + 1 is the second data row, the older comment "First!".
        list.findViewHolderForAdapterPosition(comments.getAdapter().getHeaderLayoutCount() + 1)
                .itemView.findViewById(com.rentetia.modulecomment.R.id.likeView).performClick();
        // The like has to reach the server before the list is reloaded in the like order.
        Session.await(() -> !api.calls("api/cxy/comment/commentOprating").isEmpty());
        // The sort window's choice is made on the view model directly and then reloaded. The wait
        // below passes only when the older, liked comment leads.
        comments.getViewModel().setSortType(CommentShortType.LIKE);
        comments.getViewModel().loadComment();
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "First!".equals(comments.getViewModel().getCommentList().getValue().get(0).getBean().getContent());
        });
    }

    @Test
    public void aReplyToACommentReachesTheServer() {
        long me = api.seedUser("reply-alice@example.com", "pw");
        long bob = api.seedUser("reply-bob@example.com", "pw");
        String model = api.seedModel(me, "Gear box", "a printable gear box");
        String comment = api.seedComment(bob, model, "Which infill did you use?");
        Session.login("reply-alice@example.com", "pw");
        // One seeded comment, so the row at the header count is that comment.
        ModelCommentFragment comments = open(model);
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return comments.getViewModel().getCommentList().getValue() != null
                    && !comments.getViewModel().getCommentList().getValue().isEmpty();
        });
        shadowOf(Looper.getMainLooper()).idle();

        // Tapping the comment opens the reply box; the reply typed there is sent under the comment.
        RecyclerView list = comments.getAdapter().getRecyclerView();
        // Tapping the comment's content opens the reply box, the same way a post's comment does.
        list.findViewHolderForAdapterPosition(comments.getAdapter().getHeaderLayoutCount())
                .itemView.findViewById(com.rentetia.modulecomment.R.id.commentContent).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(com.rentetia.modulecomment.R.id.dialogCommentKeywordText)).setText("20% gyroid");
        reply.findViewById(com.rentetia.modulecomment.R.id.dialogCommentReplyTv).performClick();
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !api.calls("api/cxy/comment/postComment").isEmpty();
        });
        // The request body holds the comment under "item".
        JsonObject sent = api.calls("api/cxy/comment/postComment").get(0).getAsJsonObject("item");
        assertEquals("20% gyroid", sent.get("content").getAsString());
        assertEquals(comment, sent.get("parentId").getAsString());
        // the reply is listed under the comment it answers, as a reply row
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Two items: the comment and the reply listed under it.
            return comments.getAdapter().countAllItems() == 2;
        });
        // The adapter position right after the comment.
        int under = comments.getAdapter().getHeaderLayoutCount() + 1;
        // The reply row's view type is fixed at 1.
        assertEquals(1, comments.getAdapter().getItemViewType(under));
        // getItem takes a data index, so the header count is taken off again: under minus the
        // headers gives 1, the second data item.
        assertEquals("20% gyroid", comments.getAdapter().getItem(under - comments.getAdapter().getHeaderLayoutCount()).getBean().getContent());
    }

    @Test
    public void aPickedPictureIsListedInTheReplyBox() {
        long me = api.seedUser("reply-cleo@example.com", "pw");
        long bob = api.seedUser("reply-dan@example.com", "pw");
        String model = api.seedModel(me, "Gear box", "a printable gear box");
        api.seedComment(bob, model, "Which infill did you use?");
        Session.login("reply-cleo@example.com", "pw");
        ModelCommentFragment comments = open(model);
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return comments.getViewModel().getCommentList().getValue() != null
                    && !comments.getViewModel().getCommentList().getValue().isEmpty();
        });
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = comments.getAdapter().getRecyclerView();
        list.findViewHolderForAdapterPosition(comments.getAdapter().getHeaderLayoutCount())
                .itemView.findViewById(com.rentetia.modulecomment.R.id.commentContent).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();

        // A picked picture is listed in the box.
        ((CommentReplyDialog) reply).addPictures(new ArrayList<>(List.of(new PictureInfoBean(Uri.parse("file:///sdcard/infill.png"), null, 0, null, 0, null))));
        shadowOf(Looper.getMainLooper()).idle();
        // RecyclerView creates its item views only during layout, so the dialog's view is measured
        // and laid out at 1080 by 1920 exactly before the picture view is looked up.
        View box = reply.getWindow().getDecorView();
        box.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        box.layout(0, 0, 1080, 1920);
        assertNotNull(box.findViewById(com.rentetia.modulecomment.R.id.replyPictureIv));
    }

    /** Opens /comment/main for the model; its comment list. */
    private static ModelCommentFragment open(String model) {
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        // The outer info names the model with COMMENT_MODEL, and isModel is set to true.
        DRouter.build("/comment/main")
                .putExtra("aRouterOuterInfo", new SimpleCommentOuterInfo<>(model, CommentOuterType.COMMENT_MODEL, null, 0))
                .putExtra("isModel", true).start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        // Fails early if the route resolves to any other page.
        assertEquals(CommentActivity.class.getName(), started.getComponent().getClassName());
        CommentActivity page = Robolectric.buildActivity(CommentActivity.class, started).setup().get();
        // Idling lets the fragment transaction commit, since findFragmentByTag finds only
        // fragments that have been added.
        shadowOf(Looper.getMainLooper()).idle();
        return (ModelCommentFragment) page.getSupportFragmentManager().findFragmentByTag("modelComment");
    }

    /** Bob's two comments on Alice's model, the newer first, on the comment page Alice opens. */
    private ModelCommentFragment openWithTwoComments(String prefix) {
        // The prefix gives each test's accounts their own addresses.
        long me = api.seedUser(prefix + "-alice@example.com", "pw");
        long bob = api.seedUser(prefix + "-bob@example.com", "pw");
        String model = api.seedModel(me, "Gear box", "a printable gear box");
        api.seedComment(bob, model, "First!");
        // This one is seeded second and listed first.
        api.seedComment(bob, model, "Second print came out fine");
        Session.login(prefix + "-alice@example.com", "pw");
        ModelCommentFragment comments = open(model);
        // The wait ends only when both comments are in the list.
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return comments.getViewModel().getCommentList().getValue() != null
                    && comments.getViewModel().getCommentList().getValue().size() == 2;
        });
        return comments;
    }
}
