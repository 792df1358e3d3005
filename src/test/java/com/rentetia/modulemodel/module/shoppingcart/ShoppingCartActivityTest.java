package com.rentetia.modulemodel.module.shoppingcart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.rentetia.baselibrary.base.NetLiveData;
import com.rentetia.modulemodel.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;

/**
 * J20: the cart (/model/shoppingCart) lists what the server holds, unticking an item updates the cart and its total, and
 * checkout confirms the ticked items; with no coins on the server (nothing tops a wallet up) the order offers a recharge.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartActivityTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void listsTheCartAndUntickingAnItemLowersTheTotal() {
        long me = api.seedUser("cart-alice@example.com", "pw");
        long seller = api.seedUser("cart-bob@example.com", "pw");
        String first = api.seedCart(me, api.seedModel(seller, "Gear box", "gears"), 300);
        api.seedCart(me, api.seedModel(seller, "Lamp shade", "a shade"), 200);
        Session.login("cart-alice@example.com", "pw");

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/model/shoppingCart").start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ShoppingCartActivity.class.getName(), started.getComponent().getClassName());
        ShoppingCartActivity page = Robolectric.buildActivity(ShoppingCartActivity.class, started).setup().get();

        Session.await(() -> page.getValidAdapter().getData().size() == 2);
        assertEquals("Gear box", page.getValidAdapter().getData().get(0).getGroupName());
        TextView total = page.findViewById(R.id.tvTotalPrice);
        assertEquals("500", total.getText().toString());

        // Untick the first row as the user does: the server marks it unselected and the total drops to the other item.
        RecyclerView list = page.findViewById(R.id.rvShopping);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mModelIvCheck).performClick();
        Session.await(() -> "200".equals(total.getText().toString()));
        JsonObject item = api.cartOf(me).getAsJsonArray("validCartList").get(0).getAsJsonObject();
        assertEquals(first, item.get("id").getAsString());
        assertEquals(2, item.get("selectStatus").getAsInt());

        // Checkout: the order the server confirms holds only the item still ticked.
        page.findViewById(R.id.tvPay).performClick();
        ConfirmOrdersActivity order = Robolectric.buildActivity(ConfirmOrdersActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        TextView orderTotal = order.findViewById(R.id.tvTotalPrice);
        Session.await(() -> "200".equals(orderTotal.getText().toString()));
        assertEquals(1, ((RecyclerView) order.findViewById(R.id.rvModels)).getAdapter().getItemCount());
        Session.await(() -> order.getViewModel().getBalanceResult().getValue() instanceof NetLiveData.Success);
        assertEquals(0L, ((NetLiveData.Success<?>) order.getViewModel().getBalanceResult().getValue()).getData());
        assertEquals(order.getString(com.rentetia.baselibrary.R.string.m_model_to_recharge),
                ((TextView) order.findViewById(R.id.tvConfirm)).getText().toString());
    }

    @Test
    public void anOrderWithNothingTickedHasExpiredAndItsPageCloses() {
        api.seedUser("cart-empty@example.com", "pw");
        Session.login("cart-empty@example.com", "pw");

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/model/purchase/confirmOrder").start(app);
        ConfirmOrdersActivity order = Robolectric.buildActivity(ConfirmOrdersActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Session.await(order::isFinishing);
    }
}
