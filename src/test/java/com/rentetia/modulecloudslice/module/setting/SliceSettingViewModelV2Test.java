package com.rentetia.modulecloudslice.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.rentetia.baselibrary.base.NetLiveData;
import com.rentetia.cloudslice.model.bean.ModelMatrixInfoBean;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.ApiStandIn;
import standin.Session;
import unnamed.SliceSettingViewModelV2;

/**
 * J27, new (Orca) mode: the page's view model (the page itself cannot open here: its layout lacks views it looks up) takes the
 * official printer the page was opened for and slices the placed files on it: the server records a G-code task of
 * the user sliced for that printer with its profile. A printer the server does not list is refused.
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

    /** Seeds two official printers, signs in and loads them as the page does when opened for printer intName. */
    private SliceSettingViewModelV2 open(String email, String intName) {
        api.seedList("api/cxy/v2/slice/profile/official/printerList", printer("Ender-3 V3", "F001", "https://profiles.example/ender3v3.zip"));
        api.seedList("api/cxy/v2/slice/profile/official/printerList", printer("K1 Max", "F008", "https://profiles.example/k1max.zip"));
        Session.login(email, "pw");
        SliceSettingViewModelV2 vm = new SliceSettingViewModelV2();
        vm.setDeviceName(intName);
        vm.loadPrinters();
        Session.await(() -> vm.getPrinterExposed().getValue() != null);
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
