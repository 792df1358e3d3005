package com.rentetia.modulecloudslice.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import com.google.gson.JsonObject;
import com.rentetia.account.model.SimpleUserInfo;
import com.rentetia.baselibrary.base.NetLiveData;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.cloudslice.model.bean.ModelMatrixInfoBean;
import com.rentetia.model.bean.GroupModelSimpleBean;
import com.rentetia.modulecloudslice.R;
import com.rentetia.modulecloudslice.module.renderstl.ModelOsgRenderActivity;
import com.rentetia.modulecloudslice.module.gocde.list.GCodeStorageActivity;
import com.rentetia.modulemodel.module.childmodel.ChildModelListFragment;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import standin.ApiStandIn;
import standin.Session;
import unnamed.MessageDialog2;
import unnamed.RouteNavigator;
import unnamed.SliceSettingViewModelV2;

/**
 * New (Orca) mode: the slice page, opened from the model page for a printer, loads the official printer list and
 * shows that printer; its view model slices the placed files on it: the server records a G-code task of the user
 * sliced for that printer with its profile, and the cloud slicer makes its G-code. A printer the server does not list
 * is refused. Opened on files picked on the model page, the page's slice button (shown once the viewer reports the
 * files loaded) slices them and the page opens the G-code library.
 */
@RunWith(RobolectricTestRunner.class)
public class SliceSettingViewModelV2Test {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void theSliceIsRecordedForThePrinterThePageWasOpenedFor() throws Exception {
        long me = api.seedUser("orca-ann@example.com", "pw");
        String model = ModelSliceSettingViewModelTest.seedFiles(api, me, "block.stl", 4);
        SliceSettingViewModelV2 vm = open("orca-ann@example.com", "F008");
        assertEquals("K1 Max", vm.getSliceConfig().getName());

        Object result = slice(vm, model + "-1");
        assertTrue("slice failed: " + result, result instanceof NetLiveData.Success);
        List<String> tasks = api.gcodesOf(me);
        assertEquals(1, tasks.size());
        JsonObject task = api.gcodeDetail(tasks.get(0));
        assertEquals("F008", task.get("printerModel").getAsString());
        assertEquals("https://profiles.example/k1max.zip", task.get("parameterUrl").getAsString());
        assertEquals(model + "-1", task.getAsJsonArray("modelFileMatrixs").get(0).getAsJsonObject().get("fileId").getAsString());
        // the cloud slicer has sliced the model's file into the G-code: 4 mm at 0.2 mm
        assertEquals(model, task.get("modelId").getAsString());
        assertEquals(1, task.get("state").getAsInt());
        assertEquals(20, task.getAsJsonObject("content").get("layerCount").getAsInt());
        assertTrue(task.has("downloadLink"));
    }

    /**
     * Opened from the model page's sheet (the launcher opens the new mode for a user with no printer and no mode kept),
     * the page's slice button slices the files picked there and the page opens the G-code library; switched to the
     * classic mode, whose view waits for a printer, the page shows no slice button (its tap would slice in the new mode).
     * The library's file's Print opens the printer choice, which names the printer type the file was sliced for
     * (the file recorded under the model name printers report) under one title bar.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void thePickedFilesSliceByTheButtonAndTheClassicModeShowsNoSliceBeforeItsPrinter() throws Exception {
        long me = api.seedUser("orca-cat@example.com", "pw");
        String model = ModelSliceSettingViewModelTest.seedFiles(api, me, "short.stl", 4, "tall.stl", 8);
        seedPrinters();
        Session.login("orca-cat@example.com", "pw");
        ModelSliceSettingNewActivity page = Robolectric.buildActivity(ModelSliceSettingNewActivity.class,
                ModelSliceSettingViewModelTest.sliceFromTheModelPage(model)).setup().get();
        SliceSettingViewModelV2 vm = new ViewModelProvider(page).get(SliceSettingViewModelV2.class);
        Session.await(() -> page.findViewById(R.id.sliceTv).isShown() && sceneHolds(page, 2));
        page.findViewById(R.id.sliceTv).performClick();
        Session.await(() -> vm.getSliceTask().getValue() instanceof NetLiveData.Success || vm.getSliceTask().getValue() instanceof NetLiveData.Error);

        JsonObject task = api.gcodeDetail(api.gcodesOf(me).get(0));
        assertEquals("F001", task.get("printerModel").getAsString());
        assertEquals(2, task.getAsJsonArray("modelFileMatrixs").size());
        assertEquals(40, task.getAsJsonObject("content").get("layerCount").getAsInt());
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(GCodeStorageActivity.class.getName(), opened.getComponent().getClassName());

        page.toggleMode();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.findViewById(R.id.sliceTv).isShown());

        JsonObject ender = new JsonObject();
        ender.addProperty("printerModel", "F001");
        api.seedDevice(me, "My Ender", 9, ender);
        GCodeStorageActivity library = Robolectric.buildActivity(GCodeStorageActivity.class, opened).setup().visible().get();
        Session.await(() -> library.findViewById(R.id.itemGCodePrintCl) != null && library.findViewById(R.id.itemGCodePrintCl).isShown());
        Session.touch(library.getWindow().getDecorView(), library.findViewById(R.id.itemGCodePrintCl));
        CommonActivity choice = Robolectric.buildActivity(CommonActivity.class, ModelSliceSettingViewModelTest.launched(library)).setup().get();
        Session.await(() -> choice.findViewById(com.rentetia.sdprinter.R.id.titleText) != null);
        assertEquals(choice.getString(com.rentetia.moduledevices.R.string.m_devices_text_select_pick_tip_1, "Ender-3 V3"),
                ((TextView) choice.findViewById(com.rentetia.sdprinter.R.id.titleText)).getText().toString());
        assertEquals(View.GONE, choice.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(com.rentetia.sdprinter.R.id.titleBar).getVisibility());
    }

    /** A file of a kind the slicer doesn't take (.amf) is refused by the slice button with the classic page's dialog, not sliced. */
    @Test
    public void aFileKindTheSlicerDoesNotTakeIsRefused() throws Exception {
        long me = api.seedUser("orca-hal@example.com", "pw");
        String model = ModelSliceSettingViewModelTest.seedFiles(api, me, "part.amf", 4);
        seedPrinters();
        Session.login("orca-hal@example.com", "pw");
        ModelSliceSettingNewActivity page = Robolectric.buildActivity(ModelSliceSettingNewActivity.class,
                ModelSliceSettingViewModelTest.sliceFromTheModelPage(model)).setup().get();
        Session.await(() -> page.findViewById(R.id.sliceTv).isShown() && sceneHolds(page, 1));
        page.findViewById(R.id.sliceTv).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        MessageDialog2 refusal = (MessageDialog2) ShadowDialog.getLatestDialog();
        assertTrue(refusal.isShowing());
        assertEquals("1. part.amf\n" + page.getString(R.string.m_cs_unsupport_type_to_slice_msg), refusal.getBinding().messageView.getText().toString());
        assertTrue(api.gcodesOf(me).isEmpty());
    }

    /** A second model's files, picked while the first model's slice page is still open under, are what its page slices. */
    @Test
    public void aSecondModelSlicesItsOwnFilesWhileTheFirstPageIsOpen() throws Exception {
        long me = api.seedUser("orca-dee@example.com", "pw");
        String hook = ModelSliceSettingViewModelTest.seedFiles(api, me, "hook.stl", 4);
        String vase = ModelSliceSettingViewModelTest.seedFiles(api, me, "vase.stl", 9, "lid.stl", 2);
        seedPrinters();
        Session.login("orca-dee@example.com", "pw");
        for (String model : new String[]{hook, vase}) {
            ModelSliceSettingNewActivity page = Robolectric.buildActivity(ModelSliceSettingNewActivity.class,
                    ModelSliceSettingViewModelTest.sliceFromTheModelPage(model)).setup().get();
            SliceSettingViewModelV2 vm = new ViewModelProvider(page).get(SliceSettingViewModelV2.class);
            int files = model.equals(hook) ? 1 : 2;
            Session.await(() -> page.findViewById(R.id.sliceTv).isShown() && sceneHolds(page, files));
            page.findViewById(R.id.sliceTv).performClick();
            Session.await(() -> vm.getSliceTask().getValue() instanceof NetLiveData.Success);
            shadowOf(page).getNextStartedActivity();  // the G-code library, opened over the page
        }
        JsonObject task = api.gcodeDetail(api.gcodesOf(me).get(1));
        assertEquals(vase, task.get("modelId").getAsString());
        assertEquals(2, task.getAsJsonArray("modelFileMatrixs").size());
        assertEquals(vase + "-1", task.getAsJsonArray("modelFileMatrixs").get(0).getAsJsonObject().get("fileId").getAsString());
        assertEquals(45, task.getAsJsonObject("content").get("layerCount").getAsInt());  // 9 mm at 0.2 mm
    }

    /**
     * A one-file model's Slice on its model page (its file's download link handed to the slice launcher as modelInfo), while
     * another model's slice page is still open under, slices that one file.
     */
    @Test
    public void aOneFileModelSlicesItsFileWhileAnotherPageIsOpen() throws Exception {
        long me = api.seedUser("orca-eve@example.com", "pw");
        String hook = ModelSliceSettingViewModelTest.seedFiles(api, me, "hook.stl", 4, "clip.stl", 2);
        String vase = ModelSliceSettingViewModelTest.seedFiles(api, me, "vase.stl", 9);
        seedPrinters();
        Session.login("orca-eve@example.com", "pw");
        ModelSliceSettingNewActivity first = Robolectric.buildActivity(ModelSliceSettingNewActivity.class,
                ModelSliceSettingViewModelTest.sliceFromTheModelPage(hook)).setup().get();
        Session.await(() -> first.findViewById(R.id.sliceTv).isShown() && sceneHolds(first, 2));

        com.rentetia.modulemodel.model.bean.ChildModelInfoBean file = new com.rentetia.modulemodel.model.bean.ChildModelInfoBean();
        file.setId(vase + "-1");
        file.setName("vase");
        file.setFileFormat("stl");
        AppCompatActivity modelPage = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RouteNavigator.INSTANCE.openModelPreview(modelPage, file.createSimpleModel(api.oss().bucketUrl("cxy-file") + "model/" + vase + "/vase.stl", 0, 1, vase, "Blocks", false), false, false);
        ModelSliceSettingNewActivity page = Robolectric.buildActivity(ModelSliceSettingNewActivity.class,
                ModelSliceSettingViewModelTest.launched(modelPage)).setup().get();
        SliceSettingViewModelV2 vm = new ViewModelProvider(page).get(SliceSettingViewModelV2.class);
        Session.await(() -> page.findViewById(R.id.sliceTv).isShown() && sceneHolds(page, 1));
        page.findViewById(R.id.sliceTv).performClick();
        Session.await(() -> vm.getSliceTask().getValue() instanceof NetLiveData.Success);
        JsonObject task = api.gcodeDetail(api.gcodesOf(me).get(0));
        assertEquals(vase, task.get("modelId").getAsString());
        assertEquals(1, task.getAsJsonArray("modelFileMatrixs").size());
        assertEquals(vase + "-1", task.getAsJsonArray("modelFileMatrixs").get(0).getAsJsonObject().get("fileId").getAsString());
    }

    /** A model's group preview (its file list's "All 3D preview"), once it shows the group, slices all of it by its Slice. */
    @Test
    public void aGroupPreviewsSliceSlicesTheWholeGroup() throws Exception {
        long me = api.seedUser("orca-fay@example.com", "pw");
        ModelOsgRenderActivity preview = groupPreview("orca-fay@example.com", ModelSliceSettingViewModelTest.seedFiles(api, me, "pot.stl", 4, "saucer.stl", 2, "stand.stl", 6), null);
        Session.await(() -> sceneHolds(preview, 3));

        ArrayList<View> slice = new ArrayList<>();
        preview.getWindow().getDecorView().findViewsWithText(slice, preview.getString(R.string.m_cs_text_slice), View.FIND_VIEWS_WITH_TEXT);
        slice.get(0).performClick();
        ModelSliceSettingNewActivity page = Robolectric.buildActivity(ModelSliceSettingNewActivity.class, ModelSliceSettingViewModelTest.launched(preview)).setup().get();
        SliceSettingViewModelV2 vm = new ViewModelProvider(page).get(SliceSettingViewModelV2.class);
        Session.await(() -> page.findViewById(R.id.sliceTv).isShown() && sceneHolds(page, 3));
        page.findViewById(R.id.sliceTv).performClick();
        Session.await(() -> vm.getSliceTask().getValue() instanceof NetLiveData.Success);
        assertEquals(3, api.gcodeDetail(api.gcodesOf(me).get(0)).getAsJsonArray("modelFileMatrixs").size());
    }

    /** A group preview whose middle file is not stored shows the other two and Retry, which loads it once stored. */
    @Test
    public void aGroupPreviewShowsTheFilesBesideAMissingOneAndItsRetryLoadsIt() throws Exception {
        long me = api.seedUser("orca-gus@example.com", "pw");
        String planter = ModelSliceSettingViewModelTest.seedFiles(api, me, "pot.stl", 4, "saucer.stl", 2, "stand.stl", 6);
        String later = "model/" + planter + "/later/saucer.stl";
        ModelOsgRenderActivity preview = groupPreview("orca-gus@example.com", planter, api.oss().bucketUrl("cxy-file") + later);
        // The loading bar, with its Retry, is added to the page once the scene is bound.
        Session.await(() -> sceneHolds(preview, 2) && preview.findViewById(com.rentetia.sdprinter.R.id.reloadTv) != null
                && preview.findViewById(com.rentetia.sdprinter.R.id.reloadTv).isShown());
        View retry = preview.findViewById(com.rentetia.sdprinter.R.id.reloadTv);
        api.oss().store("cxy-file", later, api.oss().object("cxy-file", "model/" + planter + "/saucer.stl").bytes);
        retry.performClick();
        Session.await(() -> sceneHolds(preview, 3));
    }

    /** Signs in and opens the group preview of [model] from its file list, its second file's key moved to [missing] (null: kept). */
    private ModelOsgRenderActivity groupPreview(String email, String model, String missing) {
        if (missing != null) {
            JsonObject files = api.modelData(model);
            files.getAsJsonArray("modelList").get(1).getAsJsonObject().addProperty("fileKey", missing);
            api.seedModelFields(model, files);
        }
        seedPrinters();
        Session.login(email, "pw");
        GroupModelSimpleBean<SimpleUserInfo> group = new GroupModelSimpleBean<>();
        group.setId(model);
        Bundle bundle = new Bundle();
        bundle.putSerializable("groupModel", group);
        Application app = RuntimeEnvironment.getApplication();
        CommonActivity.startFromContext(app, "Planter set", ChildModelListFragment.class, bundle, -1, true, null, false);
        CommonActivity list = Robolectric.buildActivity(CommonActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((ChildModelListFragment) list.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ChildModelListFragment).findFirst().get()).previewAllModels();
        return Robolectric.buildActivity(ModelOsgRenderActivity.class, ModelSliceSettingViewModelTest.launched(list)).setup().get();
    }

    /** The user taps Slice once every picked file shows in the scene (the files download and load one by one). */
    private static boolean sceneHolds(android.content.Context page, int files) {
        return unnamed.SliceModelManager.obtain(page, false).countFinished() == files;
    }

    @After
    public void leaveThePage() {
        unnamed.SliceModelManager.clearInstance();
        ModelSliceSettingViewModelTest.forgetPicks();
    }

    @Test
    public void aPrinterTheServerDoesNotListIsNotSliced() {
        long me = api.seedUser("orca-ben@example.com", "pw");
        SliceSettingViewModelV2 vm = open("orca-ben@example.com", "F008");
        vm.getSliceConfig().setInternalName("F999");

        Object result = slice(vm, "file-1");
        assertTrue("slice went through: " + result, result instanceof NetLiveData.Error);
        assertEquals(Integer.valueOf(ApiStandIn.NOT_FOUND), ((NetLiveData.Error) result).getCode());
        assertTrue(api.gcodesOf(me).isEmpty());
    }

    private void seedPrinters() {
        api.seedList("api/cxy/v2/slice/profile/official/printerList", printer("Ender-3 V3", "F001", "https://profiles.example/ender3v3.zip"));
        api.seedList("api/cxy/v2/slice/profile/official/printerList", printer("K1 Max", "F008", "https://profiles.example/k1max.zip"));
    }

    /** Seeds two official printers, signs in and opens the slice page for printer intName (a high-speed one) as the model page does. */
    private SliceSettingViewModelV2 open(String email, String intName) {
        seedPrinters();
        Session.login(email, "pw");
        Activity modelPage = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RouteNavigator.INSTANCE.openSlicePage(modelPage, true, intName, true);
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
    private static Object slice(SliceSettingViewModelV2 vm, String fileId) {
        float[] placed = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 110, 110, 0, 1};
        ArrayList<ModelMatrixInfoBean> plate = new ArrayList<>();
        plate.add(new ModelMatrixInfoBean(fileId, placed, null, new ArrayList<>()));
        vm.startSlice(plate);
        Session.await(() -> vm.getSliceTask().getValue() instanceof NetLiveData.Success || vm.getSliceTask().getValue() instanceof NetLiveData.Error);
        return vm.getSliceTask().getValue();
    }
}
