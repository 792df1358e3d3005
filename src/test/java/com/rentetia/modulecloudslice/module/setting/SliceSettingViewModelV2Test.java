package com.rentetia.modulecloudslice.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import androidx.lifecycle.ViewModelProvider;
import com.google.gson.JsonObject;
import com.rentetia.baselibrary.base.NetLiveData;
import com.rentetia.cloudslice.model.bean.ModelMatrixInfoBean;
import com.rentetia.modulecloudslice.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.ApiStandIn;
import standin.Session;
import unnamed.RouteNavigator;
import unnamed.SliceSettingViewModelV2;

/**
 * J27, new (Orca) mode: the slice page, opened from the model page for a printer, loads the official printer list and
 * shows that printer; its view model slices the placed files on it: the server records a G-code task of the user
 * sliced for that printer with its profile. A printer the server does not list is refused. The page's slice button
 * appears only once the native viewer reports the models loaded, which its stand-in never does, so the slice is
 * started on the page's view model as the button starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class SliceSettingViewModelV2Test {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void theSliceIsRecordedForThePrinterThePageWasOpenedFor() {
        long me = api.seedUser("orca-ann@example.com", "pw");
        SliceSettingViewModelV2 vm = open("orca-ann@example.com", "F008");
        assertEquals("K1 Max", vm.getSliceConfig().getName());

        Object result = slice(vm);
        assertTrue("slice failed: " + result, result instanceof NetLiveData.Success);
        List<String> tasks = api.gcodesOf(me);
        assertEquals(1, tasks.size());
        JsonObject task = api.gcodeDetail(tasks.get(0));
        assertEquals("K1 Max", task.get("printerModel").getAsString());
        assertEquals("https://profiles.example/k1max.zip", task.get("parameterUrl").getAsString());
        assertEquals("file-1", task.getAsJsonArray("modelFileMatrixs").get(0).getAsJsonObject().get("fileId").getAsString());
    }

    @Test
    public void aPrinterTheServerDoesNotListIsNotSliced() {
        long me = api.seedUser("orca-ben@example.com", "pw");
        SliceSettingViewModelV2 vm = open("orca-ben@example.com", "F008");
        vm.getSliceConfig().setInternalName("F999");

        Object result = slice(vm);
        assertTrue("slice went through: " + result, result instanceof NetLiveData.Error);
        assertEquals(Integer.valueOf(ApiStandIn.NOT_FOUND), ((NetLiveData.Error) result).getCode());
        assertTrue(api.gcodesOf(me).isEmpty());
    }

    /** Seeds two official printers, signs in and opens the slice page for printer intName as the model page does. */
    private SliceSettingViewModelV2 open(String email, String intName) {
        api.seedList("api/cxy/v2/slice/profile/official/printerList", printer("Ender-3 V3", "F001", "https://profiles.example/ender3v3.zip"));
        api.seedList("api/cxy/v2/slice/profile/official/printerList", printer("K1 Max", "F008", "https://profiles.example/k1max.zip"));
        Session.login(email, "pw");
        Activity modelPage = Robolectric.buildActivity(Activity.class).setup().get();
        RouteNavigator.INSTANCE.openSlicePage(modelPage, true, intName, false);
        Intent intent = shadowOf(modelPage).getNextStartedActivity();
        ModelSliceSettingNewActivity page = Robolectric.buildActivity(ModelSliceSettingNewActivity.class, intent).setup().get();
        SliceSettingViewModelV2 vm = new ViewModelProvider(page).get(SliceSettingViewModelV2.class);
        Session.await(() -> vm.getPrinterExposed().getValue() != null);
        assertEquals(vm.getSliceConfig().getName(), ((TextView) page.findViewById(R.id.devicesName)).getText().toString());
        return vm;
    }

    private static JsonObject printer(String name, String intName, String zipUrl) {
        JsonObject p = new JsonObject();
        p.addProperty("id", intName);
        p.addProperty("name", name);
        p.addProperty("internalName", intName);
        p.addProperty("engineVersion", "2.0");
        p.addProperty("zipUrl", zipUrl);
        return p;
    }

    /** Slices one file placed on the plate, as the page's slice button does; returns the result. */
    private static Object slice(SliceSettingViewModelV2 vm) {
        float[] placed = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 110, 110, 0, 1};
        ArrayList<ModelMatrixInfoBean> plate = new ArrayList<>();
        plate.add(new ModelMatrixInfoBean("file-1", placed, null, new ArrayList<>()));
        vm.startSlice(plate);
        Session.await(() -> vm.getSliceTask().getValue() instanceof NetLiveData.Success || vm.getSliceTask().getValue() instanceof NetLiveData.Error);
        return vm.getSliceTask().getValue();
    }
}
