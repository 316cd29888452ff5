/*
 * Runs each fee job end to end against the test server: property, heating, water, phone top-up and
 * parking bills, a shop code scanned from the home screen, the union quick-pay channel and a
 * WeChat pay result. Most paths meet at ChoosePayStyleAct, where payWithPassword keys the wallet
 * password on the pad and closes the done dialog. Each test then checks the server's tables and
 * the wallet balance. For user 1 the balances are worked from 500, each job taking its own price
 * off, so each test relies on the data as it stood before any payment.
 */
package com.welbelio.linlilinwai.fee;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.widget.GridView;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.ui.MainActivity;
import com.welbelio.linlilinwai.ui.fee.CarFeeActivity;
import com.welbelio.linlilinwai.ui.fee.CheckWaterFeeRecorderAct;
import com.welbelio.linlilinwai.ui.fee.ChoosePayStyleAct;
import com.welbelio.linlilinwai.ui.fee.ConfirmOrderInputPwdActivity2;
import com.welbelio.linlilinwai.ui.fee.EnsureOrderMsgActivity;
import com.welbelio.linlilinwai.ui.fee.PayPhoneAct;
import com.welbelio.linlilinwai.ui.fee.PayWaterFeeAct;
import com.welbelio.linlilinwai.ui.fee.PropertyPayMoneyActivity;
import com.welbelio.linlilinwai.ui.fee.UnionPayActivity;
import com.welbelio.linlilinwai.ui.fee.UnionPayResultActivity;
import com.welbelio.linlilinwai.ui.fee.WarmFeePayMoneyActivity;
import com.welbelio.linlilinwai.ui.home.HomePaymentServiceActivity;
import com.welbelio.linlilinwai.ui.water.SelfCameraViewActivity;
import com.welbelio.linlilinwai.wxapi.WXPayEntryActivity;

import hfsj.sdk.quickpay.util.QuickPayClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each fee job once, from its hub or caller through the checkout, as a user runs it. */
public class FeeJobsTest extends FeeTestBase {

    @Test
    public void propertyFeeIsPaidFromTheWalletAndListedAsPaid() {
        login("13800000001", "123456");
        // Cell 0 of the hub grid opens the property fees.
        PropertyPayMoneyActivity fees = fromHub(0, PropertyPayMoneyActivity.class);
        // bills(fees, 0) is the unpaid tab; its two bills must come in this order.
        RecyclerView unpaid = bills(fees, 0);
        assertEquals(Arrays.asList("WY20250101001", "WY20250401001"), column(unpaid, R.id.tvNumber));

        row(unpaid, 0).findViewById(R.id.tvPay).performClick();
        ChoosePayStyleAct checkout = follow(fees, ChoosePayStyleAct.class);
        assertEquals("¥360.00", text(checkout, R.id.realMoney));
        // Once the pad is done, the checkout goes back to MainActivity.
        assertEquals(MainActivity.class.getName(), payWithPassword(checkout, "123456").getComponent().getClassName());

        // Bill 1's pary_type turns to 1 once paid; 500 less 360 leaves 140 in user 1's wallet.
        assertEquals(1, ((Number) row("property_bills", "id", 1).get("pary_type")).intValue());
        assertEquals(140.0, balance(1), 0.001);
        // A fresh screen is opened so that the paid tab, bills(again, 1), is read from the server
        // again.
        PropertyPayMoneyActivity again = start(PropertyPayMoneyActivity.class);
        assertTrue(column(bills(again, 1), R.id.tvNumber).contains("WY20250101001"));
    }

    @Test
    public void heatingFeeIsPaidWithoutPasswordUnderTheUsersLimit() {
        // User 4 may pay without the password under a limit, so the heating bill goes straight to
        // the done dialog with no pad.
        login("13900000004", "123456");
        WarmFeePayMoneyActivity fees = fromHub(2, WarmFeePayMoneyActivity.class);
        RecyclerView unpaid = bills(fees, 0);
        assertEquals(Arrays.asList("75.00元"), column(unpaid, R.id.tvMoney));

        row(unpaid, 0).findViewById(R.id.tvPay).performClick();
        ChoosePayStyleAct checkout = follow(fees, ChoosePayStyleAct.class);
        click(checkout, R.id.ensurePay);
        assertEquals(MainActivity.class.getName(), closeDoneDialog(checkout).getComponent().getClassName());

        // 75 taken from user 4's 80 leaves 5.
        assertEquals(5.0, balance(4), 0.001);
        assertEquals(1, ((Number) row("heating_bills", "id", 4).get("pary_type")).intValue());
        WarmFeePayMoneyActivity again = start(WarmFeePayMoneyActivity.class);
        assertEquals(Arrays.asList("GR2024002005"), column(bills(again, 1), R.id.tvNumber));
    }

    @Test
    public void waterBillOfADoorNumberIsQueriedAndPaid() {
        login("13800000001", "123456");
        // started as VisitorMoreServiceActivity.toActivityByType(1) would; the water project is not open there
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PayWaterFeeAct.class).putExtra("title", "水费").putExtra("type", 1);
        PayWaterFeeAct water = start(PayWaterFeeAct.class, open);
        // the companies and the records come in two replies
        waitFor(() -> water.<android.widget.Spinner>findViewById(R.id.spCompany).getAdapter() != null
                && !column(water.findViewById(R.id.rvRecords), R.id.number).isEmpty());
        assertEquals(Arrays.asList("SD2025020500002"), column(water.findViewById(R.id.rvRecords), R.id.number));
        // Querying a door number opens the bill screen for that number.
        type(water, R.id.etDoorNum, "1101001");
        click(water, R.id.tvQuery);

        CheckWaterFeeRecorderAct bills = follow(water, CheckWaterFeeRecorderAct.class);
        assertEquals("北京市自来水集团", text(bills, R.id.tvCompany));
        RecyclerView rv = bills.findViewById(R.id.recyclerView_notice);
        // The wait is for a count above one, yet column() yields a single amount, so one item
        // carries no tvMoney.
        waitFor(() -> rv.getAdapter().getItemCount() > 1);
        assertEquals(Arrays.asList("¥86.40"), column(rv, R.id.tvMoney));
        row(rv, 0).findViewById(R.id.llParent).performClick();
        payWithPassword(follow(bills, ChoosePayStyleAct.class), "123456");

        // The utility bill is marked status 1 and its life order paid; 500 less 86.40 leaves
        // 413.6.
        assertEquals(1, ((Number) row("utility_bills", "id", 1).get("status")).intValue());
        assertEquals("paid", row("life_orders", "contractNo", "SF202503001").get("state"));
        assertEquals(413.6, balance(1), 0.001);
    }

    @Test
    public void phoneIsToppedUpFromTheWallet() {
        login("13800000001", "123456");
        // Cell 1 of the hub grid opens the phone top-up.
        PayPhoneAct phone = fromHub(1, PayPhoneAct.class);
        // All six amounts must be in the grid before one is tapped.
        waitFor(() -> phone.<GridView>findViewById(R.id.gvMoney).getCount() == 6);
        // The phone field is filled in with the signed-in user's number.
        assertEquals("13800000001", text(phone, R.id.etPhone));
        // Grid item 1 is a 50.00 top-up that costs 49.80 at the checkout.
        tapItem(phone.findViewById(R.id.gvMoney), 1);
        click(phone, R.id.tvPay);
        ChoosePayStyleAct checkout = follow(phone, ChoosePayStyleAct.class);
        assertEquals("¥49.80", text(checkout, R.id.realMoney));
        payWithPassword(checkout, "123456");

        // The third paid life order, index 2, is the one checked for this top-up; its face value
        // is 50.00 while the wallet loses 49.80, leaving 450.2.
        Map<String, Object> order = server.db.select("life_orders", o -> "paid".equals(o.get("state"))).get(2);
        assertEquals("13800000001", order.get("uib_phone"));
        assertEquals("50.00", order.get("uib_money"));
        assertEquals(450.2, balance(1), 0.001);
    }

    @Test
    public void parkingSpaceIsRenewedForTheMonthsChosen() {
        login("13800000001", "123456");
        // Cell 3 of the hub grid opens parking.
        CarFeeActivity parking = fromHub(3, CarFeeActivity.class);
        RecyclerView spaces = parking.findViewById(R.id.rvCarport);
        waitFor(() -> spaces.getAdapter().getItemCount() == 2);
        // One tap on plus makes the renewal two months, shown as 360.00 and stored as
        // purchase_month "2".
        row(spaces, 0).findViewById(R.id.ivNumberPlus).performClick();
        assertEquals("¥360.00", ((android.widget.TextView) row(spaces, 0).findViewById(R.id.tvFinalMoney)).getText().toString());
        row(spaces, 0).findViewById(R.id.tvToPay).performClick();
        Intent back = payWithPassword(follow(parking, ChoosePayStyleAct.class), "123456");

        // Unlike the other jobs, the checkout goes back to CarFeeActivity with refresh "Y".
        assertEquals(CarFeeActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("Y", back.getStringExtra("refresh"));
        // Index 1 picks the second paid parking order, the one checked as new; the space's end
        // date must now equal the order's.
        Map<String, Object> order = server.db.select("carport_orders", o -> "paid".equals(o.get("state"))).get(1);
        assertEquals("2", order.get("purchase_month"));
        assertEquals(order.get("service_end_time"), row("carports", "carport_code", "YG-B1-018").get("service_end_time"));
        // 500 less 360 leaves 140.
        assertEquals(140.0, balance(1), 0.001);
        // The records list holds the earlier order first and then the new govern_order.
        assertEquals(Arrays.asList("CW2024093000001", order.get("govern_order")), parkingRecords());
        // Switched to user 4, the list is empty, so records are shown per user.
        login("13900000004", "123456");
        assertEquals(Arrays.asList(), parkingRecords()); // not another user's
    }

    private static List<String> parkingRecords() {
        // A new screen per call reads the signed-in user's records as they stand.
        RecyclerView records = start(CarFeeActivity.class).findViewById(R.id.rvRecords);
        settle();
        return column(records, R.id.tvOrderNumber);
    }

    @Test
    public void shopPayCodeIsScannedFromHomeAndPaid() {
        login("13800000001", "123456");
        MainActivity main = start(MainActivity.class);
        // The top icon of the home screen starts the scanner for a result.
        click(main, R.id.iv_top_message);
        Intent scan = nextStarted(main);
        SelfCameraViewActivity camera = start(SelfCameraViewActivity.class, scan);
        String shopCode = "{\"orderId\":\"YG2-0815\",\"money\":\"25.50\",\"shopId\":\"2\",\"shopName\":\"阳光便利店\"}";
        type(camera, R.id.etCode, "UIB://" + Base64.encodeToString(shopCode.getBytes(), Base64.NO_WRAP));
        click(camera, R.id.tvScan);
        // Robolectric does not pass an activity result back by itself, so the camera's result
        // intent is handed to the home screen here.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, shadowOf(camera).getResultIntent());

        EnsureOrderMsgActivity confirm = follow(main, EnsureOrderMsgActivity.class);
        assertEquals("阳光便利店", text(confirm, R.id.tvShopName));
        click(confirm, R.id.rlPayNow);
        // Pay now starts the checkout only after a delay, so the test waits for a started activity
        // before following it.
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        payWithPassword(follow(confirm, ChoosePayStyleAct.class), "123456");

        // The shop order found by scan_code must be status 2 and its inner order, keyed by
        // order_code, paid; 500 less 25.50 leaves 474.5.
        Map<String, Object> order = row("orders", "scan_code", "YG2-0815");
        assertEquals(2, ((Number) order.get("status")).intValue());
        assertEquals("paid", row("inner_orders", "orderId", order.get("order_code")).get("status"));
        assertEquals(474.5, balance(1), 0.001);
    }

    @Test
    public void unionQuickPaySendsTheCodeAndTheChannelLeavesTheOrderUnpaid() {
        login("13800000001", "123456");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), UnionPayActivity.class).putExtra("payment", "360.00")
                .putExtra("source", 2).putExtra("businessType", "03").putExtra("orderId", "WY20250101001")
                .putExtra("mRealName", "张伟").putExtra("toRealName", "阳光花园物业服务中心").putExtra("toUserId", 0);
        UnionPayActivity union = start(UnionPayActivity.class, open);
        // A "(" in the bank name shows the card has loaded together with its tail digits.
        waitFor(() -> text(union, R.id.tvBankName).contains("("));
        assertEquals("中国工商银行(3445)", text(union, R.id.tvBankName));
        // Asking for the code must end in the success toast before the code is typed.
        click(union, R.id.tv_get_code);
        waitFor(() -> "发送验证码成功".equals(lastToast()));
        type(union, R.id.etCode, "246810");
        click(union, R.id.ensurePay);
        Map<String, Object> payment = row("inner_orders", "orderId", "WY20250101001");
        // The typed code must reach the payment row as shortcode.
        waitFor(() -> "246810".equals(payment.get("shortcode")));

        // the channel answers the payment not done: the failure is shown, no result screen opens
        waitFor(() -> "支付失败快捷支付通道不可用，交易未完成".equals(lastToast()));
        assertNull(shadowOf(union).peekNextStartedActivity());
        // When the channel declines nothing changes: the payment stays unpaid, bill 1 keeps
        // pary_type 0 and the wallet keeps 500.
        assertEquals("unpaid", payment.get("status"));
        assertEquals(0, ((Number) row("property_bills", "id", 1).get("pary_type")).intValue());
        assertEquals(500.0, balance(1), 0.001);
    }

    @Test
    public void unionQuickPayResultScreenCountsDownToDone() {
        login("13800000001", "123456");
        // the extras the pay screen hands on when the channel answers the payment done ("00")
        UnionPayResultActivity result = start(UnionPayResultActivity.class, intent(UnionPayResultActivity.class)
                .putExtra("cardnumber", "6222020000001234").putExtra("cardType", "01").putExtra("cardusername", "张伟")
                .putExtra("money", "360.00").putExtra("phone", "13800000001").putExtra("respCode", "00")
                .putExtra("serial", "S1").putExtra("payId", 1).putExtra("thirdOrderId", "WY20250101001"));
        // Six seconds of clock time let the countdown run out so the done panel shows.
        advance(6000);
        assertEquals(android.view.View.VISIBLE, result.findViewById(R.id.llDone).getVisibility());
    }

    @Test
    public void unionQuickPayTellsWhenTheChannelCannotBeReached() throws Exception {
        login("13800000001", "123456");
        UnionPayActivity union = start(UnionPayActivity.class, new Intent(RuntimeEnvironment.getApplication(), UnionPayActivity.class)
                .putExtra("payment", "360.00").putExtra("source", 2).putExtra("businessType", "03").putExtra("orderId", "WY20250101001"));
        waitFor(() -> text(union, R.id.tvBankName).contains("("));
        Field port = QuickPayClient.class.getDeclaredField("serverPort"); // read once from quickpay.address
        // The client's static port is reached by reflection so the test can point it elsewhere and
        // put it back.
        port.setAccessible(true);
        int channel = port.getInt(null);
        // Binding to port 0 gets a free port; closing the socket leaves nothing listening there,
        // so the connection fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            port.setInt(null, closed.getLocalPort());
        }
        try {
            click(union, R.id.tv_get_code);
            waitFor(() -> "E1103-----网络请求错误".equals(lastToast()));
        } finally {
            // The port is restored even if the wait fails, as the field is static and later tests
            // use it.
            port.setInt(null, channel);
        }
    }

    @Test
    public void weChatPayResultComesBackToTheEntryScreen() {
        login("13800000001", "123456");
        Application app = RuntimeEnvironment.getApplication();
        // Map.of is immutable, so the values are copied into a HashMap; the test later reads
        // front_code and status from this row.
        Map<String, Object> unpaid = server.db.insert("inner_orders", new java.util.HashMap<>(Map.of("userId", 1, "payType", 7, "status", "unpaid")));
        // The entry screen's inputs are set in payStyleFileName: source 3 and this row's id.
        app.getSharedPreferences("payStyleFileName", Context.MODE_PRIVATE).edit().putInt("mSource", 3).putInt("payId", (Integer) unpaid.get("id")).commit();
        PayResp resp = new PayResp();
        // ERR_USER_CANCEL is -2, the front_code asserted at the end.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://pay";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // The response is sent in WeChat's message form, aimed at this app's WXPayEntryActivity.
        MMessageActV2.send(app, args);
        // The intent MMessageActV2 started is taken from the queue and given the wx_token_key
        // extra before the entry screen is built from it.
        Intent fromWeChat = shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");

        WXPayEntryActivity entry = start(WXPayEntryActivity.class, fromWeChat);
        assertEquals("用户取消支付", lastToast());
        // The entry screen closes by itself and then opens MainActivity.
        waitFor(entry::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(entry).getComponent().getClassName());
        assertEquals("-2", unpaid.get("front_code"));
        assertEquals("unpaid", unpaid.get("status"));
    }

    // ---- steps

    private static <T extends Activity> T fromHub(int cell, Class<T> screen) {
        // Starts the payment hub, taps the given grid cell, waits for the started screen and
        // follows to it; the cell chooses the job.
        HomePaymentServiceActivity hub = start(HomePaymentServiceActivity.class);
        tapItem(hub.findViewById(R.id.gv), cell);
        waitFor(() -> shadowOf(hub).peekNextStartedActivity() != null);
        return follow(hub, screen);
    }

    /** Wallet path with the pad: pays and closes the done dialog; returns the screen the checkout goes back to. */
    private static Intent payWithPassword(ChoosePayStyleAct checkout, String password) {
        // The checkout opens the pad; once the password is keyed in, closing the done dialog gives
        // the intent of the next screen.
        ConfirmOrderInputPwdActivity2 pad = pad(checkout);
        keypad(pad, password);
        return closeDoneDialog(pad);
    }
}
