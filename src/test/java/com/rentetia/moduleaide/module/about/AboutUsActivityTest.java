/*
 * Exercises the About page's update check and the APK download helper. openWithVersion999 serves
 * app/setting.json with a single Android_Beta entry for 9.9.9 and builds AboutUsActivity with
 * QMUI's theme. item finds a list row by its exact text so that tests can click the version check.
 * The offer appears as an AppUpgradeDialog whose upgrade button queues a download with the
 * platform DownloadManager, which is read back through Robolectric's shadow. The other tests drive
 * AppUpgradeDownloadHelper directly against a cached file, and PrivacyHelper.checkVersion across a
 * simulated second start of the application.
 */
package com.rentetia.moduleaide.module.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.database.Cursor;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.rentetia.moduleaide.R;
import com.rentetia.moduleaide.module.version.AppUpgradeDownloadHelper;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import standin.ApiStandIn;
import standin.Session;
import unnamed.AppUpgradeDialog;
import unnamed.PrivacyHelper;

/**
 * The About page checks the app settings file for a newer version, as the home screen does by itself from the
 * app's second start, and downloads it when asked; the APK is only installed when its hash matches.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void checkingForUpdatesOffersTheNewerVersionTheServerLists() {
        AboutUsActivity page = openWithVersion999();
        Session.assertTextsApart(page.getWindow().getDecorView());
        item(page.findViewById(R.id.groupListView), page.getString(R.string.m_aide_text_check_version)).performClick();
        Session.await(() -> ShadowDialog.getLatestDialog() instanceof AppUpgradeDialog);

        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("9.9.9", ((TextView) offer.findViewById(R.id.versionTv)).getText().toString());
        assertEquals("Faster slicing", ((TextView) offer.findViewById(R.id.contentTv)).getText().toString());

        // upgrading downloads the APK the version names (its hash is checked once it is in)
        offer.findViewById(R.id.upgradeBtn).performClick();
        DownloadManager downloads = page.getSystemService(DownloadManager.class);
        // Waits until exactly one request is queued; the query below then reads that request's
        // URI.
        Session.await(() -> shadowOf(downloads).getRequestCount() == 1);
        try (Cursor queued = downloads.query(new DownloadManager.Query())) {
            // moveToFirst moves onto the single queued row, whose URI must be the versionUrl from
            // the served settings file.
            queued.moveToFirst();
            assertEquals(api.baseUrl() + "app/9.9.9.apk", queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI)));
        }
    }

    @Test
    public void anOptionalUpdateIsLaidOutAndClosesByItsCloseIcon() throws InterruptedException {
        AboutUsActivity page = openWithVersion999();
        item(page.findViewById(R.id.groupListView), page.getString(R.string.m_aide_text_check_version)).performClick();
        Session.await(() -> ShadowDialog.getLatestDialog() instanceof AppUpgradeDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        View window = offer.getWindow().getDecorView();
        Session.assertTextsApart(window);
        // Session.shown joins the dialog's texts, each in brackets: here the title, the version,
        // the description and the upgrade button.
        assertEquals("[A new version is available][9.9.9][Faster slicing][Upgrade]", Session.shown(window));

        // The close icon is tapped through the dialog's window, after which the dialog must no
        // longer be showing.
        Session.touch(window, offer.findViewById(R.id.closeIv));
        assertFalse(offer.isShowing());
    }

    @Test
    public void aCachedApkWithTheWrongHashIsDeletedAndFetchedAgain() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        File dir = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        // A file named like the download is placed in the app's external downloads folder, with
        // content whose hash differs from the one passed below.
        File stale = new File(dir, "9.9.9.apk");
        Files.writeString(stale.toPath(), "an older build");
        AtomicReference<File> installed = new AtomicReference<>();
        String url = api.baseUrl() + "app/9.9.9.apk";

        // installed::set is the install callback; it must stay null, because the cached file fails
        // the hash check, is deleted, and a fresh download of url is queued.
        new AppUpgradeDownloadHelper(app, installed::set).startUpgradeDownload(url, "d41d8cd98f00b204e9800998ecf8427e", "9.9.9.apk");
        DownloadManager downloads = app.getSystemService(DownloadManager.class);
        Session.await(() -> shadowOf(downloads).getRequestCount() == 1);

        assertFalse(stale.exists());
        assertNull(installed.get());
        try (Cursor queued = downloads.query(new DownloadManager.Query())) {
            queued.moveToFirst();
            assertEquals(url, queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI)));
        }
    }

    /** Serves an app settings file listing version 9.9.9 where the app looks for it, and opens the About page. */
    private AboutUsActivity openWithVersion999() {
        // The single Android_Beta entry carries 9.9.9, its description, and the versionUrl that
        // the download test expects DownloadManager to hold.
        api.seedFile("app/setting.json", "{\"versionList\":[{\"channel\":\"Android_Beta\",\"info\":{\"versionCode\":99999,"
                + "\"versionName\":\"9.9.9\",\"versionDesc\":\"Faster slicing\",\"versionUrl\":\"" + api.baseUrl() + "app/9.9.9.apk\","
                + "\"fileMd5\":\"0\",\"forceVersion\":0}}],\"appHost\":\"\",\"upgradeStartTime\":0,\"upgradeEndTime\":0,\"appConfig\":{}}");
        // the app's screens wear QMUI's theme (its list rows read their sizes from it)
        ActivityController<AboutUsActivity> controller = Robolectric.buildActivity(AboutUsActivity.class);
        // The theme is set on the activity before setup creates it, so the views inflated during
        // creation use it.
        controller.get().setTheme(com.qmuiteam.qmui.R.style.QMUI_Compat_NoActionBar);
        return controller.setup().get();
    }

    /** The check the home screen runs by itself stays silent on the app's first start, and offers the version from the next. */
    @Test
    public void theAutomaticCheckOffersTheNewerVersionFromTheSecondStart() {
        AboutUsActivity page = openWithVersion999();
        // Holds the listener's result; null means no result yet, which is what the wait polls on.
        AtomicReference<Boolean> shown = new AtomicReference<>();
        PrivacyHelper.PrivacyListener listener = new PrivacyHelper.PrivacyListener() {
            @Override public boolean canShow() { return true; }
            @Override public void onResult(boolean isShow) { shown.set(isShow); }
        };
        new PrivacyHelper(page).checkVersion(false, listener);
        Session.await(() -> shown.get() != null);
        // On the first start, the check reports isShow as false.
        assertFalse(shown.get());

        // Calling the application's onCreate again stands for a second start; shown is reset so
        // that this round's result is not mixed up with the first.
        RuntimeEnvironment.getApplication().onCreate(); // the app starts again
        shown.set(null);
        new PrivacyHelper(page).checkVersion(false, listener);
        // This time the wait is on the offer dialog itself.
        Session.await(() -> ShadowDialog.getLatestDialog() instanceof AppUpgradeDialog);
    }

    /**
     * Depth-first search that returns the first row whose text equals the given text, or null; a
     * null result makes the caller's performClick throw.
     */
    private static View item(View v, String text) {
        if (v instanceof QMUICommonListItemView && text.equals(((QMUICommonListItemView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = item(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
