package com.rentetia.modulemodel.module.childmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rentetia.account.model.SimpleUserInfo;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.model.bean.GroupModelSimpleBean;
import com.rentetia.modulemodel.R;
import com.rentetia.modulemodel.module.modeldetail.view.PickChildModelFragment;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;

/** J25: a model's file list, opened from a model pick list, loads its next page at the end of the list. */
@RunWith(RobolectricTestRunner.class)
public class ChildModelListFragmentTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void loadsTheNextPageOfFiles() {
        long author = api.seedUser("files-author@example.com", "pw");
        String model = api.seedModel(author, "Parts kit", "many parts");
        JsonArray files = new JsonArray();
        for (int i = 0; i < 25; i++) {
            JsonObject f = new JsonObject();
            f.addProperty("id", "file-" + i);
            f.addProperty("name", "part-" + i + ".stl");
            f.addProperty("fileKey", "model/part-" + i + ".stl");
            files.add(f);
        }
        JsonObject fields = new JsonObject();
        fields.add("modelList", files);
        api.seedModelFields(model, fields);
        Session.login("files-author@example.com", "pw");

        // as the pick lists open a model's files (ModelBasePickListActivity.selectModel)
        GroupModelSimpleBean<SimpleUserInfo> group = new GroupModelSimpleBean<>();
        group.setId(model);
        Bundle bundle = new Bundle();
        bundle.putSerializable("groupModel", group);
        bundle.putBoolean("isPick", true);
        Application app = RuntimeEnvironment.getApplication();
        CommonActivity.startFromContext(app, "Parts kit", ChildModelListFragment.class, bundle, -1, true, null, false);
        Intent started = shadowOf(app).getNextStartedActivity();
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ChildModelListFragment list = (ChildModelListFragment) page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ChildModelListFragment).findFirst().get();
        Session.await(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); return list.getPresenter().getModels().size() == 20; });

        assertTrue(list.getRefreshLayout().autoLoadMore());
        Session.await(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); return list.getPresenter().getModels().size() > 20; });
        assertEquals(25, list.getPresenter().getModels().size());
    }

    @Test
    public void slicingAModelOfManyFilesListsItsFilesToPick() {
        long author = api.seedUser("slice-pick-author@example.com", "pw");
        String model = api.seedModel(author, "Gear set", "two gears");
        JsonArray files = new JsonArray();
        for (String name : new String[]{"small-gear", "big-gear"}) {
            JsonObject f = new JsonObject();
            f.addProperty("id", name);
            f.addProperty("fileName", name);
            f.addProperty("fileFormat", ".stl");
            f.addProperty("fileKey", "model/" + name + ".stl");
            files.add(f);
        }
        JsonObject fields = new JsonObject();
        fields.add("modelList", files);
        api.seedModelFields(model, fields);
        Session.login("slice-pick-author@example.com", "pw");

        GroupModelSimpleBean<SimpleUserInfo> group = new GroupModelSimpleBean<>();
        group.setId(model);
        group.setModelCount(2);
        Bundle bundle = new Bundle();
        bundle.putSerializable("groupModel", group);
        Application app = RuntimeEnvironment.getApplication();
        CommonActivity.startFromContext(app, "Gear set", ChildModelListFragment.class, bundle, -1, true, null, false);
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ChildModelListFragment list = (ChildModelListFragment) page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ChildModelListFragment).findFirst().get();
        Session.await(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); return list.getPresenter().getModels().size() == 2; });

        list.getViewBinding().bottomBarLayout.sliceTv.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PickChildModelFragment pick = (PickChildModelFragment) list.getChildFragmentManager().findFragmentByTag("multiSlice");
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            RecyclerView rows = pick.getView().findViewById(R.id.recyclerView);
            return rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2;
        });
        RecyclerView rows = pick.getView().findViewById(R.id.recyclerView);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        assertEquals("small-gear.stl", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.nameTv)).getText().toString());
    }
}
