/*
 * One Robolectric test seeds bob following carol and dave, signs in as eve, and resolves
 * "/follow/list" through DRouter with bob's id and is_follow set. It attaches the returned
 * fragment to a plain AppCompatActivity and waits for the presenter's two items, then checks their
 * order. It binds carol's row through the adapter and taps its follow button. Finally it checks
 * through the api that eve follows carol and not dave.
 */
package com.rentetia.moduleuser.module.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.didi.drouter.api.DRouter;
import com.rentetia.moduleuser.R;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;

/** Another user's follow list (/follow/list) shows whom they follow, and its button follows one of them. */
@RunWith(RobolectricTestRunner.class)
public class FollowFragmentTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void listsWhomTheUserFollowsAndFollowsOneOfThem() {
        long me = api.seedUser("follow-eve@example.com", "pw123456");
        long bob = api.seedUser("follow-bob@example.com", "pw123456");
        long carol = api.seedUser("follow-carol@example.com", "pw123456");
        long dave = api.seedUser("follow-dave@example.com", "pw123456");
        // seedFollow(bob, x) makes bob follow x, and the list is expected in seeding order, carol
        // then dave.
        api.seedFollow(bob, carol);
        api.seedFollow(bob, dave);
        Session.login("follow-eve@example.com", "pw123456");

        // Routed as the app routes list pages: the fragment comes back and goes into its host.
        DRouter.init(RuntimeEnvironment.getApplication());
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        Bundle args = new Bundle();
        // The list belongs to bob, not the signed-in eve, so the follow button acts on eve's
        // behalf toward people bob follows.
        args.putLong("user_id", bob);
        args.putBoolean("is_follow", true);
        AtomicReference<Fragment> routed = new AtomicReference<>();
        DRouter.build("/follow/list").putExtras(args).start(host, result -> routed.set(result.getFragment()));
        shadowOf(Looper.getMainLooper()).idle();
        // The cast fails here if the route gave another fragment type, and commitNow adds the
        // fragment synchronously so its views exist before the wait starts.
        FollowFragment page = (FollowFragment) routed.get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page, "follow").commitNow();

        // The first page loads through the pull-to-refresh, which runs on the looper's clock.
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Waiting for exactly 2 items rather than any keeps a partly filled page from passing.
            return page.getPresenter().getDataItems().size() == 2;
        });
        assertEquals("user" + carol, page.getPresenter().getDataItems().get(0).getNickName());
        assertEquals("user" + dave, page.getPresenter().getDataItems().get(1).getNickName());

        // Carol's row, bound as the list binds it; its follow button follows her.
        RecyclerView list = page.getRecyclerView();
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creating and binding position 0 through the adapter gives carol's row without a layout
        // pass; the raw Adapter type lets the holder go through createViewHolder and
        // bindViewHolder untyped.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        assertEquals("user" + carol, ((TextView) row.itemView.findViewById(R.id.userNicknameTv)).getText().toString());
        row.itemView.findViewById(R.id.followBtn).performClick();
        // The follow is checked on the api side; dave's row was never tapped, so eve must not
        // follow him.
        Session.await(() -> api.follows(me).contains(carol));
        assertTrue(!api.follows(me).contains(dave));
    }
}
