package com.rentetia.m.group.module.publish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.ValueCallback;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rentetia.baselibrary.helper.PublishFromType;
import com.rentetia.m.group.model.PostDetailInfo;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;
import standin.ApiStandIn;
import standin.Session;
import unnamed.RouteNavigator;

/**
 * A long article written on /group/long, opened as the community page's "write an article" entry opens it
 * (SendContentHelper.publishWritings), goes through Next, the cover page and Send, and the server keeps it as the
 * signed-in user's post. The editor is a web page (assets/longText.html) the host cannot run: the test answers its
 * publishPost() script call as the editor does, with the article's title, text and picture. An article opened again
 * to edit it (its "id") is sent back the same way and the server keeps the new text.
 */
@RunWith(RobolectricTestRunner.class)
public class LongCircleSendPostActivityTest {
    private final ApiStandIn api = Session.startApi();
    private ValueCallback<String> answered;

    @Test
    public void aWrittenArticleIsPublishedAsTheUsersPost() {
        long me = api.seedUser("long-ann@example.com", "pw123456");
        Session.login("long-ann@example.com", "pw123456");

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        RouteNavigator.INSTANCE.toPublishArticle(app, "", "", PublishFromType.TYPE_CHANNEL.getIndex(), 12199, "5");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LongCircleSendPostActivity.class.getName(), started.getComponent().getClassName());
        LongCircleSendPostActivity page = Robolectric.buildActivity(LongCircleSendPostActivity.class, started).setup().get();
        ShadowWebView editor = shadowOf(page.getWebView());
        editor.getWebViewClient().onPageFinished(page.getWebView(), editor.getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        String picture = "http://img.example.com/benchy.png";
        String content = "<p>Dry the filament first, then print at 240 C.</p><img src=\"" + picture + "\">";
        JsonObject article = new JsonObject();
        article.addProperty("title", "Printing a benchy in PETG");
        article.addProperty("content", content);
        article.addProperty("summary", "Dry the filament first");
        article.addProperty("words", "42");
        JsonObject pic = new JsonObject();
        pic.addProperty("type", 1);
        pic.addProperty("url", picture);
        JsonArray urls = new JsonArray();
        urls.add(pic);
        article.add("urlList", urls);

        // Next checks the article, then reads it again for the cover page, which takes its picture as the cover
        page.getTitleBar().getRightBtnText().performClick();
        answerEditor(editor, article.toString());
        answerEditor(editor, article.toString());
        Session.await(() -> page.findViewById(com.rentetia.m.group.R.id.sendTv) != null);
        int before = api.calls("api/cxy/v2/ugc/create").size();
        page.findViewById(com.rentetia.m.group.R.id.sendTv).performClick();
        answerEditor(editor, article.toString());
        Session.await(() -> api.calls("api/cxy/v2/ugc/create").size() > before);

        JsonObject sent = api.calls("api/cxy/v2/ugc/create").get(before);
        assertEquals("Printing a benchy in PETG", sent.get("title").getAsString());
        assertEquals(content, sent.get("content").getAsString());
        assertEquals(4, sent.get("mediaType").getAsInt());
        assertEquals(picture, sent.getAsJsonArray("media").get(0).getAsJsonObject().get("url").getAsString());
        // after its one-second success note the page returns the new post as the server keeps it: the user's
        ShadowActivity shadow = shadowOf(page);
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return shadow.getResultIntent() != null;
        });
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        PostDetailInfo post = (PostDetailInfo) shadow.getResultIntent().getSerializableExtra("newPost");
        assertEquals(String.valueOf(me), post.getPost().getAuthorUserId());
        assertEquals("Printing a benchy in PETG", post.getPost().getTitle());
    }

    @Test
    public void anEditedArticleKeepsItsNewText() {
        long me = api.seedUser("long-bob@example.com", "pw123456");
        String id = api.seedPost(me, "Benchy in PLA", "<p>Print at 210 C.</p>", 4);
        Session.login("long-bob@example.com", "pw123456");

        // as an article's menu in a post list opens its editor (BasePostListFragment)
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        RouteNavigator.INSTANCE.openWorkEditById(app, id, 12199);
        LongCircleSendPostActivity page = Robolectric.buildActivity(LongCircleSendPostActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowWebView editor = shadowOf(page.getWebView());
        editor.getWebViewClient().onPageFinished(page.getWebView(), editor.getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        // the new text, with the picture the cover page takes as its cover
        String content = "<p>Print at 215 C, fan at 100%.</p><img src=\"http://img.example.com/pla.png\">";
        JsonObject article = new JsonObject();
        article.addProperty("title", "Benchy in PLA");
        article.addProperty("content", content);
        article.addProperty("summary", "Print at 215 C");
        article.addProperty("words", "12");
        JsonObject pic = new JsonObject();
        pic.addProperty("type", 1);
        pic.addProperty("url", "http://img.example.com/pla.png");
        JsonArray urls = new JsonArray();
        urls.add(pic);
        article.add("urlList", urls);
        page.getTitleBar().getRightBtnText().performClick();
        answerEditor(editor, article.toString());
        answerEditor(editor, article.toString());
        Session.await(() -> page.findViewById(com.rentetia.m.group.R.id.sendTv) != null);
        page.findViewById(com.rentetia.m.group.R.id.sendTv).performClick();
        answerEditor(editor, article.toString());

        ShadowActivity shadow = shadowOf(page);
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return shadow.getResultIntent() != null;
        });
        PostDetailInfo post = (PostDetailInfo) shadow.getResultIntent().getSerializableExtra("editPost");
        assertEquals(id, post.getPost().getId());
        assertEquals(content, post.getPost().getContent());
        assertEquals(0, api.calls("api/cxy/v2/ugc/create").size());
    }

    /** Answers the page's next publishPost() call as the editor page does, with the article it holds. */
    private void answerEditor(ShadowWebView editor, String article) {
        Session.await(() -> editor.getLastEvaluatedJavascriptCallback() != answered
                && "javascript:publishPost();".equals(editor.getLastEvaluatedJavascript()));
        answered = editor.getLastEvaluatedJavascriptCallback();
        answered.onReceiveValue(article);
    }
}
