package com.rentetia.sdprinter.module.homepage.rec.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.rentetia.account.model.SimpleUserInfo;
import com.rentetia.sdprinter.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.ApiStandIn;
import io.reactivex.disposables.CompositeDisposable;
import standin.Session;
import unnamed.FollowRepository;

/**
 * The suggested-users page lists the users the server recommends, and a row's button follows that user; a user
 * followed on another page shows as followed in the list.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowRecActivityTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void listsSuggestedUsersAndFollowsOne() {
        long me = api.seedUser("rec-me@example.com", "pw");
        long ann = api.seedUser("rec-ann@example.com", "pw");
        long ben = api.seedUser("rec-ben@example.com", "pw");
        long cal = api.seedUser("rec-cal@example.com", "pw");
        api.seedFollow(ann, ben);
        api.seedFollow(me, cal);
        api.seedModel(ben, "Gear box", "Printed gears");
        Session.login("rec-me@example.com", "pw");

        FollowRecActivity page = Robolectric.buildActivity(FollowRecActivity.class).setup().get();
        RecyclerView list = page.getRecyclerView();
        RecyclerView.Adapter adapter = list.getAdapter();
        // Ben (one fan) comes before Ann; Cal, already followed, is not suggested.
        Session.await(() -> ((BaseQuickAdapter<?, ?>) adapter).getData().size() == 2);

        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        assertEquals("user" + ben, ((TextView) row.itemView.findViewById(R.id.userNicknameTv)).getText().toString());
        assertEquals(1, ((RecyclerView) row.itemView.findViewById(R.id.followRecChildRv)).getAdapter().getItemCount());
        TextView follow = row.itemView.findViewById(R.id.followBtn);
        assertEquals(page.getString(com.rentetia.baselibrary.R.string.text_follow), follow.getText().toString());

        follow.performClick();
        Session.await(() -> api.follows(me).contains(ben));
        // the row is bound again until the app's own answer (after the server's) has changed it
        Session.await(() -> {
            adapter.bindViewHolder(row, 0);
            return page.getString(com.rentetia.baselibrary.R.string.text_follow_done).equals(follow.getText().toString());
        });
        assertTrue(!api.follows(me).contains(ann));

        // another page (Ann's page, a post's title bar) follows Ann with its own copy of her
        SimpleUserInfo annElsewhere = new Gson().fromJson("{\"userId\":" + ann + "}", SimpleUserInfo.class);
        new FollowRepository(new CompositeDisposable()).followUser(annElsewhere, true, null);
        Session.await(() -> {
            adapter.bindViewHolder(row, 1);
            return page.getString(com.rentetia.baselibrary.R.string.text_follow_done).equals(follow.getText().toString());
        });
    }
}
