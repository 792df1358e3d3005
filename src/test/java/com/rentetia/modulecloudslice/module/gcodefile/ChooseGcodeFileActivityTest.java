/*
 * Seeds two models with one gcode file each, signs in, and routes to /slice/gcode/choose/file with
 * the first model's id and name. The test reads the page's view model and, inside the wait, runs
 * the main looper in 100 ms steps so posted refresh work can proceed until the cloud records are
 * non-empty. It then checks that only the routed model's file is listed. It also checks that the
 * last blogList request sent that model's id as mGroupId.
 */
package com.rentetia.modulecloudslice.module.gcodefile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.rentetia.modulecloudslice.model.bean.GcodeRecordInfoBean;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;
import unnamed.PrintFileListViewModel;

/** Attaching print files to a model (/slice/gcode/choose/file) opens the picker on the user's files of that model. */
@RunWith(RobolectricTestRunner.class)
public class ChooseGcodeFileActivityTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void thePickerListsTheFilesSlicedFromTheModel() {
        long me = api.seedUser("attach-alice@example.com", "pw");
        String model = api.seedModel(me, "Gear box", "gears");
        api.seedGcode(me, "Gear_box_PLA.gcode", false, model);
        // This file belongs to another model, so it must not appear among the listed records.
        api.seedGcode(me, "Unrelated.gcode", false, api.seedModel(me, "Vase", "a vase"));
        Session.login("attach-alice@example.com", "pw");

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/slice/gcode/choose/file").putExtra("modelId", model).putExtra("modelName", "Gear box").start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ChooseGcodeFileActivity.class.getName(), started.getComponent().getClassName());
        ChooseGcodeFileActivity page = Robolectric.buildActivity(ChooseGcodeFileActivity.class, started).setup().get();

        // With nothing attached yet the picker opens at once; its cloud tab loads through pull-to-refresh.
        PrintFileListViewModel files = page.getViewModel();
        Session.await(() -> {
            // Advancing the looper inside the condition lets delayed main-thread work, such as the
            // pull-to-refresh load, run between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !files.getRecords(true).isEmpty();
        });
        List<GcodeRecordInfoBean> listed = files.getRecords(true);
        assertEquals(1, listed.size());
        assertEquals("Gear_box_PLA.gcode", listed.get(0).getName());
        assertEquals(model, last("api/cxy/v2/gcodev2/blogList").get("mGroupId").getAsString());
    }

    /**
     * Returns the latest request recorded at the path. With no recorded calls, index -1 makes get
     * throw.
     */
    private JsonObject last(String path) {
        List<JsonObject> calls = api.calls(path);
        return calls.get(calls.size() - 1);
    }
}
