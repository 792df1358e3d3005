package com.rentetia.modulecloudslice.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.liulishuo.okdownload.OkDownload;
import com.rentetia.cloudslice.model.bean.Printer;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import standin.ApiStandIn;
import standin.Session;
import unnamed.PrinterProfileViewModel;

/**
 * Presets of the new slice mode: a preset the user saves is uploaded to the cloud, and another phone of the
 * user, with no presets of its own, takes it from the cloud when it refreshes its printers.
 */
@RunWith(RobolectricTestRunner.class)
public class PrinterProfileViewModelTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void aSavedPresetReachesTheUsersOtherPhone() throws Exception {
        api.seedUser("preset-ann@example.com", "pw");
        Session.login("preset-ann@example.com", "pw");
        PrinterProfileViewModel phone = new PrinterProfileViewModel();
        phone.saveAndUploadProfile("Fine 0.12", "process", new Printer(), false);
        File saved = new File(phone.getProcessDir(), "Fine 0.12.json");
        // the sidecar is written once the upload went through
        Session.await(() -> new File(saved.getPath() + ".info").exists());
        String uploaded = Files.readString(saved.toPath());

        // the other phone has no presets yet
        for (File f : phone.getProcessDir().listFiles()) assertTrue(f.delete());
        try {
            // What OkDownload's own manifest provider does on a device.
            OkDownload.setSingletonInstance(new OkDownload.Builder(RuntimeEnvironment.getApplication()).build());
        } catch (IllegalArgumentException setByAnEarlierTest) {
            // one OkDownload a process
        }
        // room for the download (OkDownload checks the free space before it writes)
        ShadowStatFs.registerStats(phone.getProcessDir(), 1000, 1000, 1000);
        PrinterProfileViewModel other = new PrinterProfileViewModel();
        other.refreshPrinterList();
        Session.await(() -> saved.exists() && new File(saved.getPath() + ".info").exists());
        assertEquals(uploaded, Files.readString(saved.toPath()));
        JsonObject preset = JsonParser.parseString(uploaded).getAsJsonObject();
        assertEquals("Fine 0.12", preset.get("print_settings_id").getAsString());
    }
}
