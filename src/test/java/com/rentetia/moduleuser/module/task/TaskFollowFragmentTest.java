package com.rentetia.moduleuser.module.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseViewHolder;
import com.didi.drouter.api.DRouter;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.moduleuser.R;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;
import unnamed.RouteNavigator;

/** A follow task's page (/follow/task) lists the users the task asks to follow, and following one is sent. */
@RunWith(RobolectricTestRunner.class)
public class TaskFollowFragmentTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void listsTheTasksUsersAndFollowsOne() {
        long me = api.seedUser("task-finn@example.com", "pw123456");
        long gina = api.seedUser("task-gina@example.com", "pw123456");
        long hugo = api.seedUser("task-hugo@example.com", "pw123456");
        api.seedFollowTask("77", gina, hugo);
        Session.login("task-finn@example.com", "pw123456");

        // Opened as the task list opens it: the fragment route inside the common page.
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        RouteNavigator.INSTANCE.openFollowTask(app, -1, "77");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonActivity.class.getName(), started.getComponent().getClassName());
        CommonActivity host = Robolectric.buildActivity(CommonActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TaskFollowFragment page = (TaskFollowFragment) host.getSupportFragmentManager().findFragmentByTag("/follow/task");

        // The first page loads through the pull-to-refresh, which runs on the looper's clock.
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return page.mAdapter != null && page.mAdapter.getData().size() == 2;
        });
        assertEquals(gina, page.mAdapter.getData().get(0).getUserId());
        assertEquals(hugo, page.mAdapter.getData().get(1).getUserId());

        // Hugo's row, bound as the list binds it; its follow button follows him.
        RecyclerView list = page.getRecyclerView();
        BaseViewHolder row = page.mAdapter.createViewHolder(list, page.mAdapter.getItemViewType(1));
        page.mAdapter.bindViewHolder(row, 1);
        row.itemView.findViewById(R.id.followBtn).performClick();
        Session.await(() -> api.follows(me).contains(hugo));
        assertFalse(api.follows(me).contains(gina));
    }
}
