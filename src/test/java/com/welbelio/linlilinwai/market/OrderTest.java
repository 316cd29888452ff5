/*
 * Covers orders against the stub server: the cart to the confirmation page, checkout, wallet
 * payment with a password, and an order's life in the order lists and its detail page. Tests move
 * between screens by taking the intent each one launched with nextStarted and starting the next
 * activity from it, then check effects in server.db, such as order status codes, balances and
 * funds rows. detailOf builds the extras an order list would pass, so a detail page can be opened
 * for any stored order in a chosen status. The status codes checked are 1 once ordered, 2 once
 * paid, 4 after confirmed receipt, 5 once rated, 6 after a refund request and 8 when cancelled.
 */
package com.welbelio.linlilinwai.market;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.bean.TransToChoosePayBean;
import com.welbelio.linlilinwai.fragment.AllOrdersFragment;
import com.welbelio.linlilinwai.fragment.MarketBlockSelfFragment;
import com.welbelio.linlilinwai.fragment.WaitGetOrdersFragment;
import com.welbelio.linlilinwai.fragment.WaitMarkOrdersFragment;
import com.welbelio.linlilinwai.ui.fee.ChoosePayStyleAct;
import com.welbelio.linlilinwai.ui.fee.ConfirmOrderInputPwdActivity2;
import com.welbelio.linlilinwai.ui.market.BlockMarketActivity;
import com.welbelio.linlilinwai.ui.market.BuyShopCarActivity;
import com.welbelio.linlilinwai.ui.market.ConfirmOrderActivity;
import com.welbelio.linlilinwai.ui.mine.ShoppingAddressActivity;
import com.welbelio.linlilinwai.ui.order.CreateQcodeActivity;
import com.welbelio.linlilinwai.ui.order.OrderDetailActivity;
import com.welbelio.linlilinwai.ui.order.OrdersManagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cart to order confirmation and checkout; my orders, the order's detail and its pickup code. */
public class OrderTest extends MarketSupport {

    /**
     * The flow runs market, cart, confirmation, checkout, password and order list, and each screen
     * is started from the intent the one before launched.
     */
    @Test
    public void theCartIsOrderedAndPaidFromTheWallet() {
        Map<String, Object> extra = new HashMap<>(server.db.first("goods", "id", 4)); // 11 goods: a short second page
        extra.remove("id");
        extra.put("standardId", 100);
        server.db.insert("goods", extra);
        login("13800000001", "123456");
        BlockMarketActivity market = start(BlockMarketActivity.class);
        View self = fragment(market, MarketBlockSelfFragment.class).getView();
        RecyclerView goods = self.findViewById(R.id.recyclerView);
        waitFor(() -> items(goods) == 10);
        row(goods, 0).findViewById(R.id.rlPlus).performClick(); // 五常大米 59.9
        row(goods, 2).findViewById(R.id.rlPlus).performClick(); // 薯片 7.5
        self.findViewById(R.id.ivSelectNumber).performClick();
        BuyShopCarActivity cart = start(BuyShopCarActivity.class, nextStarted(market));
        RecyclerView lines = cart.findViewById(R.id.recyclerView);
        // The cart's row order is not fixed, so the rice row is found by its name before its plus
        // is tapped.
        int rice = text(row(lines, 0), R.id.tvGoodName).startsWith("五常") ? 0 : 1;
        row(lines, rice).findViewById(R.id.rlPlus).performClick();
        assertEquals("2", text(row(goods, 0), R.id.tvNumber)); // the market follows the cart
        click(cart, R.id.tv_submit);

        ConfirmOrderActivity confirm = start(ConfirmOrderActivity.class, nextStarted(cart));
        waitFor(() -> !text(confirm, R.id.tvName).isEmpty());
        assertEquals("北京市北京市朝阳区阳光花园1号楼1单元101", text(confirm, R.id.tvAddress));
        // The total is 59.9 × 2 for the rice plus 7.5 for the chips, which gives 127.30, and the
        // server stores the same 127.3 as payment.
        assertEquals("合计：¥127.30", text(confirm, R.id.tvTotal));
        click(confirm, R.id.tv_submit);
        // The order is created before checkout is launched, so the test waits for a started
        // activity before reading it.
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent checkoutIntent = nextStarted(confirm);
        TransToChoosePayBean pay = checkoutIntent.getParcelableExtra("trans_data");
        // Come source is 0 here, for a new order; paying from an order's detail gives 1, as a
        // later test shows.
        assertEquals(0, pay.getComeSource());
        Map<String, Object> order = server.db.first("orders", "order_code", pay.getOrderId());
        assertEquals("1 127.3 张伟", order.get("status") + " " + order.get("payment") + " " + order.get("receiver_name"));
        // There is one order line per good, whatever its amount.
        assertEquals(2, server.db.where("order_items", "order_code", pay.getOrderId()).size());
        waitFor(() -> items(goods) == 10 && text(row(goods, 0), R.id.tvNumber).equals("0")); // the market starts afresh
        assertEquals(0, badge(self));
        scrollToEnd(goods); // the short page before the order turned paging off; the reload turns it on
        // The reload lets scrolling fetch the eleventh good.
        waitFor(() -> items(goods) == 11);

        ChoosePayStyleAct checkout = start(ChoosePayStyleAct.class, checkoutIntent);
        click(checkout, R.id.ensurePay);
        // Checkout goes on to the password page for this order, which shows the wallet as its
        // source of payment.
        waitFor(() -> shadowOf(checkout).peekNextStartedActivity() != null);
        ConfirmOrderInputPwdActivity2 password = start(ConfirmOrderInputPwdActivity2.class, nextStarted(checkout));
        waitFor(() -> text(password, R.id.bank).startsWith("钱包"));
        keypad(password, "654321");
        // A wrong password is refused, and the order stays at status 1.
        waitFor(() -> "支付密码错误".equals(lastToast()));
        assertEquals("1", String.valueOf(order.get("status")));
        keypad(password, "123456");
        // The right password pays: the order moves to 2 and a result dialog with tvClose opens.
        waitFor(() -> lastDialog().findViewById(R.id.tvClose) != null);
        assertEquals("2", String.valueOf(order.get("status")));
        // 372.7 is the balance left after the 127.3 payment, and one funds row records it.
        assertEquals(372.7, ((Number) server.db.first("users", "id", 1).get("remain_money")).doubleValue(), 0.001);
        assertEquals(1, server.db.where("funds", "orderid", pay.getOrderId()).size());
        lastDialog().findViewById(R.id.tvClose).performClick();
        assertEquals(OrdersManagerActivity.class.getName(), nextStarted(password).getComponent().getClassName());
    }

    /** A good taken back to 0 in the market list stays in its selection; it is not ordered. */
    @Test
    public void aGoodTakenBackToNoneIsNotOrdered() {
        login("13800000001", "123456");
        BlockMarketActivity market = start(BlockMarketActivity.class);
        View self = fragment(market, MarketBlockSelfFragment.class).getView();
        RecyclerView goods = self.findViewById(R.id.recyclerView);
        waitFor(() -> items(goods) == 10);
        row(goods, 0).findViewById(R.id.rlPlus).performClick();
        row(goods, 1).findViewById(R.id.rlPlus).performClick();
        // Row 1 goes up to 1 and back to 0, so the confirmation shows only the rice.
        row(goods, 1).findViewById(R.id.rlMin).performClick();
        self.findViewById(R.id.tv_submit).performClick();
        ConfirmOrderActivity confirm = start(ConfirmOrderActivity.class, nextStarted(market));
        assertEquals(1, items(confirm.findViewById(R.id.recyclerView)));
        assertEquals("合计：¥59.90", text(confirm, R.id.tvTotal));
        waitFor(() -> !text(confirm, R.id.tvName).isEmpty());
        click(confirm, R.id.tv_submit);
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        TransToChoosePayBean pay = nextStarted(confirm).getParcelableExtra("trans_data");
        // The checkout amount is the same total, as text with two decimals.
        assertEquals("59.90", pay.getMoney());
    }

    /** User 2 (a tenant) without a delivery address: the order waits for one, added from the confirmation page. */
    @Test
    public void anOrderNeedsADeliveryAddress() {
        // Drops every address of user 2; user_id is compared as text, so it matches whether stored
        // as a number or a string.
        server.db.table("addresses").removeIf(a -> "2".equals(String.valueOf(a.get("user_id"))));
        login("13800000002", "123456");
        BlockMarketActivity market = start(BlockMarketActivity.class);
        View self = fragment(market, MarketBlockSelfFragment.class).getView();
        RecyclerView goods = self.findViewById(R.id.recyclerView);
        waitFor(() -> items(goods) == 10);
        row(goods, 5).findViewById(R.id.rlPlus).performClick();
        self.findViewById(R.id.tv_submit).performClick();
        // The page is built through a controller instead of start, so it can later be stopped and
        // restarted.
        ActivityController<ConfirmOrderActivity> controller = Robolectric.buildActivity(ConfirmOrderActivity.class, nextStarted(market)).setup();
        ConfirmOrderActivity confirm = controller.get();
        waitFor(() -> confirm.findViewById(R.id.tvNoAddress).getVisibility() == View.VISIBLE);
        click(confirm, R.id.tv_submit);
        assertEquals("请添加收货地址", lastToast());
        // Submitting without an address only toasts, and no order is stored for user 2.
        assertEquals(0, server.db.where("orders", "user_id", 2).size());

        click(confirm, R.id.rlAddress);
        assertEquals(ShoppingAddressActivity.class.getName(), nextStarted(confirm).getComponent().getClassName());
        // The address is written straight into the database in place of filling the address
        // screen.
        server.db.insert("addresses", Db.row("user_id", 2, "receiver_user", "李娜", "mobile", "13800000002", "province", "北京市",
                "city_name", "北京市", "area_name", "朝阳区", "address", "阳光花园1号楼1单元102", "is_default", 1)); // added there
        // Running the page through stop and restart makes it pick up the new address and hide the
        // no-address view.
        controller.pause().stop().restart().start().resume();
        waitFor(() -> confirm.findViewById(R.id.tvNoAddress).getVisibility() == View.GONE);
        assertEquals("李娜", text(confirm, R.id.tvName));
        click(confirm, R.id.tv_submit);
        waitFor(() -> server.db.where("orders", "user_id", 2).size() == 1);
        // The order keeps the address detail it was placed with.
        assertEquals("阳光花园1号楼1单元102", server.db.where("orders", "user_id", 2).get(0).get("receiver_address_dtls"));
    }

    @Test
    public void myOrdersAreListedByStatusAndReceiptIsConfirmedInTheDetail() {
        login("13800000001", "123456");
        OrdersManagerActivity orders = start(OrdersManagerActivity.class);
        RecyclerView all = fragment(orders, AllOrdersFragment.class).getView().findViewById(R.id.recyclerView);
        // User 1 has six orders, and a row summary gives the shop, the status, and the piece count
        // with the total.
        waitFor(() -> items(all) == 6);
        assertEquals("小区优选 待付款 共3件商品  总价73.00元", summary(row(all, 0)));
        click(orders, R.id.tvWaitGet);
        RecyclerView toGet = fragment(orders, WaitGetOrdersFragment.class).getView().findViewById(R.id.recyclerView);
        // Both tabs are looked up because confirming receipt moves an order from to-receive to
        // to-rate.
        RecyclerView toRate = fragment(orders, WaitMarkOrdersFragment.class).getView().findViewById(R.id.recyclerView);
        waitFor(() -> items(toGet) == 1 && items(toRate) == 1);
        assertEquals("小区优选 已发货 共3件商品  总价72.60元", summary(row(toGet, 0)));

        row(toGet, 0).findViewById(R.id.llParent).performClick();
        OrderDetailActivity detail = start(OrderDetailActivity.class, nextStarted(orders));
        // The detail's goods list arrives from the server and has two lines.
        waitFor(() -> ((ListView) detail.findViewById(R.id.listView)).getAdapter().getCount() == 2);
        assertEquals("已发货 物业配送 WY20240312 张伟", text(detail, R.id.tvStatus) + " " + text(detail, R.id.tvPostType) + " "
                + text(detail, R.id.tvPostNumber) + " " + text(detail, R.id.tvName));
        click(detail, R.id.cancelOrMark);
        press(lastDialog().getWindow().getDecorView(), "确定");
        waitFor(() -> detail.isFinishing());
        assertEquals("已确认收货", lastToast());
        assertEquals("4", String.valueOf(server.db.first("orders", "order_code", "M20240312120011003").get("status")));
        // After receipt the lists refresh: to-receive empties and to-rate grows from 1 to 2.
        waitFor(() -> items(toGet) == 0 && items(toRate) == 2);
    }

    @Test
    public void thePickupCodeShowsTheOrderAsQrAndBarcode() {
        login("13800000001", "123456");
        // The detail is opened as a paid order, status 2.
        OrderDetailActivity detail = start(OrderDetailActivity.class, detailOf("M20240314200307004", 2));
        click(detail, R.id.ivMore);
        CreateQcodeActivity code = start(CreateQcodeActivity.class, nextStarted(detail));
        assertEquals("订单编号M20240314200307004", text(code, R.id.tvOrderId));
        // Both codes are drawn after start, so the test waits until each ImageView holds a bitmap.
        waitFor(() -> image(code, R.id.ivCode) != null && image(code, R.id.ivOneCode) != null);
        assertEquals(image(code, R.id.ivCode).getWidth(), image(code, R.id.ivCode).getHeight());
        assertTrue(image(code, R.id.ivOneCode).getWidth() > 3 * image(code, R.id.ivOneCode).getHeight());
    }

    /** Each status offers its own action; the server moves the order on (user 1, then user 4). */
    @Test
    public void theDetailRefundsRatesAndCancelsOrders() {
        login("13800000001", "123456");
        OrderDetailActivity paid = start(OrderDetailActivity.class, detailOf("M20240314200307004", 2));
        // A paid order's buyAgain button offers a refund, and confirming it sets status 6.
        assertEquals("申请退款", text(paid, R.id.buyAgain));
        click(paid, R.id.buyAgain);
        press(lastDialog().getWindow().getDecorView(), "确定");
        waitFor(() -> paid.isFinishing());
        assertEquals("6", String.valueOf(server.db.first("orders", "order_code", "M20240314200307004").get("status")));

        OrderDetailActivity received = start(OrderDetailActivity.class, detailOf("M20240308184502002", 4));
        // A received order refuses a review until a rating is chosen; the rating bar's fourth
        // child then gives level 4, which is stored with the shop id and the text.
        click(received, R.id.tvSubmitMark);
        assertEquals("请评价", lastToast());
        ((android.view.ViewGroup) received.findViewById(R.id.ratingbar)).getChildAt(3).performClick();
        type(received, R.id.etContent, "苹果很甜");
        click(received, R.id.tvSubmitMark);
        waitFor(() -> "已评价".equals(text(received, R.id.tvStatus)) && "评价成功".equals(lastToast()));
        assertEquals("5", String.valueOf(server.db.first("orders", "order_code", "M20240308184502002").get("status")));
        Map<String, Object> review = server.db.first("shop_evaluates", "order_code", "M20240308184502002");
        assertEquals("3 4 苹果很甜", review.get("shop_id") + " " + review.get("level") + " " + review.get("content"));

        // The last step logs in as user 4 and cancels its unpaid order, which sets status 8.
        login("13900000004", "123456");
        OrderDetailActivity unpaid = start(OrderDetailActivity.class, detailOf("M20240316083000007", 1));
        click(unpaid, R.id.cancelOrMark);
        press(lastDialog().getWindow().getDecorView(), "确定");
        waitFor(() -> unpaid.isFinishing());
        assertEquals("8", String.valueOf(server.db.first("orders", "order_code", "M20240316083000007").get("status")));
    }

    @Test
    public void anOrderIsBoughtAgainAndAnUnpaidOnePaidFromItsDetail() {
        login("13800000001", "123456");
        OrderDetailActivity rated = start(OrderDetailActivity.class, detailOf("M20240301093015001", 5));
        waitFor(() -> ((ListView) rated.findViewById(R.id.listView)).getAdapter().getCount() == 2);
        // A rated order shows its stored review.
        assertEquals("大米很香，送货很快", text(rated, R.id.tvHadContent));
        click(rated, R.id.buyAgain);
        waitFor(() -> shadowOf(rated).peekNextStartedActivity() != null);
        ConfirmOrderActivity again = start(ConfirmOrderActivity.class, nextStarted(rated));
        // Buy again rebuilds the order at 95.90 on a new confirmation page.
        assertEquals("合计：¥95.90", text(again, R.id.tvTotal));
        // Taking one of its goods off sale makes the same button refuse with a toast.
        server.db.first("goods", "standardId", 6).put("on_sale", 0);
        click(rated, R.id.buyAgain);
        waitFor(() -> "部分商品已下架，无法再次购买".equals(lastToast()));

        // The page is built with a controller so that newIntent can later hand this same page the
        // intent that follows payment.
        ActivityController<OrderDetailActivity> controller = Robolectric.buildActivity(OrderDetailActivity.class,
                detailOf("M20240315101530005", 1)).setup();
        OrderDetailActivity unpaid = controller.get();
        click(unpaid, R.id.buyAgain); // 去付款
        Intent checkoutIntent = nextStarted(unpaid);
        TransToChoosePayBean pay = checkoutIntent.getParcelableExtra("trans_data");
        // From a detail page the come source is 1, and the money is the order's payment as text.
        assertEquals("1 73.00 M20240315101530005", pay.getComeSource() + " " + pay.getMoney() + " " + pay.getOrderId());
        ChoosePayStyleAct checkout = start(ChoosePayStyleAct.class, checkoutIntent);
        click(checkout, R.id.ensurePay);
        waitFor(() -> shadowOf(checkout).peekNextStartedActivity() != null);
        ConfirmOrderInputPwdActivity2 password = start(ConfirmOrderInputPwdActivity2.class, nextStarted(checkout));
        keypad(password, "123456");
        waitFor(() -> lastDialog().findViewById(R.id.tvClose) != null);
        lastDialog().findViewById(R.id.tvClose).performClick();
        // Closing the result dialog launches an intent, which is delivered to the existing detail
        // page, and the page then shows the order as paid.
        controller.newIntent(nextStarted(password));
        assertEquals("已付款", text(unpaid, R.id.tvStatus));
        assertEquals("2", String.valueOf(server.db.first("orders", "order_code", "M20240315101530005").get("status")));
    }

    /** Buy again, tapped before the order's detail has come, does nothing: there are no goods to send yet. */
    @Test
    public void buyAgainBeforeTheDetailHasComeDoesNothing() {
        login("13800000001", "123456");
        OrderDetailActivity rated;
        synchronized (server) { // the server answers only after the tap
            rated = start(OrderDetailActivity.class, detailOf("M20240301093015001", 5));
            click(rated, R.id.buyAgain);
        }
        // Settle lets the held reply arrive, but the earlier tap launched nothing.
        settle();
        assertNull(shadowOf(rated).peekNextStartedActivity());
    }

    /** User 4 pays without password under its limit, once its balance covers the order. */
    @Test
    public void aSmallPaymentNeedsNoPasswordButEnoughBalance() {
        login("13900000004", "123456");
        OrderDetailActivity unpaid = start(OrderDetailActivity.class, detailOf("M20240316083000007", 1));
        click(unpaid, R.id.buyAgain); // 去付款 45.00 at 翠湖超市
        ChoosePayStyleAct checkout = start(ChoosePayStyleAct.class, nextStarted(unpaid));
        // The balance is set on the user's row while checkout is open, so the server sees 40 and
        // then 80.
        Map<String, Object> user = server.db.first("users", "id", 4);
        user.put("remain_money", 40.0);
        click(checkout, R.id.ensurePay);
        // 40 is less than the 45.00 order, so the payment fails and the order stays at 1.
        waitFor(() -> "余额不足".equals(lastToast()));
        Map<String, Object> order = server.db.first("orders", "order_code", "M20240316083000007");
        assertEquals("1", String.valueOf(order.get("status")));

        user.put("remain_money", 80.0);
        click(checkout, R.id.ensurePay);
        // With 80 the payment succeeds and no password page is shown; 80 − 45 leaves 35.
        waitFor(() -> lastDialog().findViewById(R.id.tvClose) != null);
        assertEquals("2", String.valueOf(order.get("status")));
        assertEquals(35.0, ((Number) user.get("remain_money")).doubleValue(), 0.001);
        assertEquals(1, server.db.where("funds", "orderid", "M20240316083000007").size());
    }

    /** The extras an order list passes to the order's detail. */
    private static Intent detailOf(String orderCode, int status) {
        // Status comes from the caller, not the row, so any page state can be chosen; payment and
        // sum_price are read from the stored order as doubles.
        Map<String, Object> order = server.db.first("orders", "order_code", orderCode);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        intent.putExtra("orderId", orderCode);
        intent.putExtra("status", status);
        intent.putExtra("payment", ((Number) order.get("payment")).doubleValue());
        intent.putExtra("sumprice", ((Number) order.get("sum_price")).doubleValue());
        intent.putExtra("fromType", 0);
        return intent;
    }

    /**
     * The price text holds the piece count and the total together.
     */
    private static String summary(View row) {
        return text(row, R.id.tvShopName) + " " + text(row, R.id.tvStatus) + " " + text(row, R.id.tvPriceNumber);
    }

    /**
     * Returns null while the ImageView has no drawable; any drawable it does have is cast to
     * BitmapDrawable.
     */
    private static android.graphics.Bitmap image(android.app.Activity activity, int id) {
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable();
        return drawable == null ? null : drawable.getBitmap();
    }
}
