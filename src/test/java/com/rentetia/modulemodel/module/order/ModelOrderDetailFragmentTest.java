package com.rentetia.modulemodel.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.didi.drouter.api.DRouter;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.modulemodel.R;
import com.rentetia.modulemodel.model.bean.ModelOrderChildBean;
import java.time.Duration;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;
import unnamed.JumpRouter;

/**
 * J20: an order link (link type 77, the order id as its value) opens the order page (/model/modelOrderDetail), which
 * asks the server for that order's files.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelOrderDetailFragmentTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void anOrderLinkOpensTheOrderAndAsksForItsFiles() {
        api.seedUser("order-link-ann@example.com", "pw");
        Session.login("order-link-ann@example.com", "pw");
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        JumpRouter.INSTANCE.jumpByLink(app, 77, Map.of("", "o123"), -1, false, null);
        Intent started = shadowOf(app).getNextStartedActivity();
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, started).setup().get();
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !api.calls("api/cxy/v3/model/modelOrderDetailList").isEmpty();
        });
        assertEquals(ModelOrderDetailFragment.class, page.getSupportFragmentManager().findFragmentByTag("/model/modelOrderDetail").getClass());
        assertEquals("o123", api.calls("api/cxy/v3/model/modelOrderDetailList").get(0).get("orderId").getAsString());

        // A bought file's row binds: the cover, slice, download and print views its adapter looks up are there.
        ModelOrderDetailFragment detail = (ModelOrderDetailFragment) page.getSupportFragmentManager().findFragmentByTag("/model/modelOrderDetail");
        RecyclerView list = detail.getRecyclerView();
        ((BaseQuickAdapter<ModelOrderChildBean, ?>) list.getAdapter()).addData(new ModelOrderChildBean());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertNotNull(list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.printBtn));
    }
}
