package com.rentetia.modulemodel.module.shoppingcart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import com.didi.drouter.api.DRouter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rentetia.account.model.SimpleUserInfo;
import com.rentetia.baselibrary.base.NetLiveData;
import com.rentetia.model.bean.SimpleModelInfo;
import com.rentetia.modulemodel.R;
import com.rentetia.modulemodel.module.coupon.CouponListDialogFragment;
import com.rentetia.modulemodel.module.coupon.CouponListFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.ApiStandIn;
import standin.Session;
import unnamed.AppConfig;
import unnamed.CouponItemBinding;

/**
 * The cart (/model/shoppingCart) lists what the server holds, unticking an item updates the cart and its total, and
 * checkout confirms the ticked items (a direct buy of a model not in the cart, that model); with no coins on the server (nothing tops a wallet up) the order offers a recharge.
 * A received coupon lowers the confirmed order's price and is listed, named, among the order's coupons; the order is
 * created with it, and its payment is refused. The
 * recharge sheet lists the server's coin packages and creates a top-up order: WeChat, its default, is not installed
 * here (the user is told), and Alipay's stand-in does not pay it.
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
        Session.assertTextsApart(page.getWindow().getDecorView());
        // a row spans the screen: the name at its start, the price at its end (they ran together, "Gear box300")
        View row = ((RecyclerView) page.findViewById(R.id.rvShopping)).getChildAt(0);
        int[] name = new int[2], price = new int[2];
        row.findViewById(R.id.mModelTvName).getLocationInWindow(name);
        row.findViewById(R.id.mModelTvSum).getLocationInWindow(price);
        assertTrue(name[0] < 540 && price[0] + row.findViewById(R.id.mModelTvSum).getWidth() > 900);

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
        Session.assertTextsApart(order.getWindow().getDecorView());
        // each price stands beside its caption
        assertEquals(order.getString(R.string.m_model_text_model_total_price),
                ((TextView) ((ViewGroup) orderTotal.getParent()).getChildAt(0)).getText().toString());
        Session.await(() -> order.getViewModel().getBalanceResult().getValue() instanceof NetLiveData.Success);
        assertEquals(0L, ((NetLiveData.Success<?>) order.getViewModel().getBalanceResult().getValue()).getData());
        assertEquals(order.getString(com.rentetia.baselibrary.R.string.m_model_to_recharge),
                ((TextView) order.findViewById(R.id.tvConfirm)).getText().toString());
    }

    /** A direct buy (a paid file's download) of a model not in the cart confirms that model: its price and its file count. */
    @Test
    public void aDirectBuyOfAModelNotInTheCartConfirmsThatModel() {
        long me = api.seedUser("cart-direct@example.com", "pw");
        String model = api.seedModel(api.seedUser("cart-direct-seller@example.com", "pw"), "Hinge", "two parts");
        JsonObject fields = new Gson().fromJson("{\"totalPrice\": 300, \"modelList\": [{\"id\": \"h1\"}, {\"id\": \"h2\"}]}", JsonObject.class);
        api.seedModelFields(model, fields);
        Session.login("cart-direct@example.com", "pw");

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        SimpleModelInfo<SimpleUserInfo> group = new SimpleModelInfo<>();
        group.setGroupId(model);
        Bundle extras = new Bundle();
        extras.putSerializable("group", group);
        DRouter.build("/model/purchase/confirmOrder").putExtras(extras).start(app);
        ConfirmOrdersActivity order = Robolectric.buildActivity(ConfirmOrdersActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TextView total = order.findViewById(R.id.tvTotalPrice);
        Session.await(() -> "300".equals(total.getText().toString()));
        RecyclerView rows = order.findViewById(R.id.rvModels);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Hinge", ((TextView) row.findViewById(R.id.mModelTvName)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.modelCountTv)).getText().toString());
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

    @Test
    public void aCouponLowersTheOrderWhichIsCreatedButNotPaid() {
        long me = api.seedUser("cart-coupon@example.com", "pw");
        long seller = api.seedUser("cart-seller@example.com", "pw");
        String model = api.seedModel(seller, "Cable clip", "clips");
        api.seedCart(me, model, 300);
        String coupon = api.seedCoupon("Clip coupon", 300, 300, System.currentTimeMillis() + 86_400_000L, model);
        String useId = api.seedReceivedCoupon(me, coupon);
        AppConfig.INSTANCE.setShowBuyTip(false);
        Session.login("cart-coupon@example.com", "pw");

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/model/purchase/confirmOrder").start(app);
        ConfirmOrdersActivity order = Robolectric.buildActivity(ConfirmOrdersActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TextView toPay = order.findViewById(R.id.tvRealAmount);
        Session.await(() -> "0".equals(toPay.getText().toString()));
        assertEquals("300", ((TextView) order.findViewById(R.id.paidValueTv)).getText().toString());
        Session.await(() -> order.getViewModel().getBalanceResult().getValue() instanceof NetLiveData.Success);

        // The coupon row opens the user's coupons: the row shows the coupon's name and worth.
        order.findViewById(R.id.llCoupon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CouponListDialogFragment sheet = (CouponListDialogFragment) order.getSupportFragmentManager().findFragmentByTag("couponList");
        RecyclerView coupons = sheet.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof CouponListFragment)
                .findFirst().get().requireView().findViewById(R.id.recyclerView);
        coupons.measure(0, 0);
        coupons.layout(0, 0, 1080, 1920);
        CouponItemBinding row = DataBindingUtil.getBinding(coupons.findViewHolderForAdapterPosition(0).itemView);
        assertEquals("Clip coupon", row.nameTv.getText().toString());
        assertEquals("300", row.valueTv.getText().toString());
        sheet.dismissNow();

        // Nothing is left to pay, so the order is created with the coupon; paying it is refused and the page closes.
        order.findViewById(R.id.tvConfirm).performClick();
        Session.await(() -> api.modelOrdersOf(me).size() == 1);
        JsonObject kept = api.modelOrdersOf(me).get(0);
        assertEquals(useId, kept.getAsJsonArray("couponInfo").get(0).getAsJsonObject().get("id").getAsString());
        assertEquals(300, kept.get("couponPrice").getAsLong());
        assertEquals(0, kept.get("payPrice").getAsLong());
        Session.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.m_model_tv_ture) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.m_model_tv_ture).performClick();
        Session.await(order::isFinishing);
        // The server refused it (a client-side failure carries code 0).
        assertNotEquals(0L, (long) ((NetLiveData.Error) order.getViewModel().getPayResult().getValue()).getCode());
        assertEquals(1, api.modelOrdersOf(me).get(0).get("payStatus").getAsInt());
    }

    @Test
    public void aRechargeFromTheOrderGoesToThePaymentWhichIsNotPaid() throws InterruptedException {
        long me = api.seedUser("cart-recharge@example.com", "pw");
        long seller = api.seedUser("cart-recharge-seller@example.com", "pw");
        api.seedCart(me, api.seedModel(seller, "Spool holder", "holds a spool"), 300);
        JsonObject pack = new JsonObject();
        pack.addProperty("id", "coins-600");
        pack.addProperty("icon", "");
        pack.addProperty("thirdGoodsId", "coins_600");
        pack.addProperty("kwBeansNum", 600);
        pack.addProperty("osType", 1);
        pack.addProperty("price", 600);
        api.seedList("api/cxy/v2/kwBeans/priceList", pack);
        Session.login("cart-recharge@example.com", "pw");

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/model/purchase/confirmOrder").start(app);
        ConfirmOrdersActivity order = Robolectric.buildActivity(ConfirmOrdersActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Session.await(() -> order.getViewModel().getBalanceResult().getValue() instanceof NetLiveData.Success);
        Session.await(() -> order.getString(com.rentetia.baselibrary.R.string.m_model_to_recharge)
                .equals(((TextView) order.findViewById(R.id.tvConfirm)).getText().toString()));

        // Too few coins: the pay sheet lists the server's coin packages; agreeing and paying creates a top-up order
        // that goes to the payment SDK, whose stand-in does not pay it.
        order.findViewById(R.id.tvConfirm).performClick();
        Session.await(() -> order.getSupportFragmentManager().findFragmentByTag("111") != null
                && order.getSupportFragmentManager().findFragmentByTag("111").getView() != null);
        android.view.View sheet = order.getSupportFragmentManager().findFragmentByTag("111").requireView();
        Session.await(() -> ((TextView) sheet.findViewById(R.id.lThirtyTvPay)).getText().toString().endsWith("6.0"));
        sheet.findViewById(R.id.lThirtyFlAgree).performClick();
        sheet.findViewById(R.id.lThirtyTvPay).performClick();
        Session.await(() -> !api.calls("api/cxy/v2/kwBeans/createPayOrder").isEmpty());
        assertEquals("coins-600", api.calls("api/cxy/v2/kwBeans/createPayOrder").get(0).get("kwBeansPriceId").getAsString());
        assertTrue(order.getSupportFragmentManager().findFragmentByTag("111").isAdded());

        // That order is the sheet's default, WeChat, which is not installed here: the user is told so. Alipay, picked
        // next, makes its order and answers that the payment failed (its stand-in does not pay).
        Session.await(() -> "未安装微信".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView ways = sheet.findViewById(R.id.lThirtyRvPayWay);
        ways.measure(0, 0);
        ways.layout(0, 0, 1080, 1920);
        ways.getChildAt(0).performClick();
        Thread.sleep(3100);  // the pay button takes one tap each 3 s
        sheet.findViewById(R.id.lThirtyTvPay).performClick();
        Session.await(() -> order.getString(com.rentetia.libthirty.R.string.l_thirty_pay_faile).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", api.calls("api/cxy/v2/kwBeans/createPayOrder").get(1).get("payType").getAsString());
    }
}
