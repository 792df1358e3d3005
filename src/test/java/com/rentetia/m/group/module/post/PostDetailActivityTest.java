/*
 * Tests the post page, which open() starts by its route with a post holding only its id, so
 * everything shown has to come from the server. open() waits until the presenter holds the post
 * with the expected mediaType, 1 by default. reload() refreshes the presenter and waits for a new
 * post object, which lets tests check that likes and joins are kept by the server. Share tests
 * open the share sheet from the title bar. shareThroughMore lays out the sheet's channel list and
 * taps its last item, and withText finds a view whose text equals a given string.
 */
package com.rentetia.m.group.module.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.rentetia.account.model.SimpleUserInfo;
import com.rentetia.group.model.SimplePostInfo;
import com.rentetia.m.group.R;
import com.rentetia.m.group.model.PostInfoBean;
import java.time.Duration;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.ApiStandIn;
import standin.Session;
import unnamed.UserSession;

/**
 * The post page (/group/detail) shows the post the server holds, its print parameters and its comments; liking it reaches the server and the like count
 * shown goes up (and stays so when the page reloads); signed out, the like asks for a login and sends nothing. A post
 * of a running activity offers to join it; once joined, the reloaded page offers the activity's details instead. A
 * picture post shows its pictures in a grid; a long post's headings are its table of contents. A group's post is shared from
 * the title bar, commented on from the bottom entry, and its comment liked. Its poster carries its QR code, and
 * a channel whose app is missing says so.
 */
@RunWith(RobolectricTestRunner.class)
public class PostDetailActivityTest {
    private final ApiStandIn api = Session.startApi();

    /**
     * Most tests seed posts with mediaType 1, so this is the default to wait for.
     */
    private PostDetailActivity open(String postId) {
        return open(postId, 1);
    }

    /**
     * The mediaType waited for matches how the test seeded the post: 1 for a plain post, 2 for the
     * picture post, 4 for the long article.
     */
    private PostDetailActivity open(String postId, int mediaType) {
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        // Only the id is set, so the title, text and the rest must be fetched by the page.
        SimplePostInfo<SimpleUserInfo> post = new SimplePostInfo<>();
        post.setId(postId);
        DRouter.build("/group/detail").putExtra("postInfo", post).start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), started.getComponent().getClassName());
        PostDetailActivity page = Robolectric.buildActivity(PostDetailActivity.class, started).setup().get();
        // Waiting on the mediaType as well as on a non-null post makes sure the loaded post is the
        // one of the expected kind.
        Session.await(() -> page.presenter.getPostInfo() != null && page.presenter.getPostInfo().getMediaType() == mediaType);
        return page;
    }

    /** Reloads the page as after a login and returns the post the server sent. */
    private PostInfoBean reload(PostDetailActivity page) {
        // The old object is kept so the wait can compare by identity: a refresh that brings back
        // an equal post still counts, while a refresh that never replaces it makes the wait time
        // out.
        PostInfoBean shown = page.presenter.getPostInfo();
        page.presenter.refresh();
        Session.await(() -> page.presenter.getPostInfo() != shown);
        return page.presenter.getPostInfo();
    }

    @Test
    public void aGroupPostIsSharedCommentedFromTheBottomEntryAndItsCommentLiked() throws InterruptedException {
        long bob = api.seedUser("detail-share-bob@example.com", "pw");
        api.seedUser("detail-share-alice@example.com", "pw");
        // Bob posts in his own group and comments on the post; Alice, who views it, is a different
        // user.
        String id = api.seedGroupPost(bob, api.seedGroup(bob, "Benchy club", "boats"), "Benchy", "Printed overnight", 1);
        String comment = api.seedComment(bob, id, "First!");
        Session.login("detail-share-alice@example.com", "pw");

        PostDetailActivity page = open(id);
        // The share icon sits in the title bar; the sheet opens as a dialog.
        page.findViewById(R.id.shareMenuIv).performClick();
        Session.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof unnamed.ShareMenuDialog);
        // The sheet is dismissed so the next latest-dialog check can only pass on the reply
        // dialog.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();

        Session.await(() -> page.findViewById(R.id.commentText) != null);
        Thread.sleep(800);  // the page takes one tap in 800 ms
        // The bottom bar's reply entry must open the reply dialog, and the wait also needs it
        // showing.
        page.getBinding().bottomBar.replyLayout.performClick();
        Session.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof unnamed.CommentReplyDialog
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();

        // A tap on the comment's like must send commentOprating with this comment's id, which the
        // wait checks.
        page.findViewById(R.id.headLikeLayer).performClick();  // the comment's like
        Session.await(() -> api.calls("api/cxy/comment/commentOprating").stream().anyMatch(c -> c.get("id").getAsString().equals(comment)));
    }

    /** The share sheet's More hands the post's link to the system's share chooser (the sheet first fetches the default share picture). */
    @Test
    public void aPostSharedThroughMoreGoesToTheSystemChooser() throws InterruptedException {
        long bob = api.seedUser("detail-more-bob@example.com", "pw");
        api.seedUser("detail-more-al@example.com", "pw");
        String id = api.seedGroupPost(bob, api.seedGroup(bob, "Vase club", "vases"), "Vase", "Spiral mode", 1);
        Session.login("detail-more-al@example.com", "pw");

        PostDetailActivity page = open(id);
        shareThroughMore(page);
        // peek leaves the intent in place, so the following get returns that same chooser intent.
        Session.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent is two levels deep: taken from the chooser's EXTRA_INTENT, then from
        // that intent's own EXTRA_INTENT, where the text with the post's link sits.
        Intent shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is also the assertion message, so a failure shows what was sent.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT), shared.getStringExtra(Intent.EXTRA_TEXT).contains(id));
    }

    /** Opens the post's share sheet and taps its last channel, More. */
    private static void shareThroughMore(PostDetailActivity page) throws InterruptedException {
        page.findViewById(R.id.shareMenuIv).performClick();
        Session.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof unnamed.ShareMenuDialog);
        RecyclerView channels = org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .findViewById(com.rentetia.baselibrary.R.id.recyclerView);
        // The channel list is given 1080 by 400 and laid out so its rows exist as children;
        // without that getChildAt would find none.
        channels.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        channels.layout(0, 0, 1080, 400);
        Thread.sleep(800);  // the page takes one tap in 800 ms
        // The last child laid out is More; the click goes to its item layout.
        channels.getChildAt(channels.getChildCount() - 1).findViewById(com.rentetia.baselibrary.R.id.itemLayout).performClick();  // More
    }

    /** A share the system can't start (no app takes the chooser) says it failed, not that it was cancelled. */
    @Test
    public void aShareTheSystemCannotStartSaysItFailed() throws InterruptedException {
        long bob = api.seedUser("detail-nochooser-bob@example.com", "pw");
        api.seedUser("detail-nochooser-al@example.com", "pw");
        String id = api.seedGroupPost(bob, api.seedGroup(bob, "Cup club", "cups"), "Cup", "Thin walls", 1);
        Session.login("detail-nochooser-al@example.com", "pw");

        PostDetailActivity page = open(id);
        // With activity checks on, Robolectric refuses to start an intent no activity resolves, so
        // the chooser cannot start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shareThroughMore(page);
        String failed = page.getString(com.rentetia.libthirty.R.string.l_thirty_text_share_fail);
        String cancelled = page.getString(com.rentetia.libthirty.R.string.l_thirty_text_share_cancel);
        // Either toast ends the wait, so a cancel toast fails on the assertion below instead of
        // timing out.
        Session.await(() -> failed.equals(ShadowToast.getTextOfLatestToast()) || cancelled.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
    }

    /** A link in the post held for half a second or more and let go opens nothing and is no longer drawn pressed. */
    @Test
    public void aLinkHeldAndLetGoIsNoLongerPressed() throws InterruptedException {
        long bob = api.seedUser("detail-link-bob@example.com", "pw");
        api.seedUser("detail-link-al@example.com", "pw");
        // The content holds a link, which the page turns into a touchable span.
        String id = api.seedGroupPost(bob, api.seedGroup(bob, "Gear club", "gears"), "Gear", "Files at https://site-one.example/gear", 1);
        Session.login("detail-link-al@example.com", "pw");

        PostDetailActivity page = open(id);
        TextView content = page.getBinding().contentBinding.contentTv;
        Session.await(() -> content.getText().toString().contains("https://site-one.example/gear"));
        // Width exact, height unspecified to get the text's natural height; the layout gives the
        // text a Layout for the touch positions below.
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        content.layout(0, 0, 1080, content.getMeasuredHeight());
        android.text.Spanned text = (android.text.Spanned) content.getText();
        // The first touchable span in the text is the link.
        com.qmuiteam.qmui.span.QMUITouchableSpan link =
                text.getSpans(0, text.length(), com.qmuiteam.qmui.span.QMUITouchableSpan.class)[0];
        int start = text.getSpanStart(link);
        // The touch point is two characters into the link and two pixels below its line's top, so
        // it falls inside the link and not on its edge.
        float x = content.getTotalPaddingLeft() + content.getLayout().getPrimaryHorizontal(start + 2);
        float y = content.getTotalPaddingTop() + content.getLayout().getLineTop(content.getLayout().getLineForOffset(start)) + 2;
        long down = android.os.SystemClock.uptimeMillis();
        content.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // The down event alone presses the link.
        assertTrue(link.isPressed());
        // 600 ms is more than the half second the link is held.
        Thread.sleep(600);
        // The up event is dated 600 ms after the down, matching the hold.
        content.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 600, android.view.MotionEvent.ACTION_UP, x, y, 0));
        assertFalse(link.isPressed());
        // A held link opens nothing, so no activity was started.
        assertEquals(null, shadowOf(page).peekNextStartedActivity());
    }

    /** The post's poster carries its QR code; a channel whose app is missing (WeChat) says so. */
    @Test
    public void thePosterCarriesTheQrCodeAndAChannelWithNoAppSaysSo() throws InterruptedException {
        long bob = api.seedUser("detail-poster-bob@example.com", "pw");
        api.seedUser("detail-poster-al@example.com", "pw");
        String id = api.seedGroupPost(bob, api.seedGroup(bob, "Lamp club", "lamps"), "Lamp", "Vase mode shade", 1);
        Session.login("detail-poster-al@example.com", "pw");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);

        PostDetailActivity page = open(id);
        page.findViewById(R.id.shareMenuIv).performClick();
        Session.await(() -> ShadowDialog.getLatestDialog() instanceof unnamed.ShareMenuDialog);
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Height AT_MOST 1920 lets the sheet take its own height up to the screen; the layout then
        // uses that measured height.
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        menu.layout(0, 0, 1080, menu.getMeasuredHeight());
        Thread.sleep(800);  // the page takes one tap in 800 ms
        // The text view is matched by the share-view label; its item layout, reached by climbing
        // parents, takes the click.
        View item = withText(menu, page.getString(com.rentetia.baselibrary.R.string.text_share_view));
        while (item.getId() != com.rentetia.baselibrary.R.id.itemLayout) item = (View) item.getParent();
        item.performClick();
        // The poster dialog is recognised by its QR code view.
        Session.await(() -> ShadowDialog.getLatestDialog().findViewById(com.rentetia.libthirty.R.id.qrCodeShowIv) != null);
        android.app.Dialog poster = ShadowDialog.getLatestDialog();
        // Pending main-thread work runs before the QR image is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((android.widget.ImageView) poster.findViewById(com.rentetia.libthirty.R.id.qrCodeShowIv)).getDrawable() != null);

        // The channel is tapped by its label in the poster dialog.
        withText(poster.getWindow().getDecorView(), page.getString(com.rentetia.libthirty.R.string.l_thirty_text_wx)).performClick();
        // The expected toast fills the "not installed" format with the channel's name.
        Session.await(() -> page.getString(com.rentetia.libthirty.R.string.l_thirty_not_install, page.getString(com.rentetia.libthirty.R.string.l_thirty_wx))
                .equals(ShadowToast.getTextOfLatestToast()));
    }

    private static View withText(View v, String text) {
        // contentEquals compares the characters, so a styled or spanned text still matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        // Depth-first; the ViewGroup check in the loop condition keeps a plain view from being
        // cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void showsThePostAndLikesIt() {
        long bob = api.seedUser("detail-bob@example.com", "pw");
        api.seedUser("detail-alice@example.com", "pw");
        // A plain post (mediaType 1) with one comment and print info.
        String id = api.seedPost(bob, "Benchy at 0.1 mm", "Printed overnight, no stringing at all", 1);
        api.seedComment(bob, id, "Which filament did you use?");
        JsonObject gcode = new JsonObject();
        // A print time of 3600 gives the parameter list its print-time row, which comes first.
        gcode.addProperty("printTime", 3600);
        api.seedPostGcodeInfo(id, gcode);
        Session.login("detail-alice@example.com", "pw");

        PostDetailActivity page = open(id);
        // the print parameters of its G-code are listed
        RecyclerView parameters = page.getBinding().contentBinding.parameterLayout.parameterRv;
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = (RecyclerView.Adapter<RecyclerView.ViewHolder>) parameters.getAdapter();
        // The first row is created and bound by hand, so the check does not depend on the list
        // being laid out.
        RecyclerView.ViewHolder row = rows.createViewHolder(parameters, rows.getItemViewType(0));
        rows.bindViewHolder(row, 0);
        // The label ends with a full-width colon.
        assertEquals(page.getString(com.rentetia.cloudslice.R.string.e_cs_precord_time_duration) + "：",
                ((TextView) row.itemView.findViewById(R.id.m_group_name)).getText().toString());
        assertEquals("Printed overnight, no stringing at all", page.getBinding().contentBinding.contentTv.getText().toString());
        // the page's read is the post's first view, shown with its label
        assertEquals(page.getString(R.string.m_group_text_pv_num, "1"), page.getBinding().contentBinding.pvNumTv.getText().toString());
        // the post's comments are listed under it
        Session.await(() -> page.findViewById(R.id.commentText) != null);
        assertEquals("Which filament did you use?", ((TextView) page.findViewById(R.id.commentText)).getText().toString());
        // No likes yet shows as an empty count, not "0".
        assertEquals("", page.getBinding().bottomBar.likeCountTv.getText().toString());

        page.getBinding().bottomBar.likeLayout.performClick();
        // The count goes to "1" right on the tap, before the server call is seen.
        assertEquals("1", page.getBinding().bottomBar.likeCountTv.getText().toString());
        Session.await(() -> api.calls("api/cxy/post/operating").stream().anyMatch(c -> id.equals(c.get("id").getAsString())));
        JsonObject sent = api.calls("api/cxy/post/operating").stream().filter(c -> id.equals(c.get("id").getAsString())).findFirst().get();
        // The call for this post must carry action 1.
        assertEquals(1, sent.get("action").getAsInt());

        // the server keeps the like: the reloaded post is liked once, and the page still shows it
        PostInfoBean reloaded = reload(page);
        // The server's copy is liked with a count of 1, and the page still shows "1" after the
        // reload.
        assertTrue(reloaded.isLike());
        assertEquals(1, reloaded.getLikeNumber());
        assertEquals("1", page.getBinding().bottomBar.likeCountTv.getText().toString());
    }

    @Test
    public void showsThePicturesOfAPictureAndTheContentsOfALongPost() {
        long bob = api.seedUser("detail-hal@example.com", "pw");
        String group = api.seedGroup(bob, "Benchy club", "boats");
        // A picture post (mediaType 2) with three pictures.
        String pictures = api.seedGroupPost(bob, group, "Three Benchies", "PLA, PETG, TPU", 2,
                "https://img.example.com/1.png", "https://img.example.com/2.png", "https://img.example.com/3.png");
        PostDetailActivity page = open(pictures, 2);
        // The three pictures stand in one row of the grid, and the page lays out with them.
        LinearLayout images = page.findViewById(R.id.imagesLayout);
        // UNSPECIFIED as the height spec lets the grid take its natural height at 1080 wide.
        images.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        images.layout(0, 0, 1080, images.getMeasuredHeight());
        // One row holding all three pictures.
        assertEquals(1, images.getChildCount());
        assertEquals(3, ((ViewGroup) images.getChildAt(0)).getChildCount());

        // A table of contents with two entries, slicing and printing, followed by one heading.
        String toc = "<div class=\"mce-toc\"><ul><li><a href=\"#slicing\">Slicing</a></li>"
                + "<li><a href=\"#printing\">Printing</a></li></ul></div><h2 id=\"slicing\">Slicing</h2>";
        String article = api.seedPost(bob, "How I print Benchies", toc, 4);
        PostDetailActivity longPost = open(article, 4);
        // The article's headings are its table of contents: the web page reports the heading in view, the panel opens on it.
        Session.await(() -> longPost.getDirectoryHelper().getAdapter() != null && longPost.getDirectoryHelper().getAdapter().getData().size() == 2);
        // Stands in for the web page reporting that the printing heading is in view.
        longPost.getDirectoryHelper().highlightHref("#printing");
        // Half a second of main-looper time lets the delayed work after the highlight run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView rows = longPost.getDirectoryHelper().getBinding().directoryRv;
        rows.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 800, 1600);
        assertEquals("Slicing", ((TextView) rows.getChildAt(0).findViewById(R.id.nameTv)).getText().toString());
        // The second entry is numbered with two digits and a slash.
        assertEquals("02/", ((TextView) rows.getChildAt(1).findViewById(R.id.numTv)).getText().toString());
    }

    @Test
    public void signedOutTheLikeAsksForALogin() {
        long bob = api.seedUser("detail-carol@example.com", "pw");
        String id = api.seedPost(bob, "Resin vase", "Hollowed, 2 mm walls", 1);
        UserSession.INSTANCE.saveLoginInfo(null, false);  // the login session outlives the other test

        PostDetailActivity page = open(id);
        page.getBinding().bottomBar.likeLayout.performClick();

        Intent next = shadowOf(page).getNextStartedActivity();
        // A like while signed out starts the login page.
        assertEquals("com.rentetia.moduleaccount.module.login.LoginActivity", next.getComponent().getClassName());
        assertEquals("", page.getBinding().bottomBar.likeCountTv.getText().toString());
        // The server still counts 0 likes, and no like call was sent for the post.
        assertEquals(0, reload(page).getLikeNumber());
        assertTrue(api.calls("api/cxy/post/operating").stream().noneMatch(c -> id.equals(c.get("id").getAsString())));
    }

    @Test
    public void joinsThePostsActivity() {
        long bob = api.seedUser("detail-dan@example.com", "pw");
        api.seedUser("detail-erin@example.com", "pw");
        String id = api.seedPost(bob, "Benchy contest entry", "Printed in silk PLA", 1);
        // The activity ends a day (86400 seconds) after now, so it is still running.
        api.seedPostActivity(id, "act-1", "Benchy contest", System.currentTimeMillis() / 1000 + 86400);
        Session.login("detail-erin@example.com", "pw");

        PostDetailActivity page = open(id);
        // The join offer is shown while the activity is not joined.
        android.view.View join = page.findViewById(com.rentetia.m.group.R.id.modelInfoActiveTv);
        assertEquals(android.view.View.VISIBLE, join.getVisibility());
        join.performClick();
        Session.await(() -> !api.calls("api/cxy/activity/operating").isEmpty());
        // The first activity call names the seeded activity.
        assertEquals("act-1", api.calls("api/cxy/activity/operating").get(0).get("activityId").getAsString());

        // the server keeps the join: the reloaded post's activity is joined, and the page offers its details
        assertTrue(reload(page).getAcInfo().isJoined());
        // After the reload the join offer is hidden and the details link is shown.
        assertEquals(android.view.View.GONE, join.getVisibility());
        assertEquals(android.view.View.VISIBLE, page.findViewById(com.rentetia.m.group.R.id.modelInfoActiveDetailTv).getVisibility());
    }

    @Test
    public void aNumericSupportFlagStillListsTheOtherPrintParameters() {
        long bob = api.seedUser("detail-support@example.com", "pw");
        String id = api.seedPost(bob, "Overhang test", "Supports on", 1);
        JsonObject gcode = new JsonObject();
        gcode.addProperty("printTime", 3600);
        JsonObject kv = new JsonObject();
        // The support flag is given as the string "1" among the key-value parameters.
        kv.addProperty("support_enable", "1");
        gcode.add("kvParams", kv);
        api.seedPostGcodeInfo(id, gcode);

        PostDetailActivity page = open(id);
        RecyclerView parameters = page.getBinding().contentBinding.parameterLayout.parameterRv;
        // With that flag present the parameter section is still shown, and its first row is still
        // the print time.
        assertEquals(View.VISIBLE, page.getBinding().contentBinding.parameterLayout.getRoot().getVisibility());
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = (RecyclerView.Adapter<RecyclerView.ViewHolder>) parameters.getAdapter();
        RecyclerView.ViewHolder row = rows.createViewHolder(parameters, rows.getItemViewType(0));
        rows.bindViewHolder(row, 0);
        assertEquals(page.getString(com.rentetia.cloudslice.R.string.e_cs_precord_time_duration) + "：",
                ((TextView) row.itemView.findViewById(R.id.m_group_name)).getText().toString());
    }

    @Test
    public void printingAFreeFileWithNoPrinterOpensThePrintPage() {
        long bob = api.seedUser("detail-print@example.com", "pw");
        api.seedUser("detail-pia@example.com", "pw");
        String gcode = api.seedGcode(bob, "Gear.gcode", true);
        String id = api.seedPost(bob, "Gear", "Printed from my file", 1);
        // the post offers its print file, which names no printer and has no print record yet
        JsonObject file = new JsonObject();
        file.addProperty("gcodeId", gcode);
        file.addProperty("gcodeName", "Gear.gcode");
        // No print record yet, and the file names no printer.
        file.addProperty("printRecordCount", 0);
        JsonObject fields = new JsonObject();
        fields.add("explicitGcodeInfo", file);
        api.seedPostFields(id, fields);
        Session.login("detail-pia@example.com", "pw");

        PostDetailActivity page = open(id);
        // Tapping print on the file section starts the next page.
        page.getBinding().contentBinding.printFileLayout.toPrintTv.performClick();
        Session.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent print = shadowOf(page).getNextStartedActivity();
        // The started page carries the device-select route path.
        assertEquals("/device/devicebox/select", print.getStringExtra("arouter_path"));
    }
}
