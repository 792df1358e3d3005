package com.rentetia.modulecloudslice.module.gocde.list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import com.didi.drouter.api.DRouter;
import com.rentetia.modulecloudslice.model.bean.GcodeSimpleBean;
import com.rentetia.modulecloudslice.module.gocde.list.devices.GCodeListFragment;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;

/** J29: the G-code library (/slice/gcode/storage) opens on its cloud tab, which lists the user's files sliced in the cloud. */
@RunWith(RobolectricTestRunner.class)
public class GCodeStorageActivityTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void theCloudTabListsTheUsersCloudSlicedFiles() {
        long me = api.seedUser("gcode-lib-alice@example.com", "pw");
        api.seedGcode(me, "Benchy_PLA.gcode", false);
        api.seedGcode(me, "My_own_upload.gcode", true);
        Session.login("gcode-lib-alice@example.com", "pw");

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/slice/gcode/storage").start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GCodeStorageActivity.class.getName(), started.getComponent().getClassName());
        GCodeStorageActivity page = Robolectric.buildActivity(GCodeStorageActivity.class, started).setup().get();

        GCodeListFragment cloud = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments())
            if (f instanceof GCodeListFragment && f.requireArguments().getInt("netType") == 1) cloud = (GCodeListFragment) f;
        GCodeListFragment tab = cloud;
        // The list loads through its pull-to-refresh, which runs on the looper's clock.
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !tab.getPresenter().getGcodeItems().isEmpty();
        });
        List<GcodeSimpleBean> files = tab.getPresenter().getGcodeItems();
        assertEquals(1, files.size());
        assertEquals("Benchy_PLA.gcode", files.get(0).getName());
    }
}
