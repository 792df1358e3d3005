/*
 * Two Robolectric tests check the "@ me" message list from seeded data to what the user sees and
 * taps. Each test seeds users, a post or model and mention comments through the api field, then
 * signs one user in. It opens the list through RouteNavigator, so the common page hosts it under
 * the "/msg/at" fragment tag. It then drives the main looper until the adapter has data. The first
 * test checks which comments appear, their order, their author ids and the nickname a bound row
 * shows; the second checks the intent a content tap starts.
 */
package com.rentetia.modulemsg.module.at;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.rentetia.baselibrary.base.DataBindBaseViewHolder;
import com.rentetia.modulemsg.R;
import com.didi.drouter.api.DRouter;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.comment.model.SimpleCommentBean;
import com.rentetia.modulemodel.module.modeldetail.ModelInfoActivity;
import com.rentetia.modulemsg.model.bean.MsgCommentBean;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;
import unnamed.RouteNavigator;

/**
 * The "@ me" list (/msg/at), opened as a message link opens it (the common page hosting the route), lists
 * the comments that mention the user, newest first, with who wrote them; a comment mentioning someone else is not
 * listed. A tap on a comment on a model opens the model at that comment.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgAtListFragmentTest {
    /**
     * JUnit builds a new test instance for every test method, so each test seeds into the api
     * returned by its own Session.startApi() call.
     */
    private final ApiStandIn api = Session.startApi();

    @Test
    public void theCommentsThatMentionMeAreListed() {
        long me = api.seedUser("at-cleo@example.com", "pw");
        long dan = api.seedUser("at-dan@example.com", "pw");
        long eve = api.seedUser("at-eve@example.com", "pw");
        String post = api.seedPost(dan, "Bed levelling", "which way?");
        // Only the first and third comments mention cleo; the second mentions dan, so two rows are
        // expected, and eve's comment, seeded last, is expected first.
        api.seedAtComment(dan, post, "@cleo have a look", me);
        api.seedAtComment(eve, post, "@dan not for cleo", dan);
        api.seedAtComment(eve, post, "@cleo agreed", me);
        Session.login("at-cleo@example.com", "pw");

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        // The route is opened from the application context, so the started intent is read from the
        // application's shadow, and its target class must be the common page.
        RouteNavigator.INSTANCE.openAtMessages(app, -1);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonActivity.class.getName(), started.getComponent().getClassName());
        // setup() drives the host through create, start and resume, and the idle() after it runs
        // posted fragment work so findFragmentByTag can find the list under its route path.
        CommonActivity host = Robolectric.buildActivity(CommonActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MsgAtListFragment list = (MsgAtListFragment) host.getSupportFragmentManager().findFragmentByTag("/msg/at");

        // The list loads through its pull-to-refresh, which runs on the looper's clock.
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !list.getAdapter().getData().isEmpty();
        });
        // Index 0 is eve's "@cleo agreed" and index 1 is dan's "@cleo have a look", whose
        // at-message type must read 1. Producer ids come back as strings, hence String.valueOf on
        // the seeded long ids.
        List<MsgCommentBean> rows = list.getAdapter().getData();
        assertEquals(2, rows.size());
        assertEquals("@cleo agreed", rows.get(0).getCommentInfo().getContent());
        assertEquals(String.valueOf(eve), rows.get(0).getProducerId());
        assertEquals("@cleo have a look", rows.get(1).getCommentInfo().getContent());
        assertEquals(String.valueOf(dan), rows.get(1).getProducerId());
        assertEquals(1, rows.get(1).getAtMsgType());

        // Eve's row, bound as the list binds it, names her.
        RecyclerView recycler = list.getRecyclerView();
        // Creating and binding a holder for position 0 through the adapter gives a bound row
        // without a layout pass over the RecyclerView.
        DataBindBaseViewHolder row = list.getAdapter().createViewHolder(recycler, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        // The test expects a seeded user's nickname to be "user" followed by that user's id.
        assertEquals("user" + eve, ((TextView) row.itemView.findViewById(R.id.msgAtNickNameTv)).getText().toString());
    }

    @Test
    public void aCommentOnAModelOpensTheModelAtThatComment() {
        long me = api.seedUser("at-finn@example.com", "pw");
        long gus = api.seedUser("at-gus@example.com", "pw");
        String model = api.seedModel(gus, "Cable clip", "clips");
        // gus's comment on his own model mentions finn, so finn's list has exactly one row, the
        // one tapped below.
        api.seedAtComment(gus, model, "@finn try this one", me);
        Session.login("at-finn@example.com", "pw");

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        RouteNavigator.INSTANCE.openAtMessages(app, -1);
        // Here the host is built straight from the next intent the application started, without
        // checking its class as the first test does.
        CommonActivity host = Robolectric.buildActivity(CommonActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MsgAtListFragment list = (MsgAtListFragment) host.getSupportFragmentManager().findFragmentByTag("/msg/at");
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !list.getAdapter().getData().isEmpty();
        });

        list.onContentClick(list.getAdapter().getData().get(0));  // as a tap on the row's content runs it
        // The model page is started from the host activity, so its intent comes from the host's
        // shadow; its extras carry the model id and the tapped comment, read back as a
        // Serializable SimpleCommentBean.
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(ModelInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(model, opened.getStringExtra("aRouterModelId"));
        assertEquals("@finn try this one", ((SimpleCommentBean<?>) opened.getSerializableExtra("aRouterComment")).getContent());
    }
}
