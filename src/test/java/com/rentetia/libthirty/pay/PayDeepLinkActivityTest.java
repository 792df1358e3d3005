package com.rentetia.libthirty.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import com.rentetia.libthirty.ProductType;
import com.rentetia.libthirty.bean.StripePayEvent;
import com.rentetia.libthirty.bean.StripePayFlutterEvent;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The card payment's return link (the app's custom scheme) reaches PayDeepLinkActivity, which hands it on to the
 * page that started the payment as an event (a VIP, cloud-space or coin purchase; from a Flutter page, the return
 * address itself) and closes. The return is not read here: whether it was paid is left to the page that receives it.
 */
@RunWith(RobolectricTestRunner.class)
public class PayDeepLinkActivityTest {
    private static final String RETURN = "comcrealitycloudstripe://pay/return";

    /** What the paying page would receive. */
    public static final class Receiver {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void onPay(StripePayEvent event) {
            events.add(event);
        }

        @Subscribe
        public void onFlutterPay(StripePayFlutterEvent event) {
            events.add(event);
        }
    }

    private final Receiver receiver = new Receiver();

    @Before
    public void register() {
        EventBus.getDefault().register(receiver);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(receiver);
    }

    /** The link as the browser hands it to the system, resolved through the manifest, then started. */
    private static PayDeepLinkActivity follow(String link) {
        Application app = RuntimeEnvironment.getApplication();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = app.getPackageManager().resolveActivity(view, 0);
        assertNotNull("nothing takes " + link, target);
        assertEquals(PayDeepLinkActivity.class.getName(), target.activityInfo.name);
        view.setComponent(new ComponentName(app, target.activityInfo.name));
        return Robolectric.buildActivity(PayDeepLinkActivity.class, view).setup().get();
    }

    @Test
    public void aVipPaymentReturnIsHandedOnAndThePageCloses() {
        String link = RETURN + "?productType=VIP&orderId=o-77&redirect_status=canceled";
        PayDeepLinkActivity page = follow(link);

        assertEquals(1, receiver.events.size());
        StripePayEvent event = (StripePayEvent) receiver.events.get(0);
        assertSame(ProductType.VIP, event.getProductType());
        // The return itself goes with it, for the page to read the order and its status.
        assertEquals("o-77", event.getIntent().getData().getQueryParameter("orderId"));
        assertEquals("canceled", event.getIntent().getData().getQueryParameter("redirect_status"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aFlutterReturnGoesBackAsItsAddressAndAnUnknownProductPostsNothing() {
        PayDeepLinkActivity flutter = follow(RETURN + "?productType=VIP&fromType=flutter&orderId=o-78");
        assertEquals(1, receiver.events.size());
        StripePayFlutterEvent event = (StripePayFlutterEvent) receiver.events.get(0);
        assertEquals("o-78", event.getUri().getQueryParameter("orderId"));
        assertTrue(flutter.isFinishing());

        PayDeepLinkActivity unknown = follow(RETURN + "?productType=GIFT&orderId=o-79");
        assertEquals(1, receiver.events.size());
        assertTrue(unknown.isFinishing());
    }
}
