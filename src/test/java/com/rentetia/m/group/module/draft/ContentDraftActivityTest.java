/*
 * Covers the drafts page: listing drafts saved on the phone, deleting one, and importing a draft
 * file from disk. The first test saves an article and a post to the Room database off the main
 * thread, reaches the page from "my content" through its title bar button, checks order and the
 * text each row shows, then deletes the article through its menu and confirm dialog. The second
 * writes a long JSON draft into the user's "Circle" folder and expects opening the page to import
 * it whole. Database reads go through the stored helper, which also runs off the main thread.
 */
package com.rentetia.m.group.module.draft;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.rentetia.libuser.common.LoginConstant;
import com.rentetia.libdb.bean.DraftEntity;
import com.rentetia.m.group.R;
import com.rentetia.m.group.module.mine.MineContentActivity;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import standin.ApiStandIn;
import standin.Session;
import unnamed.AppDatabaseProvider;
import unnamed.FileUtils;
import unnamed.MessageDialog2;

/**
 * The drafts page (/group/contentDraft), opened from "my content", under its title lists the user's drafts kept on the phone,
 * newest first, an article under its title and a post under its text; a draft deleted there is gone from the phone
 * and stays gone when the page shows again.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentDraftActivityTest {
    /**
     * JUnit builds a new instance for each test method, so startApi runs once per test.
     */
    private final ApiStandIn api = Session.startApi();

    @Test
    public void draftsAreListedAndOneIsDeleted() {
        long me = api.seedUser("draft-alice@example.com", "pw");
        Session.login("draft-alice@example.com", "pw");
        Application app = RuntimeEnvironment.getApplication();
        // The article (media type 4) has a title and the later time 2000; the post (media type 1)
        // has only content and time 1000.
        DraftEntity article = draft(me, 4, "Benchy in PETG", "", 2000L);
        DraftEntity post = draft(me, 1, "", "Half a calibration cube", 1000L);
        // Room refuses the main thread
        CompletableFuture.runAsync(() -> AppDatabaseProvider.Companion.getModelRepository(app).saveDrafts(List.of(post, article))).join();

        DRouter.init(app);
        // The page is reached as a user does: "my content" first, then its title bar button.
        DRouter.build("/group/content").start(app);
        MineContentActivity mine = Robolectric.buildActivity(MineContentActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        mine.getTitleBar().getRightBtnTv().performClick();
        // Started from the MineContentActivity, so the intent is recorded on that activity's
        // shadow, not the application's.
        Intent started = shadowOf(mine).getNextStartedActivity();
        assertEquals(ContentDraftActivity.class.getName(), started.getComponent().getClassName());
        // The controller is kept so the page can be paused and resumed later.
        ActivityController<ContentDraftActivity> ctl = Robolectric.buildActivity(ContentDraftActivity.class, started).setup();
        ContentDraftActivity page = ctl.get();
        assertEquals(page.getString(com.rentetia.baselibrary.R.string.draft), page.getTitleBar().getTitleTv().getText().toString());
        Session.await(() -> { shadowOf(Looper.getMainLooper()).idle(); return page.getAdapter().getData().size() == 2; });
        // The article was saved second but is listed first, so order follows update time, not
        // insert order.
        assertEquals("Benchy in PETG", row(page, 0).getText().toString());
        assertEquals("Half a calibration cube", row(page, 1).getText().toString());

        // the article's menu: delete, confirmed
        ((View) row(page, 0).getParent()).findViewById(R.id.cPostMenuIv).performClick();
        ((MessageDialog2) ShadowDialog.getLatestDialog()).getBinding().rightButton.performClick();
        // The delete reaches the database asynchronously, so the test waits for the stored count
        // to drop to one.
        Session.await(() -> stored(app, me).size() == 1);
        assertEquals("Half a calibration cube", stored(app, me).get(0).getContent());
        // Pause and resume show the page again; the deleted draft must not come back.
        ctl.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, page.getAdapter().getData().size());
    }

    @Test
    public void aLongCircleDraftIsImportedWhole() throws Exception {
        long me = api.seedUser("draft-bob@example.com", "pw");
        Session.login("draft-bob@example.com", "pw");
        Application app = RuntimeEnvironment.getApplication();
        // over 2048 bytes of UTF-8, so characters straddle the blocks the file is read in
        String text = "半个校准立方体。".repeat(200);
        JsonObject post = new JsonObject();
        post.addProperty("userId", String.valueOf(me));
        post.addProperty("content", text);
        post.addProperty("mediaType", 1);
        // The folder is keyed by the logged-in user's id from the login token, and the file must
        // be named "draft".
        File dir = FileUtils.INSTANCE.getDir(app, LoginConstant.INSTANCE.getLoginTokenInfo().getUserId() + File.separator + "Circle");
        Files.write(new File(dir, "draft").toPath(), post.toString().getBytes(StandardCharsets.UTF_8));

        // No intent is needed: building the page alone starts the import.
        Robolectric.buildActivity(ContentDraftActivity.class).setup();
        Session.await(() -> stored(app, me).size() == 1);
        // Equal text means no character was split at a block boundary during reading.
        assertEquals(text, stored(app, me).get(0).getContent());
    }

    private static DraftEntity draft(long userId, int mediaType, String title, String content, long time) {
        DraftEntity d = new DraftEntity();
        d.setUserId(String.valueOf(userId));
        d.setMediaType(mediaType);
        d.setTitle(title);
        d.setContent(content);
        d.setUpDateTime(time);
        return d;
    }

    /**
     * Runs on the common pool and joins, since Room refuses reads on the main thread as it refuses
     * the save.
     */
    private static List<DraftEntity> stored(Application app, long userId) {
        return CompletableFuture.supplyAsync(() ->
                AppDatabaseProvider.Companion.getModelRepository(app).loadDrafts(String.valueOf(userId))).join();
    }

    private static TextView row(ContentDraftActivity page, int position) {
        RecyclerView list = page.getBinding().recyclerView;
        // Scrolling first makes the row laid out; findViewHolderForAdapterPosition returns null
        // for rows not on screen.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        // The same TextView shows an article's title or a post's content.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.m_group_tv_content);
    }
}
