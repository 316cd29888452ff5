/*
 * Runs each wallet job from its entry screen through the password, SMS and confirmation screens,
 * then checks the rows the server database holds afterwards. wallet() builds the wallet through a
 * controller kept in walletScreen, so a later step can hand the returning intent to the same
 * instance with newIntent. follow() and started() move from one screen to the next by the class
 * the previous screen launched. Pay passwords are compared as their Md5Security hash against the
 * users row, and SMS codes are read back from the server by phone number.
 */
package com.welbelio.linlilinwai.wallet;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.bean.TransToChoosePayBean;
import com.welbelio.linlilinwai.security.Md5Security;
import com.welbelio.linlilinwai.ui.MainActivity;
import com.welbelio.linlilinwai.ui.fee.ChoosePayStyleAct;
import com.welbelio.linlilinwai.ui.mine.ForgetPwdResetPayPwdDoneActivity;
import com.welbelio.linlilinwai.ui.mine.InPutIdCodeActivity;
import com.welbelio.linlilinwai.ui.mine.PaySettingActivity;
import com.welbelio.linlilinwai.ui.mine.PayWithoutPwdActivity;
import com.welbelio.linlilinwai.ui.mine.SystemSettingActivity;
import com.welbelio.linlilinwai.ui.mine.WithoutPwdMoneyActivity;
import com.welbelio.linlilinwai.ui.wallet.ConfirmAddBankActivity;
import com.welbelio.linlilinwai.ui.wallet.FirstSetWalletPwdActivity;
import com.welbelio.linlilinwai.ui.wallet.InputPwdPushPullMoneyActivity;
import com.welbelio.linlilinwai.ui.wallet.InputPwdToBindBankActivity;
import com.welbelio.linlilinwai.ui.wallet.MyAddBankCardActivity;
import com.welbelio.linlilinwai.ui.wallet.MyBindBankCardActivity;
import com.welbelio.linlilinwai.ui.wallet.MyChooseBankAndMoneyActivity;
import com.welbelio.linlilinwai.ui.wallet.MyWalletActivity;
import com.welbelio.linlilinwai.ui.wallet.ResetPayPwdAct;
import com.welbelio.linlilinwai.ui.wallet.TradesRecorderAct;
import com.welbelio.linlilinwai.ui.wallet.WalletPushPullMoneyDoneActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Each job of the wallet, run from the screen the app enters it by. */
public class WalletJobsTest extends WalletSupport {

    /**
     * Set by each wallet() call, and only then usable for newIntent.
     */
    private ActivityController<MyWalletActivity> walletScreen;

    private MyWalletActivity wallet() {
        walletScreen = Robolectric.buildActivity(MyWalletActivity.class, new Intent().putExtra("title", "我的钱包")).setup();
        MyWalletActivity w = walletScreen.get();
        // Waits until the balance text is filled, so callers read the loaded amount.
        waitFor(() -> text(w, R.id.tvMoney).length() > 0);
        return w;
    }

    @Test
    public void openingTheWalletSetsThePayPasswordFromTheMineTab() {
        login("13800000002", "123456");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.rlMine);
        waitFor(() -> main.findViewById(R.id.llMyWallet) != null);
        main.findViewById(R.id.llMyWallet).performClick();
        // User 2 has no pay password yet, so the wallet entry opens the set-password screen first.
        FirstSetWalletPwdActivity set = follow(main, FirstSetWalletPwdActivity.class);
        assertEquals("设置钱包密码", text(set, R.id.tv_center));
        keypad(set, "246810");
        waitFor(set::isFinishing);
        // One keypad entry is enough here: it sets deal_valid to 1 and stores the hash of the new
        // password.
        assertEquals(1, user(2, "deal_valid"));
        assertEquals(Md5Security.md5Encrypt("246810"), user(2, "deal_pwd"));
        MyWalletActivity w = follow(set, MyWalletActivity.class);
        waitFor(() -> text(w, R.id.tvMoney).length() > 0);
        assertEquals("我的钱包 ¥0.00", text(w, R.id.tv_center) + " " + text(w, R.id.tvMoney));
        // With the password now set, the same entry opens the wallet directly.
        main.findViewById(R.id.llMyWallet).performClick();
        assertEquals(MyWalletActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void bindingACardAsksThePayPasswordThenTheSmsCode() {
        login("13900000004", "123456");
        MyWalletActivity w = wallet();
        click(w, R.id.llBankCard);
        ActivityController<MyBindBankCardActivity> cardsScreen =
                Robolectric.buildActivity(MyBindBankCardActivity.class, nextStarted(w)).setup();
        MyBindBankCardActivity cards = cardsScreen.get();
        RecyclerView rv = (RecyclerView) cards.findViewById(R.id.recyclerView);
        // The count includes the add entry, which is clicked at position 1 below, so two items
        // means one bound card.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("中国建设银行", ((TextView) row(rv, 0).findViewById(R.id.bankName)).getText().toString());
        row(rv, 1).findViewById(R.id.rlParent).performClick();
        InputPwdToBindBankActivity pwd = follow(cards, InputPwdToBindBankActivity.class);
        keypad(pwd, "123456");
        waitFor(pwd::isFinishing);
        MyAddBankCardActivity add = follow(pwd, MyAddBankCardActivity.class);
        type(add, R.id.etName, "赵敏");
        type(add, R.id.etNumber, "6216610000111122");
        type(add, R.id.etPhone, "13900000004");
        click(add, R.id.next);
        ConfirmAddBankActivity confirm = follow(add, ConfirmAddBankActivity.class);
        waitFor(() -> server.smsCode("13900000004") != null);
        type(confirm, R.id.etCode, server.smsCode("13900000004"));
        click(confirm, R.id.done);
        Intent back = started(confirm, MyBindBankCardActivity.class);
        // The server fills bank_name from the card number alone, since the form never asks for a
        // bank.
        assertEquals("中国银行", server.db.first("bank_cards", "bank_num", "6216610000111122").get("bank_name"));
        cardsScreen.newIntent(back);
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        // The new card is shown masked down to its last four digits, at position 1 before the add
        // entry.
        assertEquals("**** **** **** 1122", ((TextView) row(rv, 1).findViewById(R.id.bankNumber)).getText().toString());
    }

    @Test
    public void withdrawalToAPickedCardLowersTheBalance() {
        login("13800000001", "123456");
        MyWalletActivity w = wallet();
        // Withdrawing 120.5 from 500.00 leaves 379.5, which both the users row and the refreshed
        // wallet must show.
        assertEquals("¥500.00", text(w, R.id.tvMoney));
        click(w, R.id.tvPullMoney);
        MyChooseBankAndMoneyActivity choose = follow(w, MyChooseBankAndMoneyActivity.class);
        click(choose, R.id.rightArrow);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView banks = (ListView) pop.getContentView().findViewById(R.id.listView);
        assertEquals("中国工商银行(3445)", ((TextView) banks.getAdapter().getView(0, null, banks).findViewById(R.id.bankName)).getText().toString());
        // Picks the second card of the popup list.
        banks.performItemClick(banks.getAdapter().getView(1, null, banks), 1, 0);
        assertEquals("招商银行(5678)", text(choose, R.id.bankName));
        type(choose, R.id.money, "120.5");
        click(choose, R.id.next);
        InputPwdPushPullMoneyActivity input = follow(choose, InputPwdPushPullMoneyActivity.class);
        // The amount typed as "120.5" is shown with two decimals.
        assertEquals("¥120.50", text(input, R.id.money));
        keypad(input, "123456");
        waitFor(() -> shadowOf(input).peekNextStartedActivity() != null);
        assertEquals(379.5, user(1, "remain_money"));
        Map<String, Object> fund = server.db.first("funds", "memo", "提现至招商银行(5678)");
        // The funds row stores operationtype as the string "2", not a number.
        assertEquals("2", fund.get("operationtype"));
        WalletPushPullMoneyDoneActivity done = follow(input, WalletPushPullMoneyDoneActivity.class);
        assertEquals("提现成功！", text(done, R.id.tvDone));
        click(done, R.id.done);
        walletScreen.newIntent(nextStarted(done));
        // The done screen's intent goes back to the same wallet instance, which reloads its
        // balance.
        waitFor(() -> text(w, R.id.tvMoney).equals("¥379.50"));
    }

    @Test
    public void topUpGoesToThePaymentChannelAndStaysUnpaid() {
        login("13900000004", "123456");
        MyWalletActivity w = wallet();
        click(w, R.id.tvPushMoney);
        MyChooseBankAndMoneyActivity choose = follow(w, MyChooseBankAndMoneyActivity.class);
        assertEquals("充值", text(choose, R.id.tv_center));
        type(choose, R.id.money, "8.88");
        click(choose, R.id.next);
        ChoosePayStyleAct pay = follow(choose, ChoosePayStyleAct.class);
        click(pay, R.id.ensurePay);
        // the payment channel answers cancelled, and the checkout cancels the top-up order
        waitFor(() -> !server.db.table("inner_orders").isEmpty() && "cancelled".equals(server.db.table("inner_orders").get(0).get("status")));
        Map<String, Object> order = server.db.table("inner_orders").get(0);
        // The order joins bussinessType "06" with the amount as typed.
        assertEquals("06 8.88", order.get("bussinessType") + " " + order.get("money"));
        // The cancelled top-up leaves user 4's balance at 80.
        assertEquals(80, user(4, "remain_money"));
    }

    @Test
    public void historyShowsTheFundsNewestFirst() {
        login("13900000004", "123456");
        MyWalletActivity w = wallet();
        click(w, R.id.llTrades);
        TradesRecorderAct trades = follow(w, TradesRecorderAct.class);
        RecyclerView rv = (RecyclerView) trades.findViewById(R.id.recyclerView_notice);
        // User 4 has three funds rows; the first two checks show the newest one first.
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals("手机缴费 支出 20.00元", line(rv, 0));
        assertEquals("充值 收入 100.00元", line(rv, 1));
    }

    /**
     * Joins the type, direction and fee texts of one row with single spaces; substring(1) drops
     * the leading space.
     */
    private static String line(RecyclerView rv, int position) {
        StringBuilder b = new StringBuilder();
        for (int id : new int[]{R.id.businessType, R.id.inout, R.id.fee})
            b.append(' ').append(((TextView) row(rv, position).findViewById(id)).getText());
        return b.substring(1);
    }

    @Test
    public void changingThePayPasswordNeedsTheOldOneAndAnSmsCode() {
        login("13800000001", "123456");
        MyWalletActivity w = wallet();
        click(w, R.id.llResetPayPwd);
        ResetPayPwdAct reset = follow(w, ResetPayPwdAct.class);
        // The phone field is filled from the logged-in account.
        assertEquals("13800000001", text(reset, R.id.tvPhone));
        click(reset, R.id.tvGetCode);
        waitFor(() -> server.smsCode("13800000001") != null);
        settle(); // the code's reply (its toast) is handled before the change is sent
        type(reset, R.id.oldPwd, "123456");
        type(reset, R.id.etPwd, "654321");
        type(reset, R.id.ensurePwd, "654321");
        type(reset, R.id.etCode, server.smsCode("13800000001"));
        click(reset, R.id.tvDo);
        waitFor(reset::isFinishing);
        assertEquals("支付密码修改成功", lastToast());
        assertEquals(Md5Security.md5Encrypt("654321"), user(1, "deal_pwd"));
    }

    @Test
    public void aForgottenPayPasswordIsSetAgainAfterTheSmsCodeAndTheIdCard() {
        login("13900000004", "123456");
        SystemSettingActivity settings = start(SystemSettingActivity.class);
        click(settings, R.id.llForgetPayPwd);
        ConfirmAddBankActivity confirm = follow(settings, ConfirmAddBankActivity.class);
        click(confirm, R.id.getCode);
        // A countdown ending in 秒 shows the code was sent, so the server already holds it.
        waitFor(() -> text(confirm, R.id.getCode).endsWith("秒"));
        type(confirm, R.id.etCode, server.smsCode("13900000004"));
        click(confirm, R.id.done);
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        InPutIdCodeActivity id = follow(confirm, InPutIdCodeActivity.class);
        type(id, R.id.etIdCode, "310115198503030045");
        click(id, R.id.done);
        waitFor(() -> shadowOf(id).peekNextStartedActivity() != null);
        FirstSetWalletPwdActivity set = follow(id, FirstSetWalletPwdActivity.class);
        assertEquals("输入新的支付密码", text(set, R.id.tv_center));
        keypad(set, "135790");
        // The first entry only moves the screen to the repeat prompt; the password is stored after
        // the second matching entry.
        assertEquals("请再次输入支付密码", text(set, R.id.notice));
        keypad(set, "135790");
        waitFor(set::isFinishing);
        follow(set, ForgetPwdResetPayPwdDoneActivity.class);
        assertEquals(Md5Security.md5Encrypt("135790"), user(4, "deal_pwd"));
    }

    @Test
    public void passwordFreePaymentsAreSwitchedOnAndTheCheckoutSkipsThePassword() {
        login("13800000001", "123456");
        SystemSettingActivity settings = start(SystemSettingActivity.class);
        click(settings, R.id.llPaySetting);
        PaySettingActivity paySetting = follow(settings, PaySettingActivity.class);
        click(paySetting, R.id.llUnPwdPay);
        Intent askPwd = nextStarted(paySetting);
        InputPwdToBindBankActivity pwd = start(InputPwdToBindBankActivity.class, askPwd);
        keypad(pwd, "123456");
        waitFor(pwd::isFinishing);
        // The password screen's result is handed back by hand, and the pay settings then go on to
        // the password-free screen.
        shadowOf(paySetting).receiveResult(askPwd, shadowOf(pwd).getResultCode(), shadowOf(pwd).getResultIntent());
        PayWithoutPwdActivity noPwd = follow(pwd, PayWithoutPwdActivity.class);
        // Waits for the loading dialog to close before the toggle is used.
        waitFor(() -> !lastDialog().isShowing());
        noPwd.findViewById(R.id.toggleButton).performClick();
        waitFor(() -> text(noPwd, R.id.tvLimitMoney).length() > 0);
        // Switching on stores is_nopwd 1 in the user's pay_limits row.
        assertEquals(1, server.db.first("pay_limits", "userId", 1).get("is_nopwd"));
        click(noPwd, R.id.llUnPwdPayLimit);
        Intent toMoney = nextStarted(noPwd);
        WithoutPwdMoneyActivity money = start(WithoutPwdMoneyActivity.class, toMoney);
        RecyclerView rv = (RecyclerView) money.findViewById(R.id.recyclerView);
        // Four limit options are offered; row 1 returns result code 201 and shows as 500元/笔.
        waitFor(() -> rv.getAdapter().getItemCount() == 4);
        row(rv, 1).performClick();
        waitFor(() -> shadowOf(money).getResultCode() == 201);
        shadowOf(noPwd).receiveResult(toMoney, 201, shadowOf(money).getResultIntent());
        assertEquals("500元/笔", text(noPwd, R.id.tvLimitMoney));
        click(paySetting, R.id.llUnPwdPay);
        // With password-free payments on, the entry now opens the password-free screen directly.
        assertEquals(PayWithoutPwdActivity.class.getName(), nextStarted(paySetting).getComponent().getClassName());

        // The checkout bean is built by hand as a phone top-up for user 1, priced at 29.90.
        TransToChoosePayBean phoneFee = new TransToChoosePayBean();
        phoneFee.setComeSource(3);
        phoneFee.setPhone("13800000001");
        phoneFee.setFaceValue("30");
        phoneFee.setMoney("29.90");
        phoneFee.setUserId(1);
        ChoosePayStyleAct checkout = start(ChoosePayStyleAct.class, new Intent().putExtra("trans_data", phoneFee));
        click(checkout, R.id.ensurePay);
        waitFor(() -> lastDialog().isShowing() && lastDialog().findViewById(R.id.tvClose) != null);
        // The amount is under the 500 limit, so the checkout pays without starting the PIN screen,
        // and 500 minus 29.90 leaves 470.1.
        assertNull(shadowOf(checkout).getNextStartedActivity());
        assertEquals(470.1, user(1, "remain_money"));
    }
}
