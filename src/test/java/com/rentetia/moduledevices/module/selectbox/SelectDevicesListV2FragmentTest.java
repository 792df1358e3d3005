package com.rentetia.moduledevices.module.selectbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.cloudslice.model.bean.BaseSimpleGCodeBean;
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean;
import com.rentetia.moduledevices.module.selectbox.adapter.SelectDevicesListAdapter;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;

/** J42: choosing the printer for a sliced file (/device/devicebox/select) lists the user's printers that match it first. */
@RunWith(RobolectricTestRunner.class)
public class SelectDevicesListV2FragmentTest {
    private final ApiStandIn api = Session.startApi();

    private static JsonObject model(String name) {
        JsonObject props = new JsonObject();
        props.addProperty("printerModel", name);
        return props;
    }

    @Test
    public void listsTheMatchingPrintersBeforeTheOthers() {
        long owner = api.seedUser("select-hal@example.com", "pw123456");
        Session.login("select-hal@example.com", "pw123456");
        String k1 = api.seedDevice(owner, "K1 Max", 9, model("F008"));
        String ender = api.seedDevice(owner, "Ender", 9, model("F001"));
        BaseSimpleGCodeBean gcode = new BaseSimpleGCodeBean();
        gcode.setId(api.seedGcode("F008"));
        gcode.setName("benchy.gcode");

        // As the app opens it: the common page hosting the routed fragment, the file in its bundle.
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        Bundle bundle = new Bundle();
        bundle.putSerializable("SimpleGCodeBean", gcode);
        DRouter.build("/common/activity").putExtra("arouter_path", "/device/devicebox/select").putExtra("bundle", bundle).start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonActivity.class.getName(), started.getComponent().getClassName());
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, started).setup().get();

        Session.await(() -> page.getSupportFragmentManager().findFragmentByTag("/device/devicebox/select") instanceof SelectDevicesListV2Fragment
                && ((SelectDevicesListV2Fragment) page.getSupportFragmentManager().findFragmentByTag("/device/devicebox/select"))
                        .getAdapter().getData().size() == 4);
        List<MultiItemEntity> rows = ((SelectDevicesListV2Fragment) page.getSupportFragmentManager()
                .findFragmentByTag("/device/devicebox/select")).getAdapter().getData();
        assertEquals(List.of(SelectDevicesListAdapter.TITLE_PICK, SelectDevicesListAdapter.ITEM, SelectDevicesListAdapter.TITLE_OTHER,
                SelectDevicesListAdapter.ITEM), rows.stream().map(MultiItemEntity::getItemType).collect(Collectors.toList()));
        assertEquals(k1, ((DeviceBoxInfoBean) rows.get(1)).getDeviceName());
        assertEquals(ender, ((DeviceBoxInfoBean) rows.get(3)).getDeviceName());
    }
}
