package com.rentetia.sdpriter.parkingsign;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.didi.drouter.api.DRouter;
import com.rentetia.baselibrary.model.bean.Classify;
import com.rentetia.weights.bean.ToolsItemBean;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;

/** J68: the parking-sign generator's template list (/parkingsign/mainlist) shows its categories and templates. */
@RunWith(RobolectricTestRunner.class)
public class ParkingSignMainListActivityTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    @SuppressWarnings("unchecked")
    public void templatesAreListedUnderTheirCategories() {
        // the parking-sign tool is widgetType 2, playType 7; the other tool's templates stay out
        String street = api.seedToolClassify(2, 7, "Street");
        String garage = api.seedToolClassify(2, 7, "Garage");
        String lamps = api.seedToolClassify(2, 8, "Lamps");
        api.seedToolTemplate(2, 7, street, "No parking");
        api.seedToolTemplate(2, 7, garage, "Reserved bay");
        api.seedToolTemplate(2, 8, lamps, "Round lamp");

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/parkingsign/mainlist").putExtra("toolsId", "sign-1").start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ParkingSignMainListActivity.class.getName(), started.getComponent().getClassName());
        ParkingSignMainListActivity page = Robolectric.buildActivity(ParkingSignMainListActivity.class, started).setup().get();

        BaseQuickAdapter<?, ?> types = (BaseQuickAdapter<?, ?>) ((RecyclerView) page.findViewById(R.id.rvType)).getAdapter();
        BaseQuickAdapter<?, ?> sections = (BaseQuickAdapter<?, ?>) ((RecyclerView) page.findViewById(R.id.rvModel)).getAdapter();
        Session.await(() -> !sections.getData().isEmpty());

        assertEquals(List.of("Street", "Garage"), types.getData().stream().map(c -> ((Classify) c).getName()).collect(Collectors.toList()));
        List<String> rows = sections.getData().stream().map(e -> {
            SectionEntity<ToolsItemBean> s = (SectionEntity<ToolsItemBean>) e;
            return s.isHeader ? "# " + s.header : s.t.getName();
        }).collect(Collectors.toList());
        assertEquals(List.of("# Street", "No parking", "# Garage", "Reserved bay"), rows);
    }
}
