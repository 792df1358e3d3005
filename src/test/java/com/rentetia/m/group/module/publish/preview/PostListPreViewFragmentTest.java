/*
 * Drives the long-article send page from sign-in to its list preview and checks what the preview
 * shows. The test signs in and waits for the user info. It then opens the send page through the
 * router, marks the editor web view as loaded, and answers the page's publishPost() script calls
 * with a JSON article through answerEditor. After the preview button is tapped, find searches the
 * fragment tree until the list preview has laid out its title. The answered field carries state
 * between the two answerEditor calls, so each call replies to a new callback.
 */
package com.rentetia.m.group.module.publish.preview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rentetia.baselibrary.helper.PublishFromType;
import com.rentetia.libuser.common.LoginConstant;
import com.rentetia.libuser.helper.RequestState;
import com.rentetia.m.group.R;
import com.rentetia.m.group.module.publish.LongCircleSendPostActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;
import standin.ApiStandIn;
import standin.Session;
import unnamed.RouteNavigator;
import unnamed.UserInfoHelper;

/**
 * The long article's cover page previews it before sending: the list preview shows the article as a post list
 * shows it, under its title, with the signed-in user as its author.
 */
@RunWith(RobolectricTestRunner.class)
public class PostListPreViewFragmentTest {
    /**
     * The API object this test seeds its user into; JUnit builds a new test instance per test, so
     * startApi runs for each one.
     */
    private final ApiStandIn api = Session.startApi();
    /**
     * Last callback that answerEditor replied to. It starts null, so the first call accepts any
     * callback and the second waits for a different one.
     */
    private ValueCallback<String> answered;

    @Test
    public void theCoverPagePreviewsTheArticleAsAListedPost() {
        long me = api.seedUser("preview-ann@example.com", "pw123456");
        Session.login("preview-ann@example.com", "pw123456");
        UserInfoHelper.INSTANCE.refreshUserInfo(null, String.valueOf(me), RequestState.FORCE);  // as the app's start loads it
        // The preview's author name is checked at the end, so the test waits until LoginConstant
        // holds the refreshed user info before it opens the page.
        Session.await(() -> LoginConstant.INSTANCE.getUserInfo() != null);

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        RouteNavigator.INSTANCE.toPublishArticle(app, "", "", PublishFromType.TYPE_CHANNEL.getIndex(), 12199, "5");
        // Builds the page from the intent the router just started, so the page receives the
        // router's extras.
        LongCircleSendPostActivity page = Robolectric.buildActivity(LongCircleSendPostActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowWebView editor = shadowOf(page.getWebView());
        // Robolectric loads no real page, so the editor client's onPageFinished is called by hand;
        // the 200 ms idle lets work posted from it run.
        editor.getWebViewClient().onPageFinished(page.getWebView(), editor.getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        // The article as the editor returns it: a title, HTML content with one image, a summary, a
        // word count, and a urlList with one image entry.
        JsonObject article = new JsonObject();
        article.addProperty("title", "Printing a benchy in PETG");
        article.addProperty("content", "<p>Dry the filament first.</p><img src=\"http://img.example.com/benchy.png\">");
        article.addProperty("summary", "Dry the filament first");
        article.addProperty("words", "24");
        JsonObject pic = new JsonObject();
        pic.addProperty("type", 1);
        pic.addProperty("url", "http://img.example.com/benchy.png");
        JsonArray urls = new JsonArray();
        urls.add(pic);
        article.add("urlList", urls);
        // Next checks the article, then reads it again for the cover page
        page.getTitleBar().getRightBtnText().performClick();
        // One reply for each of the page's two publishPost() calls; the second answerEditor blocks
        // until the page issues a new call with a fresh callback.
        answerEditor(editor, article.toString());
        answerEditor(editor, article.toString());
        // previewTv only exists once the cover page is shown.
        Session.await(() -> page.findViewById(R.id.previewTv) != null);

        page.findViewById(R.id.previewTv).performClick();
        // The looper is idled inside the poll so that fragment transactions and layout run between
        // checks. The preview counts as ready once its title text is non-empty.
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            PostListPreViewFragment list = find(page.getSupportFragmentManager());
            return list != null && list.getView() != null
                    && ((TextView) list.getView().findViewById(R.id.cPostContentTv)).length() > 0;
        });
        View shown = find(page.getSupportFragmentManager()).getView();
        assertEquals("Printing a benchy in PETG", ((TextView) shown.findViewById(R.id.cPostContentTv)).getText().toString());
        // The expected author name is "user" followed by the seeded id; for example, id 7 gives
        // user7.
        assertEquals("user" + me, ((TextView) shown.findViewById(R.id.cAuthorNameTv)).getText().toString());
    }

    /**
     * Depth-first search of a fragment manager and of the child managers of added fragments;
     * returns the first PostListPreViewFragment it meets, or null if there is none.
     */
    private static PostListPreViewFragment find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof PostListPreViewFragment) return (PostListPreViewFragment) f;
            if (f.isAdded()) {
                PostListPreViewFragment inner = find(f.getChildFragmentManager());
                if (inner != null) return inner;
            }
        }
        return null;
    }

    /** Answers the page's next publishPost() call as the editor page does, with the article it holds. */
    private void answerEditor(ShadowWebView editor, String article) {
        // Callbacks are compared by identity, so a repeated script call that reuses the same
        // callback is not answered twice.
        Session.await(() -> editor.getLastEvaluatedJavascriptCallback() != answered
                && "javascript:publishPost();".equals(editor.getLastEvaluatedJavascript()));
        answered = editor.getLastEvaluatedJavascriptCallback();
        // Replying through the callback delivers the article to the page, as evaluateJavascript
        // hands over a script's result.
        answered.onReceiveValue(article);
    }
}
