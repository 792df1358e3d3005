package com.rentetia.sdpriter.moon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.rentetia.libuser.common.LoginConstant;
import com.rentetia.libuser.helper.RequestState;
import com.rentetia.modulemodel.R;
import com.rentetia.modulemodel.module.moonedit.MoonInfoCreateFragment;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.ApiStandIn;
import standin.OssStandIn;
import standin.Session;
import unnamed.ConfigManager;
import unnamed.LocalAlEndpoint;
import unnamed.MessageDialog2;
import unnamed.ModelFileCache;
import unnamed.UserInfoHelper;

/**
 * The moon-lamp designer's save step. Its "Create" opens the save page (/model/moon/create); the lamp the designer
 * exported (a directory with the STL and its viewer.png, handed over as the designer's export callback does) is
 * named, shared and saved: the STL goes to the object store and the model is created on the server with it, in the
 * lamp category the app's config names, and the designer closes with OK. A private lamp bigger than the storage left
 * asks to buy space and creates nothing. Create has the lamp exported (an STL, by the generator's stand-in) into the
 * folder the save page is handed.
 */
@RunWith(RobolectricTestRunner.class)
public class MoonHomeActivityTest {
    private final ApiStandIn api = Session.startApi();
    private final Application app = RuntimeEnvironment.getApplication();
    private MoonHomeActivity page;

    private static final byte[] STL = "solid lamp\nendsolid lamp\n".getBytes(StandardCharsets.UTF_8);

    /** The categories, the app's config naming the lamp category, a signed-in user whose info names the object store. */
    private void signIn(String email) {
        for (String[] c : new String[][]{{"31", "Home"}, {"32", "Lamps"}}) {
            JsonObject category = new JsonObject();
            category.addProperty("id", c[0]);
            category.addProperty("name", c[1]);
            category.addProperty("fatherId", "");
            api.seedList("api/cxy/v2/common/categoryList", category);
        }
        JsonObject widgetCategory = new JsonObject();
        widgetCategory.addProperty("planetLamp", "32");
        JsonObject settings = new JsonObject();
        settings.add("widgetCategory", widgetCategory);
        JsonObject config = new JsonObject();
        config.add("settings", settings);
        api.seedConfig(config);
        long me = api.seedUser(email, "pw123456");
        Session.login(email, "pw123456");  // the login loads the user info, with its storage endpoint
        Session.await(() -> !LocalAlEndpoint.INSTANCE.getLocalUserALOssEndpoint().isEmpty());
        // What the app's start asks for (ConfigManager.refresh), without its delay.
        ConfigManager.Companion.getInstance().scheduleRefresh(0L);
        Session.await(() -> ConfigManager.Companion.getInstance().getBaseConfig() != null);
    }

    /** The designer (/moon/index) with its save page opened from "Create", categories loaded. */
    private MoonInfoCreateFragment openSavePage() {
        DRouter.init(app);
        DRouter.build("/moon/index").putExtra("toolId", "tool-moon").start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MoonHomeActivity.class.getName(), started.getComponent().getClassName());
        // Not made visible: the 3D viewer (native) is built once the layout is attached.
        page = Robolectric.buildActivity(MoonHomeActivity.class, started).create().start().postCreate(null).resume().get();
        page.findViewById(com.rentetia.sdprinter.R.id.tvCreate).performClick();
        Session.await(() -> page.getSupportFragmentManager().findFragmentByTag("edit") != null);
        MoonInfoCreateFragment save = (MoonInfoCreateFragment) page.getSupportFragmentManager().findFragmentByTag("edit");
        Session.await(() -> save.getView() != null && !save.getPresenter().getCategories().isEmpty());
        return save;
    }

    /** Names the lamp, picks the tab and taps save; then the export finishes and hands its directory over. */
    private void save(MoonInfoCreateFragment save, int tab) throws IOException {
        File dir = new File(app.getCacheDir(), "moon-export");
        dir.mkdirs();
        Files.write(new File(dir, "lamp.stl").toPath(), STL);
        Files.write(new File(dir, "viewer.png").toPath(), "a preview".getBytes(StandardCharsets.UTF_8));
        ((EditText) save.getView().findViewById(R.id.makeNameEdt)).setText("Mars lamp");
        save.getView().findViewById(tab).performClick();
        sleep(900);
        save.getView().findViewById(R.id.addGroupSubmitBtn).performClick();
        // The designer's export callback, with isSave now set by the page's CREATE.
        Bundle export = new Bundle();
        export.putString("Action", "UPLOAD");
        export.putString("dirPath", dir.getAbsolutePath());
        export.putBoolean("isSave", true);
        export.putString("toolId", "tool-moon");
        save.receiveMessage(export);
    }

    @Test
    public void anExportedLampIsSavedAsAModelWithItsFile() throws IOException {
        signIn("moon-lamp@example.com");
        int before = api.calls("api/cxy/v3/model/modelGroupCreate").size();
        save(openSavePage(), R.id.frontTv);
        Session.await(() -> api.calls("api/cxy/v3/model/modelGroupCreate").size() > before);

        JsonObject sent = api.calls("api/cxy/v3/model/modelGroupCreate").get(before);
        JsonObject group = sent.getAsJsonObject("groupItem");
        assertEquals("Mars lamp", group.get("groupName").getAsString());
        assertEquals("32", group.get("categoryId").getAsString());
        assertEquals("tool-moon", group.get("widgetId").getAsString());
        assertEquals(1, sent.getAsJsonArray("modelList").size());
        String key = sent.getAsJsonArray("modelList").get(0).getAsJsonObject().get("fileKey").getAsString();
        OssStandIn.StoredObject stored = api.oss().object("cxy-internal", key);
        assertNotNull(key, stored);
        assertArrayEquals(STL, stored.bytes);
        Session.await(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The new model's file is in the model cache under its key, as a download would put it.
        File cached = new File(ModelFileCache.INSTANCE.getModelDir(), key.substring(key.lastIndexOf('/') + 1));
        assertArrayEquals(STL, Files.readAllBytes(cached.toPath()));
    }

    @Test
    public void aPrivateLampTooBigForTheStorageLeftAsksToBuySpace() throws IOException {
        signIn("moon-full@example.com");
        // What the server last reported: 10 bytes left.
        LoginConstant.INSTANCE.updateUserModelStorageValue(BigInteger.valueOf(100), BigInteger.valueOf(90));
        int before = api.calls("api/cxy/v3/model/modelGroupCreate").size();
        save(openSavePage(), R.id.backTv);
        Session.await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog2);

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(before, api.calls("api/cxy/v3/model/modelGroupCreate").size());
        assertTrue(!page.isFinishing());
    }

    @Test
    public void createExportsTheLampForTheSavePage() {
        DRouter.init(app);
        DRouter.build("/moon/index").putExtra("toolId", "tool-moon").start(app);
        // made visible, so the designer builds its viewer (the lamp's generator stands in)
        page = Robolectric.buildActivity(MoonHomeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        page.findViewById(com.rentetia.sdprinter.R.id.tvNext).performClick();
        sleep(900);
        page.findViewById(com.rentetia.sdprinter.R.id.tvCreate).performClick();

        File lamp = new File(new File(app.getFilesDir(), "create"), "moon_lamp.stl");
        Session.await(() -> page.getSupportFragmentManager().findFragmentByTag("edit") != null && lamp.length() > 84);
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
