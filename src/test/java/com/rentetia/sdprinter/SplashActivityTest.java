package com.rentetia.sdprinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.rentetia.modulecloudslice.module.gocde.detail.GCodeRenderActivity;
import com.rentetia.modulecloudslice.module.renderstl.ModelOsgRenderActivity;
import com.rentetia.modulemodel.module.addgroup.UploadModelV3Activity;
import com.rentetia.sdprinter.module.home.MainHomeActivity;
import com.rentetia.sdprinter.module.protocol.ProtocolFragment;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;
import unnamed.UserSession;
import unnamed.PrivacyManager;

/**
 * The launcher shows the privacy consent first; agreeing records it and opens the home screen. A login
 * kept from an earlier run signs the requests again once the app starts. Deep links, app links and shared files
 * open the splash, and a file opened with no other page of the app open reaches home, which hands a G-code to the page
 * that imports it, and a model file to the model viewer, which loads it or tells it holds no model.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void agreeingToTheProtocolOpensHome() {
        Session.startApi();
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(PrivacyManager.getInstance().isAgreed(app));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ProtocolFragment protocol = (ProtocolFragment) splash.getSupportFragmentManager().findFragmentByTag("protocol");
        assertNotNull("the consent dialog shows on a first start", protocol);
        assertNull("nothing opens before consent", shadowOf(app).peekNextStartedActivity());
        protocol.requireDialog().findViewById(R.id.tvAgree).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(PrivacyManager.getInstance().isAgreed(app));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainHomeActivity.class.getName(), next.getComponent().getClassName());
    }

    /** In the domestic app: Agree starts the domestic push and analytics SDKs (served ones) and opens home. */
    @Test
    public void inTheDomesticAppAgreeingOpensHome() {
        Session.startApi();
        Application app = RuntimeEnvironment.getApplication();
        new com.rentetia.libutils.SharePreferenceUtils<>(app, "app_domestic", false, "cxsw3d").setValue(true);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((ProtocolFragment) splash.getSupportFragmentManager().findFragmentByTag("protocol")).requireDialog()
                .findViewById(R.id.tvAgree).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(MainHomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStoredLoginSignsTheRequestsAfterAStart() {
        ApiStandIn api = Session.startApi();
        api.seedUser("splash-erin@example.com", "secret123");
        Session.login("splash-erin@example.com", "secret123");
        String token = UserSession.INSTANCE.getTokenInfo().getToken();
        Application app = RuntimeEnvironment.getApplication();
        PrivacyManager.getInstance().setAgreed(app, true);
        UserSession.INSTANCE.clear(); // what a new process holds in memory

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(token, new AppWebBridge(app).getToken());
    }

    @Test
    public void linksAndASharedFileReachTheApp() {
        Session.startApi();
        Application app = RuntimeEnvironment.getApplication();
        PrivacyManager.getInstance().setAgreed(app, true);
        for (String link : new String[] {"demoapp://app.example/open?type=2&userId=7", "https://www.app.example/open?type=2&userId=7"}) {
            Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
            assertEquals(link, SplashActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        }
        Intent file = new Intent(Intent.ACTION_VIEW).setPackage(app.getPackageName())
                .setDataAndType(android.net.Uri.parse("content://files/benchy.gcode"), "application/octet-stream");
        assertEquals(SplashActivity.class.getName(), app.getPackageManager().resolveActivity(file, 0).activityInfo.name);

        Robolectric.buildActivity(SplashActivity.class, file).setup();  // the splash is the only activity
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(file.getData(), home.getData());
        // home hands the G-code to its layer preview, which imports it from the uri
        MainHomeActivity main = Robolectric.buildActivity(MainHomeActivity.class, home).setup().get();
        Intent preview = shadowOf(main).getNextStartedActivity();
        if (preview.getComponent() == null) preview = shadowOf(main).getNextStartedActivity();  // past the notification permission's request
        assertEquals(GCodeRenderActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(file.getData(), preview.getParcelableExtra("model_path_uri"));
    }

    /** A model file opened with the app loads in the model viewer, which offers its upload; a file with no model fails with Retry. */
    @Test
    public void aModelFileOpenedWithTheAppLoadsAndOneWithNoModelFails() throws Exception {
        ModelOsgRenderActivity hook = openWithTheApp("hook.stl", "solid hook\nfacet normal 0 0 1\nouter loop\nvertex 0 0 0\n"
                + "vertex 4 0 0\nvertex 0 4 2\nendloop\nendfacet\nendsolid hook\n");
        Session.await(() -> hook.findViewById(com.rentetia.libstlfile.R.id.loading_layout).getVisibility() == View.GONE);
        assertNotNull(Session.findText(hook.findViewById(com.rentetia.libstlfile.R.id.fl_container),
                hook.getString(com.rentetia.modulecloudslice.R.string.m_cs_text_upload)));

        ModelOsgRenderActivity empty = openWithTheApp("empty.stl", "");
        View retry = empty.findViewById(com.rentetia.libstlfile.R.id.retryBtn);
        Session.await(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(empty.getString(com.rentetia.renderlibrary.R.string.lb_render_error_fetch_data),
                ((TextView) empty.findViewById(com.rentetia.libstlfile.R.id.loadingText)).getText().toString());
    }

    /** Signed in, the model viewer's Upload opens the upload page holding the file opened with the app. */
    @Test
    public void theModelViewersUploadOpensTheUploadPageWithTheFile() throws Exception {
        Session.startApi().seedUser("viewer-up@example.com", "pw");
        Session.login("viewer-up@example.com", "pw");
        ModelOsgRenderActivity hook = openWithTheApp("hook.stl", "solid hook\nfacet normal 0 0 1\nouter loop\nvertex 0 0 0\n"
                + "vertex 4 0 0\nvertex 0 4 2\nendloop\nendfacet\nendsolid hook\n");
        Session.await(() -> hook.findViewById(com.rentetia.libstlfile.R.id.loading_layout).getVisibility() == View.GONE);
        Session.touch(hook.getWindow().getDecorView(), Session.findText(hook.findViewById(com.rentetia.libstlfile.R.id.fl_container),
                hook.getString(com.rentetia.modulecloudslice.R.string.m_cs_text_upload)));
        Intent upload = shadowOf(hook).getNextStartedActivity();
        UploadModelV3Activity page = Robolectric.buildActivity(UploadModelV3Activity.class, upload).setup().get();
        Session.await(() -> page.getViewModel().getModelListLive().getValue() != null
                && !page.getViewModel().getModelListLive().getValue().isEmpty());
        assertEquals("hook", page.getViewModel().getModelListLive().getValue().get(0).getName());
    }

    /** Opens a file of that name and content with the app as a file manager does; the model viewer home hands it to. */
    private static ModelOsgRenderActivity openWithTheApp(String name, String content) throws Exception {
        Session.startApi();
        Application app = RuntimeEnvironment.getApplication();
        PrivacyManager.getInstance().setAgreed(app, true);
        java.io.File file = new java.io.File(app.getExternalFilesDir(null), name);
        java.nio.file.Files.write(file.toPath(), content.getBytes("US-ASCII"));
        Intent view = new Intent(Intent.ACTION_VIEW).setPackage(app.getPackageName())
                .setDataAndType(android.net.Uri.fromFile(file), "application/octet-stream");
        Robolectric.buildActivity(SplashActivity.class, view).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MainHomeActivity main = Robolectric.buildActivity(MainHomeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Intent preview = shadowOf(main).getNextStartedActivity();
        if (preview.getComponent() == null) preview = shadowOf(main).getNextStartedActivity();  // past the notification permission's request
        return Robolectric.buildActivity(ModelOsgRenderActivity.class, preview).setup().get();
    }
}
