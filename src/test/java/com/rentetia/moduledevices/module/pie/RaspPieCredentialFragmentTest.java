/*
 * Drives the Pi credential page end to end against a seeded server. A user is seeded and logged
 * in, the page is routed to by path through Common2Activity with pageFrom set to 1, and a click on
 * the action button must create a device. The test reads the DN the page then shows and looks the
 * device up on the server by it, checking its owner and type. Login has to come before the page is
 * built, since the device is created for whoever is logged in.
 */
package com.rentetia.moduledevices.module.pie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.rentetia.baselibrary.module.common.Common2Activity;
import com.rentetia.moduledevices.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;

/** A Raspberry Pi host (/device/pie/credential): the page creates its device and shows the DN the server gave. */
@RunWith(RobolectricTestRunner.class)
public class RaspPieCredentialFragmentTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void creatingThePiDeviceShowsItsDnAndOffersTheKeyFile() {
        long erin = api.seedUser("pie-erin@example.com", "pw");
        Session.login("pie-erin@example.com", "pw");

        // opened as the add-a-device page opens it for a Pi host
        Application app = RuntimeEnvironment.getApplication();
        // The page is named below by its route path, not its class, and DRouter is initialised on
        // the application before that path is used.
        DRouter.init(app);
        // A bare activity is built only to serve as the context the intent is created from.
        AppCompatActivity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putInt("pageFrom", 1);
        Intent start = Common2Activity.createActivityIntent(from, "", "/device/pie/credential", args, null);
        Common2Activity page = Robolectric.buildActivity(Common2Activity.class, start).setup().get();
        // The action button exists only once the routed page's view is in place, so the test waits
        // for it before reading any label.
        Session.await(() -> page.findViewById(R.id.actionButton) != null);
        TextView action = page.findViewById(R.id.actionButton);
        TextView dn = page.findViewById(R.id.dnText);
        assertEquals(app.getString(R.string.m_devices_pie_credential_new_dev), action.getText().toString());

        action.performClick();
        String download = app.getString(R.string.m_devices_pie_credential_download_file);
        // The label turning into the download text marks that creation has finished; only then is
        // the DN text read.
        Session.await(() -> action.getText().toString().equals(download));
        assertTrue(dn.getText().toString(), dn.getText().toString().matches("DN：RP[0-9A-F]{12}"));
        // substring(3) drops the three-character prefix "DN：" (its colon is full-width), so
        // "DN：RP0123456789AB" gives "RP0123456789AB" for the lookup.
        JsonObject pie = api.boxByDn(dn.getText().toString().substring(3));
        assertEquals(String.valueOf(erin), pie.get("ownerUserId").getAsString());
        // The created record must belong to the logged-in user and carry type 5 as stored by the
        // server.
        assertEquals(5, pie.get("type").getAsInt());
    }
}
