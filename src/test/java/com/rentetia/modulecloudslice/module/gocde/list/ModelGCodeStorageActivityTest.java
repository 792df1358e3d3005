/*
 * Seeds an author with files of two models and a viewer with one file of the first model. It opens
 * the model's G-code page with only the model id set and checks each tab's rows by name. The
 * author's file of the other model must not show. The viewer's own file appears only after
 * switching to the second tab, and the listed helper waits for a tab's adapter to fill before
 * reading it.
 */
package com.rentetia.modulecloudslice.module.gocde.list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import com.didi.drouter.api.DRouter;
import com.rentetia.account.model.SimpleUserInfo;
import com.rentetia.model.bean.SimpleModelInfo;
import com.rentetia.modulecloudslice.model.bean.GcodeSimpleBean;
import com.rentetia.modulecloudslice.module.gocde.list.devices.adapter.GCodeListAdapter;
import com.rentetia.modulecloudslice.module.gocde.list.model.GCodeListV2Fragment;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;

/**
 * A model's G-code page (/model/slice/gcode/storage) opens on the author's tab, which lists the files the model's
 * author sliced from it; the "My slice" tab lists the viewer's own files of that model.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelGCodeStorageActivityTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void theTabsListTheAuthorsAndTheViewersFilesOfTheModel() {
        long author = api.seedUser("model-gcode-author@example.com", "pw");
        long me = api.seedUser("model-gcode-bob@example.com", "pw");
        String model = api.seedModel(author, "Gear box", "gears");
        api.seedGcode(author, "Gear_box_author.gcode", false, model);
        api.seedGcode(author, "Vase_author.gcode", false, api.seedModel(author, "Vase", "a vase"));
        api.seedGcode(me, "Gear_box_mine.gcode", false, model);
        Session.login("model-gcode-bob@example.com", "pw");

        SimpleModelInfo<SimpleUserInfo> info = new SimpleModelInfo<>();
        info.setId(model);
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/model/slice/gcode/storage").putExtra("ModelInfo", info).start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ModelGCodeStorageActivity.class.getName(), started.getComponent().getClassName());
        ModelGCodeStorageActivity page = Robolectric.buildActivity(ModelGCodeStorageActivity.class, started).setup().get();

        assertEquals(0, page.getBinding().viewPager.getCurrentItem());
        assertEquals(List.of("Gear_box_author.gcode"), names(listed(page, 0)));

        // Selecting tab 1 through the tab segment brings in the second tab's fragment, whose list
        // then loads.
        page.getTabSegment().selectTab(1);
        assertEquals(List.of("Gear_box_mine.gcode"), names(listed(page, 1)));
    }

    /** The rows of the tab at this position, once its list has loaded through pull-to-refresh. */
    private static List<GcodeSimpleBean> listed(ModelGCodeStorageActivity page, int position) {
        // getFragments is indexed by tab position, and the cast expects a GCodeListV2Fragment at
        // each position.
        GCodeListV2Fragment tab = (GCodeListV2Fragment) page.getFragments().get(position);
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // isAdded is checked first because the second tab's fragment may not be attached yet;
            // the data check then waits for the pull-to-refresh load.
            return tab.isAdded() && ((GCodeListAdapter) tab.getRecyclerView().getAdapter()).getData().size() > 0;
        });
        return ((GCodeListAdapter) tab.getRecyclerView().getAdapter()).getData();
    }

    /**
     * Keeps the order of the adapter's data, so comparing with List.of also checks the order.
     */
    private static List<String> names(List<GcodeSimpleBean> files) {
        List<String> out = new ArrayList<>();
        for (GcodeSimpleBean f : files) out.add(f.getName());
        return out;
    }
}
