/*
 * Opens the makes scene of a model the way the makes list does and follows it as it pages. A model
 * gets twelve makes of two pictures each, and another model gets one make. The first page of ten
 * is fetched through the repository and handed to the page together with the tapped make. The test
 * checks that the pager holds those ten, that the first shows the last seeded make with the title
 * "1/2", and that paging near the end asks the server for page 2 exactly once, growing the pager
 * to twelve.
 */
package com.rentetia.m.group.module.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.rentetia.baselibrary.model.bean.CommonListBean;
import com.rentetia.entity.SimpleResponseBean;
import com.rentetia.m.group.R;
import com.rentetia.m.group.model.PostInfoBean;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.ApiStandIn;
import standin.Session;
import unnamed.CircleRepository;

/** The makes page of a model shows the make opened, its picture count, and pages on through the model's makes. */
@RunWith(RobolectricTestRunner.class)
public class MakesSceneActivityTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void showsTheOpenedMakeAndLoadsTheModelsNextMakes() {
        long maker = api.seedUser("makes-maker@example.com", "pw");
        api.seedUser("makes-viewer@example.com", "pw");
        String model = api.seedModel(maker, "Benchy", "A small boat");
        // A second model with a make of its own, which must never show up among this model's
        // makes.
        String other = api.seedModel(maker, "Vase", "A vase");
        api.seedMake(maker, other, "Vase make", "http://127.0.0.1:9/vase.png");
        // Twelve makes at ten per page leave 10 on the first page and 2 on the second, which is
        // why the count later grows from 10 to 12.
        for (int i = 0; i < 12; i++) {
            // Each make gets two pictures, which is where the title's "/2" comes from.
            api.seedMake(maker, model, "Benchy make " + i, "http://127.0.0.1:9/a" + i + ".png", "http://127.0.0.1:9/b" + i + ".png");
        }
        Session.login("makes-viewer@example.com", "pw");

        // The model's first page of makes, as the makes list holds it when a make is tapped.
        SimpleResponseBean<CommonListBean<PostInfoBean>> first = new CircleRepository().getModelPostList(model, null, 1, 10, null, null, null);
        ArrayList<PostInfoBean> makes = new ArrayList<>(first.getResult().getList());
        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The page is started from a plain activity so its start intent can be taken from that
        // activity's shadow and used to build the page.
        MakesSceneActivity.Companion.start(list, model, null, makes, 1, makes.get(0).getId(), 0);
        Intent started = shadowOf(list).getNextStartedActivity();
        MakesSceneActivity page = Robolectric.buildActivity(MakesSceneActivity.class, started).setup().get();

        ViewPager2 pager = page.findViewById(R.id.viewPager);
        // The adapter is set while the page loads, so the wait covers both its arrival and its ten
        // items.
        Session.await(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() == 10);
        // ViewPager2 holds its pages in a RecyclerView as its first child, so rows are read from
        // there.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        Session.await(() -> pages.findViewHolderForAdapterPosition(0) != null);
        TextView desc = pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.postDescTv);
        // The first page shows "Benchy make 11", the last of the twelve seeded, as the list the
        // server returned puts it first.
        assertEquals("Benchy make 11", desc.getText().toString());
        // The title counts the pictures of the make shown: the first of its two.
        assertEquals("1/2", page.getTitleBar().getTitleTv().getText().toString());

        // Nearing the end of the first page asks the server for the model's next page.
        pager.setCurrentItem(8, false);
        // Item 8 of 10 is near the end of what is loaded; the wait ends when the server's 2
        // remaining makes are added.
        Session.await(() -> pager.getAdapter().getItemCount() == 12);
        // The count keeps only page-2 requests for this model, so a repeated request for the same
        // page makes it 2 and fails the test.
        assertEquals(1, api.calls("api/cxy/v2/ugc/modelPostList").stream()
                .filter(c -> model.equals(c.get("mGroupId").getAsString()) && c.get("page").getAsInt() == 2).count());
    }
}
