/*
 * Checks the ways the checkout refuses or hands off a payment: a wrong wallet password, too small
 * a balance with and without the password, a user without a wallet, Alipay coming back unpaid, and
 * a water amount of just a point. Each refusal is checked on the server as well: balances
 * unchanged, no payment row, and bills and parking dates as they were. billCheckout opens a
 * property or heating bill list and taps an unpaid row to reach ChoosePayStyleAct.
 */
package com.welbelio.linlilinwai.fee;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.ui.fee.CarFeeActivity;
import com.welbelio.linlilinwai.ui.fee.CheckWaterFeeRecorderAct;
import com.welbelio.linlilinwai.ui.fee.ChoosePayStyleAct;
import com.welbelio.linlilinwai.ui.fee.ConfirmOrderInputPwdActivity2;
import com.welbelio.linlilinwai.ui.fee.PayPhoneAct;
import com.welbelio.linlilinwai.ui.fee.PropertyPayMoneyActivity;
import com.welbelio.linlilinwai.ui.fee.WarmFeePayMoneyActivity;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The checkout's refusals and channels: wrong password, small balance, no wallet, Alipay, password-free. */
public class FeeRulesTest extends FeeTestBase {

    @Test
    public void wrongPayPasswordIsRefusedAndThePadTakesItAgain() {
        login("13800000001", "123456");
        ConfirmOrderInputPwdActivity2 pad = pad(billCheckout(PropertyPayMoneyActivity.class, 1));
        // A wrong password shows the toast, opens no done dialog and leaves no inner order, with
        // the balance still 500.
        keypad(pad, "654321");
        waitFor(() -> "支付密码错误".equals(lastToast()));
        assertNull(doneDialog());
        assertEquals(500.0, balance(1), 0.001);
        assertTrue(server.db.table("inner_orders").isEmpty());

        // The same pad then takes the right password; bill id 2, the second row, is paid, and 500
        // less 360 leaves 140.
        keypad(pad, "123456");
        closeDoneDialog(pad);
        assertEquals(140.0, balance(1), 0.001);
        assertEquals(1, ((Number) row("property_bills", "id", 2).get("pary_type")).intValue());
    }

    @Test
    public void balanceTooSmallIsRefusedWithAndWithoutThePassword() {
        login("13800000001", "123456");
        ConfirmOrderInputPwdActivity2 pad = pad(billCheckout(WarmFeePayMoneyActivity.class, 0));
        // The first heating bill is refused for the balance even with the right password, and the
        // 500 stays.
        keypad(pad, "123456");
        waitFor(() -> "钱包余额不足".equals(lastToast()));
        assertEquals(500.0, balance(1), 0.001);

        // user 4 pays up to 500 without the password, but has 80 for a 145 parking month
        login("13900000004", "123456");
        CarFeeActivity parking = start(CarFeeActivity.class);
        RecyclerView spaces = parking.findViewById(R.id.rvCarport);
        // User 4 has one parking space; its month costs 145, above the 80 held.
        waitFor(() -> spaces.getAdapter().getItemCount() == 1);
        row(spaces, 0).findViewById(R.id.tvToPay).performClick();
        ChoosePayStyleAct checkout = follow(parking, ChoosePayStyleAct.class);
        assertEquals("¥145.00", text(checkout, R.id.realMoney));
        // Under the 500 limit no pad opens, and with 80 against 145 the checkout refuses and
        // starts nothing.
        click(checkout, R.id.ensurePay);
        waitFor(() -> "钱包余额不足".equals(lastToast()));
        assertNull(shadowOf(checkout).peekNextStartedActivity());
        assertEquals(80.0, balance(4), 0.001);
        // The space's end date stays where it was.
        assertEquals("2025-02-28", row("carports", "carport_code", "CH-B2-033").get("service_end_time"));
    }

    @Test
    public void aUserWithoutAWalletIsAskedToOpenIt() {
        login("13800000002", "123456");
        ChoosePayStyleAct checkout = billCheckout(WarmFeePayMoneyActivity.class, 0);
        // User 2 has no wallet; paying 1560.00 asks to open one first, and the button stays
        // enabled for another try.
        assertEquals("¥1560.00", text(checkout, R.id.realMoney));
        click(checkout, R.id.ensurePay);
        assertEquals("请先开通钱包", lastToast());
        assertTrue(checkout.findViewById(R.id.ensurePay).isEnabled());
        assertNull(shadowOf(checkout).peekNextStartedActivity());
    }

    @Test
    public void alipayAnswersUnpaidAndTheOrderIsCancelled() {
        login("13800000001", "123456");
        PayPhoneAct phone = start(PayPhoneAct.class);
        waitFor(() -> phone.<android.widget.GridView>findViewById(R.id.gvMoney).getCount() == 6);
        // The default amount is paid; only the payment method changes.
        click(phone, R.id.tvPay);
        ChoosePayStyleAct checkout = follow(phone, ChoosePayStyleAct.class);
        // Item 1 of the method list is Alipay, stored as payType 5.
        tapItem((ListView) checkout.findViewById(R.id.listView), 1);
        click(checkout, R.id.ensurePay);
        waitFor(() -> "支付取消".equals(lastToast()));
        // The cancel toast comes first; the payment row is then marked cancelled on the server.
        waitFor(() -> "cancelled".equals(server.db.table("inner_orders").get(0).get("status")));

        Map<String, Object> payment = server.db.table("inner_orders").get(0);
        assertEquals(5, ((Number) payment.get("payType")).intValue());
        // The life order found by the payment's orderId is cancelled too, and the balance stays
        // 500.
        assertEquals("cancelled", row("life_orders", "uib_order_num", payment.get("orderId")).get("state"));
        assertEquals(500.0, balance(1), 0.001);
    }

    @Test
    public void aWaterAmountOfOnlyAPointIsRefused() {
        login("13800000001", "123456");
        // The bill screen is opened directly, with the type, id, company and door number extras.
        CheckWaterFeeRecorderAct bills = start(CheckWaterFeeRecorderAct.class, intent(CheckWaterFeeRecorderAct.class)
                .putExtra("type", 1).putExtra("id", "1").putExtra("company", "北京市自来水集团").putExtra("name", "1101001"));
        settle();
        // A lone point is refused before any checkout starts.
        type(bills, R.id.etMoney, ".");
        click(bills, R.id.tvDo);
        assertEquals("请输入正确的金额", lastToast());
        assertNull(shadowOf(bills).peekNextStartedActivity());
    }

    // ---- steps

    /** The bill list of the screen (property or heating, unpaid tab), its row tapped: the checkout. */
    private static ChoosePayStyleAct billCheckout(Class<? extends android.support.v4.app.FragmentActivity> screen, int rowIndex) {
        // rowIndex chooses the bill; bills(fees, 0) is the unpaid tab.
        android.support.v4.app.FragmentActivity fees = start(screen);
        row(bills(fees, 0), rowIndex).findViewById(R.id.tvPay).performClick();
        return follow(fees, ChoosePayStyleAct.class);
    }
}
