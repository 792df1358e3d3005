/*
 * One Robolectric test seeds a post by the signed-in user and a comment on it by another user. It
 * resolves the "/msg/comment/list" route to a fragment through DRouter and attaches that fragment
 * to a plain AppCompatActivity. It then advances the main looper until the fragment's adapter
 * holds data and checks the first row's producer and text.
 */
package com.rentetia.modulemsg.module.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import com.didi.drouter.api.DRouter;
import com.rentetia.modulemsg.model.bean.MsgCommentBean;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;

/** The message centre's comment list (/msg/comment/list) shows who commented on the user's post. */
@RunWith(RobolectricTestRunner.class)
public class MsgCommentFragmentTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void aCommentOnMyPostIsListed() {
        long me = api.seedUser("msg-alice@example.com", "pw");
        long bob = api.seedUser("msg-bob@example.com", "pw");
        String post = api.seedPost(me, "First layer", "how is it?");
        api.seedComment(bob, post, "Looks level to me");
        Session.login("msg-alice@example.com", "pw");

        DRouter.init(RuntimeEnvironment.getApplication());
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The AppCompat theme is set on the host before the fragment is attached, so the
        // fragment's views inflate under it.
        host.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        AtomicReference<Fragment> page = new AtomicReference<>();
        // The route yields the fragment only through its callback; idle() runs any posted work
        // before the reference is checked, and the test then adds the fragment to the host itself.
        DRouter.build("/msg/comment/list").start(host, result -> page.set(result.getFragment()));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(page.get());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page.get(), "msgComment").commitNow();
        MsgCommentFragment list = (MsgCommentFragment) page.get();

        // The list loads through its pull-to-refresh, which runs on the looper's clock.
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !list.getMAdapter().getData().isEmpty();
        });
        // Producer ids are compared as strings, so bob's long id goes through String.valueOf.
        MsgCommentBean first = list.getMAdapter().getData().get(0);
        assertEquals(String.valueOf(bob), first.getProducerId());
        assertEquals("Looks level to me", first.getCommentInfo().getContent());
    }
}
