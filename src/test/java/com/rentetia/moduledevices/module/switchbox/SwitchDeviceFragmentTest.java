package com.rentetia.moduledevices.module.switchbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.rentetia.moduledevices.R;
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.ApiStandIn;
import standin.Session;
import unnamed.WorkbenchViewModel;
import androidx.lifecycle.ViewModelProvider;

/** The print tab's switch-device panel lists the user's own and shared devices, marks the current one, and switches. */
@RunWith(RobolectricTestRunner.class)
public class SwitchDeviceFragmentTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void myDevicesAreListedAndAnotherIsSwitchedTo() throws InterruptedException {
        long me = api.seedUser("switch-fay@example.com", "pw");
        long other = api.seedUser("switch-gus@example.com", "pw");
        api.seedBox(me, "CXSW00000000001", "Desk printer", 1);
        String shared = api.seedBox(other, "CXSW00000000002", "Lab printer", 1);
        api.seedShare(shared, me, 1);
        api.seedBox(other, "CXSW00000000003", "Gus's own", 1);
        Session.login("switch-fay@example.com", "pw");

        // Added as the print tab adds its panel, for the device now shown.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, SwitchDeviceFragment.newInstance("CXSW00000000001"), "switchDevice").commitNow();
        WorkbenchViewModel model = new ViewModelProvider(host).get(WorkbenchViewModel.class);
        Session.await(() -> model.getDeviceList().size() == 2);
        assertEquals(List.of("Desk printer", "Lab printer"),
                model.getDeviceList().stream().map(DeviceBoxInfoBean::getName).collect(Collectors.toList()));

        RecyclerView list = host.findViewById(R.id.recyclerView);
        Session.await(() -> list.getChildCount() > 0);
        assertEquals("the current device is marked", View.VISIBLE, list.getChildAt(0).findViewById(R.id.selectedGroup).getVisibility());

        // Both rows are on the panel at once (a row is as tall as what it shows); a tap on the other device's row
        assertEquals(2, list.getChildCount());
        Thread.sleep(900);  // past the app's process-wide double-tap gate
        list.getChildAt(1).performClick();
        assertNotNull(model.getSwitchState().getValue());
        assertEquals(SwitchDeviceAction.SWITCH_CLASSIC, model.getSwitchState().getValue().getFirst());
        assertEquals("CXSW00000000002", model.getSwitchState().getValue().getSecond());
    }
}
