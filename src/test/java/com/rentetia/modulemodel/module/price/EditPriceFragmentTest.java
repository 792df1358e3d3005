package com.rentetia.modulemodel.module.price;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.modulemodel.model.bean.GroupModelEditBean;
import com.rentetia.sdprinter.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import standin.ApiStandIn;
import standin.Session;

/**
 * The price page of a published model (EditPriceFragment, hosted in the common page as its start opens it): the
 * owner's package price reaches the server and the page closes with the update; a package price under one unit per
 * model file is refused on the page; a coupon model's new price is sent with the reason typed on the page; another
 * user's model is refused by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class EditPriceFragmentTest {
    private final ApiStandIn api = Session.startApi();

    /** The model as the edit page hands it on: id, name, package pricing, and how many files it has. */
    private static GroupModelEditBean bean(String id, String name, int modelCount) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        o.addProperty("pricingMethod", 1);
        o.addProperty("totalPrice", 0);
        o.addProperty("modelCount", modelCount);
        return new Gson().fromJson(o, GroupModelEditBean.class);
    }

    /** Signed in as {@code email}, opens the price page on the model as its start does. */
    private static CommonActivity openPackagePrice(String email, String modelId, String name, int modelCount) {
        Session.login(email, "pw");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        EditPriceFragment.Companion.start(caller, bean(modelId, name, modelCount), 7);
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(CommonActivity.class.getName(), started.getComponent().getClassName());
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        return page;
    }

    /** Types the package price and taps submit (past the app's double-tap gate). */
    private static void submitPackagePrice(CommonActivity page, String price) throws InterruptedException {
        EditPriceFragment fragment = (EditPriceFragment) page.getSupportFragmentManager().findFragmentByTag(EditPriceFragment.class.getName());
        Session.await(() -> fragment.getView() != null);
        ((EditText) page.findViewById(R.id.etPrice)).setText(price);
        Thread.sleep(600);
        page.findViewById(R.id.tv_submit).performClick();
    }

    @Test
    public void ownerSetsThePackagePrice() throws InterruptedException {
        long me = api.seedUser("price-alice@example.com", "pw");
        String vase = api.seedModel(me, "Alice's vase", "spiral");
        CommonActivity page = openPackagePrice("price-alice@example.com", vase, "Alice's vase", 2);
        submitPackagePrice(page, "500");

        Session.await(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("updateModel", false));
        JsonObject stored = api.modelData(vase);
        assertEquals(1, stored.get("pricingMethod").getAsInt());
        assertEquals(500, stored.get("totalPrice").getAsLong());
        assertTrue(stored.get("isPay").getAsBoolean());
    }

    @Test
    public void aPackagePriceUnderOneUnitPerFileIsRefused() throws InterruptedException {
        long me = api.seedUser("price-carol@example.com", "pw");
        String cubes = api.seedModel(me, "Carol's cubes", "three sizes");
        CommonActivity page = openPackagePrice("price-carol@example.com", cubes, "Carol's cubes", 3);
        int sent = api.calls("api/cxy/v3/model/updatePrice").size();
        submitPackagePrice(page, "2");
        ShadowLooper.idleMainLooper();

        assertEquals(RuntimeEnvironment.getApplication().getString(com.rentetia.modulemodel.R.string.m_model_tip_package_low),
                ShadowToast.getTextOfLatestToast());
        assertEquals(sent, api.calls("api/cxy/v3/model/updatePrice").size());
        assertFalse(page.isFinishing());
    }

    @Test
    public void aCouponModelsNewPriceGoesWithTheReasonTyped() throws InterruptedException {
        long me = api.seedUser("price-erin@example.com", "pw");
        String lamp = api.seedModel(me, "Erin's lamp", "moon lamp");
        Session.login("price-erin@example.com", "pw");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        GroupModelEditBean coupons = bean(lamp, "Erin's lamp", 1);
        coupons.setCoupons(true);
        EditPriceFragment.Companion.start(caller, coupons, 7);
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        EditPriceFragment fragment = (EditPriceFragment) page.getSupportFragmentManager().findFragmentByTag(EditPriceFragment.class.getName());
        Session.await(() -> fragment.getView() != null);
        // A coupon model's price changes only with a reason: typed into the reason field the page shows, it is taken.
        ViewGroup reason = page.findViewById(R.id.cl_reson);
        assertEquals(View.VISIBLE, reason.getVisibility());
        ((EditText) reason.getChildAt(0)).setText("Summer sale is over");
        submitPackagePrice(page, "300");
        Session.await(page::isFinishing);
        assertEquals(300, api.modelData(lamp).get("totalPrice").getAsLong());
    }

    @Test
    public void anotherUsersModelIsRefusedByTheServer() throws InterruptedException {
        long bob = api.seedUser("price-bob@example.com", "pw");
        String boat = api.seedModel(bob, "Bob's boat", "benchy");
        api.seedUser("price-dave@example.com", "pw");
        CommonActivity page = openPackagePrice("price-dave@example.com", boat, "Bob's boat", 1);
        submitPackagePrice(page, "900");

        Session.await(page::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        assertFalse(api.modelData(boat).has("totalPrice"));
    }
}
