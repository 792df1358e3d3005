/*
 * Starts TikTokEntryActivity with a bare intent and checks that creating it finishes the page and
 * posts no DouYinShareEvent. The nested Results subscriber collects such events on the default
 * EventBus. The test unregisters it in finally, so a failed assertion does not leave it registered
 * on the shared bus.
 */
package com.rentetia.libshare.channel;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.rentetia.libthirty.bean.DouYinShareEvent;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The share callback page that the share app returns to closes at once, and reports no share without an answer. */
@RunWith(RobolectricTestRunner.class)
public class TikTokEntryActivityTest {
    public static final class Results {
        final List<DouYinShareEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(DouYinShareEvent event) {
            events.add(event);
        }
    }

    @Test
    public void closesAndPostsNothingForAnIntentWithoutAShareAnswer() {
        Results results = new Results();
        EventBus.getDefault().register(results);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), TikTokEntryActivity.class);
            // Only create() is run, so the page must already be finishing after onCreate.
            TikTokEntryActivity page = Robolectric.buildActivity(TikTokEntryActivity.class, intent).create().get();
            assertTrue(page.isFinishing());
            assertTrue(results.events.isEmpty());
        } finally {
            EventBus.getDefault().unregister(results);
        }
    }
}
