package com.rentetia.modulecloudslice.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import com.google.gson.JsonObject;
import com.rentetia.account.model.SimpleUserInfo;
import com.rentetia.baselibrary.base.NetLiveData;
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean;
import com.rentetia.cloudslice.model.bean.MaterialBean;
import com.rentetia.cloudslice.model.bean.ModelMatrixInfoBean;
import com.rentetia.cloudslice.model.bean.SliceParamGroupBean;
import com.rentetia.model.bean.SimpleModelInfo;
import com.rentetia.modulecloudslice.R;
import com.rentetia.modulecloudslice.model.bean.SliceProfileBean;
import com.rentetia.modulecloudslice.module.gocde.list.GCodeStorageActivity;
import com.rentetia.modulemodel.module.modeldetail.view.PickChildModelFragment;
import java.util.ArrayList;
import java.util.List;
import kotlin.Pair;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import standin.ApiStandIn;
import standin.Session;
import unnamed.DeviceTypeManager;
import unnamed.ModelSliceSettingViewModel;
import unnamed.RouteNavigator;
import unnamed.SliceLaunchService;

/**
 * The slice page in its classic mode loads the printers and filaments, takes a profile with the chosen printer
 * and filament (the settings it leaves open take the printer's defaults from the server), and starts the cloud slice of
 * the model: the server records a G-code task of the user for that model, sliced for that printer with that filament,
 * and the page is told the slice went through for the model; opened again, the page takes up what the user last
 * sliced with, and another printer picked takes that printer's defaults. The cloud slicer completes the task with a
 * G-code of one layer a layer height over the model's height, which can be downloaded. Opened from the model page's
 * sheet of its files (through the slice launcher, which opens the older page /slice/setting when the user's last
 * slice was in the classic mode), the page downloads the files picked there and, once the viewer reports them loaded,
 * its slice button sends the slice, or refuses files of a kind the slicer does not take; the other tests hand the
 * choice and the slice to the page's view model as its pickers and button do.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelSliceSettingViewModelTest {
    private final ApiStandIn api = Session.startApi();
    private static ModelSliceSettingNewActivity page;

    /** The slice scene (one a process) goes with its page, as the page's end releases it. */
    @After
    public void leaveThePage() {
        unnamed.SliceModelManager.clearInstance();
        forgetPicks();
    }

    @Test
    public void startingTheSliceRecordsAGcodeTaskForTheChosenPrinterAndFilament() {
        long me = api.seedUser("slice-alice@example.com", "pw");
        String model = api.seedModel(me, "Benchy", "a boat");
        ModelSliceSettingViewModel vm = openAndChoose("slice-alice@example.com");
        assertEquals("Ender-3 V3", vm.getCurrentDevice().getName());

        Object result = slice(vm, model);
        assertTrue("slice failed: " + result, result instanceof NetLiveData.Success);
        @SuppressWarnings("unchecked")
        Pair<Boolean, String> sliced = ((NetLiveData.Success<Pair<Boolean, String>>) result).getData();
        assertTrue(sliced.getFirst());
        assertEquals(model, sliced.getSecond());

        List<String> tasks = api.gcodesOf(me);
        assertEquals(1, tasks.size());
        JsonObject task = api.gcodeDetail(tasks.get(0));
        assertEquals(model, task.get("modelId").getAsString());
        assertEquals(0, task.get("state").getAsInt());
        assertEquals("Ender-3 V3", task.get("printerModel").getAsString());
        JsonObject sent = task.getAsJsonObject("parameter");
        assertEquals("Ender-3 V3", sent.getAsJsonObject("device").get("name").getAsString());
        assertEquals("PLA", sent.getAsJsonObject("material").get("name").getAsString());
        // the FDM settings the profile left open are filled in before it is sent, from the printer's defaults
        assertFalse(sent.getAsJsonObject("kvParams").entrySet().isEmpty());
        assertEquals("0.25", sent.getAsJsonObject("kvParams").get("layer_height").getAsString());
        assertEquals("file-1", task.getAsJsonArray("modelFileMatrixs").get(0).getAsJsonObject().get("fileId").getAsString());
    }

    @Test
    public void theCloudSlicerCompletesTheTaskWithOneLayerALayerHeightOfTheModel() throws Exception {
        long me = api.seedUser("slice-gcode@example.com", "pw");
        String model = api.seedModel(me, "Block", "10 mm high");
        JsonObject file = new JsonObject();
        file.addProperty("id", "file-1");
        file.addProperty("fileKey", "model/block.stl");
        com.google.gson.JsonArray files = new com.google.gson.JsonArray();
        files.add(file);
        JsonObject fields = new JsonObject();
        fields.add("modelList", files);
        api.seedModelFields(model, fields);
        api.oss().store("cxy-file", "model/block.stl", ("solid block\nfacet normal 0 0 1\nouter loop\nvertex 0 0 2\n"
                + "vertex 5 0 12\nvertex 0 5 7\nendloop\nendfacet\nendsolid block\n").getBytes("US-ASCII"));
        ModelSliceSettingViewModel vm = openAndChoose("slice-gcode@example.com");

        assertTrue(slice(vm, model) instanceof NetLiveData.Success);
        JsonObject task = api.gcodeDetail(api.gcodesOf(me).get(0));
        assertEquals(1, task.get("state").getAsInt());
        // 10 mm at the printer's default layer height of 0.25 mm
        assertEquals(40, task.getAsJsonObject("content").get("layerCount").getAsInt());
        String link = task.get("downloadLink").getAsString();
        String gcode;
        try (java.io.InputStream in = new java.util.zip.GZIPInputStream(new java.net.URL(link).openStream())) {
            gcode = new String(in.readAllBytes(), "UTF-8");
        }
        assertEquals(40, gcode.split(";LAYER:", -1).length - 1);
        assertTrue(gcode.contains("G1 Z10.000"));
    }

    @Test
    public void theFilesPickedOnTheModelPageLoadAndTheSliceButtonSlicesThem() throws Exception {
        long me = api.seedUser("slice-page@example.com", "pw");
        String model = seedFiles(api, me, "block1.stl", 10, "block2.stl", 5);
        // the model page's sheet of the model's files opens the slice page on those picked: the second
        ModelSliceSettingViewModel vm = openAndChoose("slice-page@example.com", () -> sliceFromTheModelPage(model, 0));
        // the printer list the page shows hands the printer picked on (MenuDeviceListFragment)
        vm.setCurrentDevice(DeviceTypeManager.INSTANCE.getDeviceTypeResult().getList().get(0));
        vm.resetDevice(true);
        // once the viewer reports the files loaded, the page shows its slice button, which sends the slice
        tapSlice(page, vm);
        // the slice of the picked file, which the cloud slicer has finished with its G-code
        JsonObject task = api.gcodeDetail(api.gcodesOf(me).get(0));
        assertEquals(model, task.get("modelId").getAsString());
        assertEquals(1, task.getAsJsonArray("modelFileMatrixs").size());
        assertEquals(model + "-2", task.getAsJsonArray("modelFileMatrixs").get(0).getAsJsonObject().get("fileId").getAsString());
        assertEquals(1, task.get("state").getAsInt());
        assertEquals(20, task.getAsJsonObject("content").get("layerCount").getAsInt());
    }

    /**
     * The older page (/slice/setting), which the slice launcher opens for a user whose last slice was in the classic
     * mode (the new page stores 1 on switching to it), slices both files picked on the model page; the G-code is as
     * high as the taller, and the page then opens the G-code library.
     */
    @Test
    public void theOlderPageSlicesTheFilesPickedAndOpensTheLibrary() throws Exception {
        long me = api.seedUser("slice-older@example.com", "pw");
        String model = seedFiles(api, me, "short.stl", 6, "tall.stl", 12);
        new SliceLaunchService().getSliceVersionPref().setValue(1);
        ModelSliceSettingViewModel vm = openAndChoose("slice-older@example.com", () -> sliceFromTheModelPage(model));
        assertEquals(ModelSliceSettingActivity.class.getName(), older.getClass().getName());
        vm.setCurrentDevice(DeviceTypeManager.INSTANCE.getDeviceTypeResult().getList().get(0));
        vm.resetDevice(true);
        awaitFilesLoaded(older, "2/2");
        tapSlice(older, vm);
        JsonObject task = api.gcodeDetail(api.gcodesOf(me).get(0));
        assertEquals(2, task.getAsJsonArray("modelFileMatrixs").size());
        assertEquals(1, task.get("state").getAsInt());
        assertEquals(48, task.getAsJsonObject("content").get("layerCount").getAsInt());  // 12 mm at 0.25 mm
        Intent next = shadowOf(older).getNextStartedActivity();
        assertEquals(GCodeStorageActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A file of a kind the slicer does not take (its format as the server names it) is refused with the list of such files. */
    @Test
    public void aFileOfAKindTheSlicerDoesNotTakeIsRefused() throws Exception {
        long me = api.seedUser("slice-amf@example.com", "pw");
        String model = seedFiles(api, me, "block.stl", 10, "bracket.amf", 10);
        new SliceLaunchService().getSliceVersionPref().setValue(1);
        ModelSliceSettingViewModel vm = openAndChoose("slice-amf@example.com", () -> sliceFromTheModelPage(model));
        vm.setCurrentDevice(DeviceTypeManager.INSTANCE.getDeviceTypeResult().getList().get(0));
        vm.resetDevice(true);
        try {
            awaitFilesLoaded(older, "2/2");
            Session.await(() -> older.findViewById(R.id.sliceTv).isShown());
            older.findViewById(R.id.sliceTv).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            forgetPicks();
        }
        // the message dialog (a loading dialog may come after it)
        Session.await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.dialogNormalMsgTv) != null));
        TextView told = ShadowDialog.getShownDialogs().stream().map(d -> (TextView) d.findViewById(R.id.dialogNormalMsgTv))
                .filter(v -> v != null).reduce((first, last) -> last).get();
        assertTrue(told.getText().toString(), told.getText().toString().startsWith("1. bracket.amf\n"));
        assertTrue(api.gcodesOf(me).isEmpty());
    }

    @Test
    public void openedAgainThePageTakesUpWhatTheUserLastSlicedWith() {
        long me = api.seedUser("slice-carol@example.com", "pw");
        String model = api.seedModel(me, "Benchy", "a boat");
        slice(openAndChoose("slice-carol@example.com"), model);

        ModelSliceSettingViewModel again = open();
        assertEquals(Boolean.TRUE, again.getSubmitExposed().getValue());
        assertEquals("Ender-3 V3", again.getCurrentDevice().getName());
        SliceParamGroupBean last = again.getCurrentProfile().getParameter();
        assertEquals("PLA", last.getMaterial().getName());
        assertEquals("0.25", last.getKvParams().get("layer_height"));
    }

    @Test
    public void anotherPrinterPickedAfterASliceTakesItsOwnDefaults() {
        long me = api.seedUser("slice-dan@example.com", "pw");
        String model = api.seedModel(me, "Benchy", "a boat");
        ModelSliceSettingViewModel vm = openAndChoose("slice-dan@example.com");
        slice(vm, model);

        // the printer list hands the pick on as it does (MenuDeviceListFragment)
        for (DeviceTypeInfoBean p : DeviceTypeManager.INSTANCE.getDeviceTypeResult().getList())
            if (p.getId().equals("102")) vm.setCurrentDevice(p);
        vm.resetDevice(true);
        Session.await(() -> vm.getCurrentProfile().isRecommend());
        SliceParamGroupBean picked = vm.getCurrentProfile().getParameter();
        assertEquals("Ender-5", picked.getDevice().getName());
        assertEquals("PLA", picked.getMaterial().getName());
        assertEquals("0.2", picked.getKvParams().get("layer_height"));
    }

    @Test
    public void aModelTheServerDoesNotHoldIsNotSliced() {
        long me = api.seedUser("slice-bob@example.com", "pw");
        ModelSliceSettingViewModel vm = openAndChoose("slice-bob@example.com");

        Object result = slice(vm, "no-such-model");
        assertTrue("slice went through: " + result, result instanceof NetLiveData.Error);
        assertEquals(Integer.valueOf(ApiStandIn.NOT_FOUND), ((NetLiveData.Error) result).getCode());
        assertTrue(api.gcodesOf(me).isEmpty());
    }

    @Test
    public void theProfileListShowsTheRecommendedProfiles() {
        api.seedUser("slice-cat@example.com", "pw");
        JsonObject fine = new JsonObject();
        fine.addProperty("id", "r1");
        fine.addProperty("printerId", "101");
        fine.addProperty("materialId", "5");
        fine.addProperty("quality", 2);
        api.seedList("api/cxy/v2/gcode/printer/config/list", fine);
        openAndChoose("slice-cat@example.com");
        // the profile bar's button opens the profile settings; their list entry opens the list of profiles
        page.showProfileSetFragment(false);
        Session.await(() -> page.getSupportFragmentManager().findFragmentByTag("profileSet") != null
                && page.getSupportFragmentManager().findFragmentByTag("profileSet").getView() != null);
        // beside the settings the parameter menu names its groups, the print quality first
        View set = page.getSupportFragmentManager().findFragmentByTag("profileSet").getView();
        Session.await(() -> set.findViewById(R.id.menuRecyclerView) != null
                && set.findViewById(R.id.menuRecyclerView).findViewById(R.id.menuTitleTv) != null);
        TextView firstGroup = set.findViewById(R.id.menuRecyclerView).findViewById(R.id.menuTitleTv);
        assertEquals(page.getString(R.string.m_cs_text_quality), firstGroup.getText().toString());
        page.getSupportFragmentManager().findFragmentByTag("profileSet").getView().findViewById(R.id.profileListCl).performClick();
        Session.await(() -> rowText("profileList", R.id.profileNameTv) != null);
        String[] names = page.getResources().getStringArray(R.array.m_cs_profile_recommend_name);
        assertEquals(names[1], rowText("profileList", R.id.profileNameTv));
        assertEquals(page.getString(R.string.m_cs_profile_recommend_title), rowText("profileList", R.id.nameTv));
    }

    /** The text of the first row of the list page tagged tag that has a view textId, or null while none shows. */
    private static String rowText(String tag, int textId) {
        Fragment list = page.getSupportFragmentManager().findFragmentByTag(tag);
        if (list == null || list.getView() == null) return null;
        View found = list.getView().findViewById(R.id.recyclerView).findViewById(textId);
        return found == null ? null : ((TextView) found).getText().toString();
    }

    /** Signs in, opens the page and applies a profile with the printer and filament picked. */
    private ModelSliceSettingViewModel openAndChoose(String email) {
        return openAndChoose(email, null);
    }

    private ModelSliceSettingViewModel openAndChoose(String email, java.util.function.Supplier<Intent> opener) {
        JsonObject ender = new JsonObject();
        ender.addProperty("id", "101");
        ender.addProperty("name", "Ender-3 V3");
        ender.addProperty("seriesId", "7");
        ender.addProperty("type", 1);
        ender.addProperty("xSize", 220);
        ender.addProperty("ySize", 220);
        ender.addProperty("zSize", 250);
        api.seedList("api/cxy/v2/device/printerTypeListNew", ender);
        JsonObject pla = new JsonObject();
        pla.addProperty("id", "5");
        pla.addProperty("name", "PLA");
        api.seedList("api/cxy/v2/material/list", pla);
        JsonObject layer = new JsonObject();
        layer.addProperty("printerId", "101");
        layer.addProperty("key", "layer_height");
        layer.addProperty("minValue", "0.1");
        layer.addProperty("maxValue", "0.3");
        layer.addProperty("defaultValue", "0.25");
        api.seedList("api/cxy/v2/slice-profile/printer", layer);
        JsonObject ender5 = ender.deepCopy();
        ender5.addProperty("id", "102");
        ender5.addProperty("name", "Ender-5");
        api.seedList("api/cxy/v2/device/printerTypeListNew", ender5);
        layer.addProperty("printerId", "102");
        layer.addProperty("defaultValue", "0.2");
        api.seedList("api/cxy/v2/slice-profile/printer", layer);
        Session.login(email, "pw");
        ModelSliceSettingViewModel vm = opener == null ? open() : open(opener.get());

        // the user picks the printer and the filament: the profile taking them is applied
        DeviceTypeInfoBean printer = DeviceTypeManager.INSTANCE.getDeviceTypeResult().getList().get(0);
        MaterialBean filament = DeviceTypeManager.INSTANCE.getMaterialList().get(0);
        SliceParamGroupBean params = new SliceParamGroupBean();
        params.setDevice(printer);
        params.setMaterial(filament);
        SliceProfileBean profile = new SliceProfileBean();
        profile.setParameter(params);
        vm.applyProfile(profile, false, true, false);
        // with the printer's parameter ranges, which the page loads for it
        Session.await(() -> !vm.getLoadingState().getValue().getShow());
        return vm;
    }

    /**
     * Opens the page as the model page does; its view model once it has loaded what the page loads on opening and
     * taken up the user's last profile (or, with none, shown the printer list).
     */
    private static ModelSliceSettingViewModel open() {
        Activity modelPage = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RouteNavigator.INSTANCE.openSlicePage(modelPage, true, null, false);
        return open(launched(modelPage));
    }

    /** The slice page the slice launcher opens from [host] (it first asks the server for the user's latest printer). */
    public static Intent launched(Activity host) {
        Session.await(() -> shadowOf(host).peekNextStartedActivity() != null);
        return shadowOf(host).getNextStartedActivity();
    }

    private static ModelSliceSettingViewModel open(Intent intent) {
        if (intent.getComponent().getClassName().equals(ModelSliceSettingActivity.class.getName())) {
            // the older page: the classic mode only
            older = Robolectric.buildActivity(ModelSliceSettingActivity.class, intent).setup().get();
            ModelSliceSettingViewModel vm = new ViewModelProvider(older).get(ModelSliceSettingViewModel.class);
            Session.await(() -> vm.getSubmitExposed().getValue() != null || vm.getChangeExposed().getValue() != null);
            return vm;
        }
        // the slice page as the model page opens it, switched to the classic mode as its mode button does: the classic
        // view loads the filaments, the printer types and the user's printers
        page = Robolectric.buildActivity(ModelSliceSettingNewActivity.class, intent).setup().get();
        // the new mode has looked for its printer (there are none of it here) before the mode is switched
        Session.await(() -> page.getPrintViewModel().getPrinterExposed().getValue() != null);
        page.toggleMode();
        ModelSliceSettingViewModel vm = new ViewModelProvider(page).get(ModelSliceSettingViewModel.class);
        Session.await(() -> vm.getSubmitExposed().getValue() != null || vm.getChangeExposed().getValue() != null);
        return vm;
    }

    private static ModelSliceSettingActivity older;

    /**
     * A model of [owner] with files (name, height in mm, ...), each an STL triangle that high (any other kind the same
     * text), stored where uploaded model files are; the files' ids the model's id and -1, -2...
     */
    public static String seedFiles(ApiStandIn api, long owner, Object... namesAndHeights) throws Exception {
        String model = api.seedModel(owner, "Blocks", "blocks of two heights");
        com.google.gson.JsonArray files = new com.google.gson.JsonArray();
        for (int n = 0; n < namesAndHeights.length / 2; n++) {
            String name = (String) namesAndHeights[2 * n];
            JsonObject file = new JsonObject();
            file.addProperty("id", model + "-" + (n + 1));
            file.addProperty("fileName", name.substring(0, name.indexOf('.')));
            file.addProperty("fileKey", "model/" + model + "/" + name);
            files.add(file);
            api.oss().store("cxy-file", "model/" + model + "/" + name, ("solid block\nfacet normal 0 0 1\nouter loop\nvertex 0 0 0\n"
                    + "vertex 5 0 " + namesAndHeights[2 * n + 1] + "\nvertex 0 5 1\nendloop\nendfacet\nendsolid block\n").getBytes("US-ASCII"));
        }
        JsonObject fields = new JsonObject();
        fields.add("modelList", files);
        api.seedModelFields(model, fields);
        try {
            com.liulishuo.okdownload.OkDownload.setSingletonInstance(
                    new com.liulishuo.okdownload.OkDownload.Builder(org.robolectric.RuntimeEnvironment.getApplication()).build());
        } catch (IllegalArgumentException setByAnEarlierTest) {
            // one OkDownload a process
        }
        org.robolectric.shadows.ShadowStatFs.registerStats(unnamed.ModelFileCache.INSTANCE.getModelDir(), 1000, 1000, 1000);
        return model;
    }

    /**
     * Shows the model page's sheet of the model's files as its Slice does (every file ticked), unticks the rows
     * [untick] and taps the sheet's slice button; the slice page the launcher opens.
     */
    static Intent sliceFromTheModelPage(String model, int... untick) {
        FragmentActivity modelPage = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        modelPage.setTheme(com.rentetia.baselibrary.R.style.AppBottomSheet);
        PickChildModelFragment sheet = new PickChildModelFragment();
        android.os.Bundle args = new android.os.Bundle();
        com.rentetia.model.bean.GroupModelSimpleBean<SimpleUserInfo> group = new com.rentetia.model.bean.GroupModelSimpleBean<>();
        group.setId(model);
        args.putSerializable("group", group);
        sheet.setArguments(args);
        sheet.show(modelPage.getSupportFragmentManager(), "multiSlice");
        Session.await(() -> sheet.getView() != null && sheet.getView().findViewById(com.rentetia.modulemodel.R.id.sliceButton).isEnabled());
        androidx.recyclerview.widget.RecyclerView list = sheet.getView().findViewById(com.rentetia.modulemodel.R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        for (int row : untick)
            list.findViewHolderForAdapterPosition(row).itemView.findViewById(com.rentetia.modulemodel.R.id.selectIv).performClick();
        sheet.getView().findViewById(com.rentetia.modulemodel.R.id.sliceButton).performClick();
        return launched(modelPage);
    }

    /** Once the viewer reports the files loaded, taps the page's slice button; waits for the slice's result. */
    static void tapSlice(Activity page, ModelSliceSettingViewModel vm) {
        try {
            Session.await(() -> page.findViewById(R.id.sliceTv).isShown());
            page.findViewById(R.id.sliceTv).performClick();
            Session.await(() -> vm.getSliceResultExposed().getValue() instanceof NetLiveData.Success
                    || vm.getSliceResultExposed().getValue() instanceof NetLiveData.Error);
        } finally {
            forgetPicks();
        }
    }

    /** The older page shows its slice button once the first file has loaded; its counter beside it tells when all have. */
    static void awaitFilesLoaded(Activity page, String loadedOfAll) {
        Session.await(() -> loadedOfAll.contentEquals(
                ((TextView) ((View) page.findViewById(R.id.sliceTv).getParent()).findViewById(R.id.countTv)).getText()));
    }

    /** The sheet's files stay for no other page. */
    public static void forgetPicks() {
        unnamed.ClassicModelLoader.Companion.getChildCache().clear();
        unnamed.ClassicModelLoader.Companion.setSelectedChildren(null);
    }

    /** Starts the slice of the model with one file placed on the plate, as the page's slice button does; returns its result. */
    private static Object slice(ModelSliceSettingViewModel vm, String model) {
        SimpleModelInfo<SimpleUserInfo> info = new SimpleModelInfo<>();
        info.setGroupId(model);
        vm.setModelInfo(info);
        float[] placed = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 110, 110, 0, 1};
        ArrayList<ModelMatrixInfoBean> plate = new ArrayList<>();
        plate.add(new ModelMatrixInfoBean("file-1", placed, null, new ArrayList<>()));
        vm.startSlice(new float[]{20f, 10f, 15f}, plate);
        Session.await(() -> vm.getSliceResultExposed().getValue() != null);
        return vm.getSliceResultExposed().getValue();
    }
}
