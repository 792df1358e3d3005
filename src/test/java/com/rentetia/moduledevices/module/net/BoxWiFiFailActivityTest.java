/*
 * Checks the failure page shown after a box set-up fails. The test class registers itself on the
 * default EventBus inside each test, so its @Subscribe method records every BoxWifiEvent posted,
 * and @After unregisters it. Each test starts BoxWiFiFailActivity through its Companion from a
 * plain AppCompatActivity, passing a boolean and -8f. It then checks which item the page shows,
 * the event that a click or touch posts, and that the page finishes.
 */
package com.rentetia.moduledevices.module.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import androidx.appcompat.app.AppCompatActivity;
import com.rentetia.moduledevices.R;
import com.rentetia.moduledevices.events.BoxWifiEvent;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.Session;

/** The failure page of a wired set-up offers Wi-Fi instead, and tells the mode picker to open it. */
@RunWith(RobolectricTestRunner.class)
public class BoxWiFiFailActivityTest {
    /**
     * A new list for each test, because JUnit makes a new instance of the class for every test
     * method.
     */
    private final List<BoxWifiEvent> heard = new ArrayList<>();

    /**
     * EventBus's default thread mode delivers on the posting thread, so the event is already
     * recorded when performClick returns, and the asserts can follow at once.
     */
    @Subscribe
    public void onEvent(BoxWifiEvent event) {
        heard.add(event);
    }

    @After
    public void stop() {
        // Without unregistering, the default EventBus would keep this test instance and go on
        // delivering events to it after the test ends.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void aFailedWiredSetUpOffersWifi() {
        EventBus.getDefault().register(this);
        // The wired page opens it so when the box does not take its set-up.
        AppCompatActivity wired = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // With false, the page hides wiredItem and shows wifiItem, as the next asserts check.
        BoxWiFiFailActivity.Companion.start(wired, false, -8f);
        Intent next = shadowOf(wired).getNextStartedActivity();
        BoxWiFiFailActivity page = Robolectric.buildActivity(BoxWiFiFailActivity.class, next).setup().get();
        assertEquals(View.GONE, page.findViewById(R.id.wiredItem).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.wifiItem).getVisibility());

        page.findViewById(R.id.wifiItem).performClick();
        // Exactly one event is expected: not a success, and asking to jump to Wi-Fi.
        assertEquals(1, heard.size());
        assertEquals(false, heard.get(0).isSuccess());
        assertEquals(true, heard.get(0).isJumpWifi());
        assertTrue(page.isFinishing());
    }

    /** A failed Wi-Fi set-up offers the cable, in words, and a finger on it tells the mode picker to open it. */
    @Test
    public void aFingerOnTheWiredItemOfAFailedWifiSetUpSwitchesMode() throws InterruptedException {
        EventBus.getDefault().register(this);
        AppCompatActivity wifi = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // With true, the page shows wiredItem, which this test touches.
        BoxWiFiFailActivity.Companion.start(wifi, true, -8f);
        // visible() attaches the window, so the touch below reaches the view through the decor
        // view.
        BoxWiFiFailActivity page = Robolectric.buildActivity(BoxWiFiFailActivity.class, shadowOf(wifi).getNextStartedActivity()).setup().visible().get();
        View wired = page.findViewById(R.id.wiredItem);
        // Session.shown is expected to give the wired-network label in brackets.
        assertEquals("[" + page.getString(R.string.m_devices_text_box_network_wired) + "]", Session.shown(wired));

        Session.touch(page.getWindow().getDecorView(), wired);
        assertEquals(1, heard.size());
        // The event asks for no jump to Wi-Fi, which selects the wired mode instead.
        assertEquals(false, heard.get(0).isJumpWifi());
        assertTrue(page.isFinishing());
    }
}
