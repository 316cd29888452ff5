/*
 * Drives the wallet screens under Robolectric into refusals. Each case checks the toast the user
 * sees, that no further screen was started, and that the server's database row is as before.
 * Seeded users are logged in by phone number. SMS codes are read back from the server so that a
 * code known to be wrong can be built from the real one. Column reads go through
 * WalletSupport.user.
 */
package com.welbelio.linlilinwai.wallet;

import android.app.Activity;
import android.content.Intent;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.security.Md5Security;
import com.welbelio.linlilinwai.ui.fee.UnionPayActivity;
import com.welbelio.linlilinwai.ui.mine.InPutIdCodeActivity;
import com.welbelio.linlilinwai.ui.mine.SystemSettingActivity;
import com.welbelio.linlilinwai.ui.wallet.ConfirmAddBankActivity;
import com.welbelio.linlilinwai.ui.wallet.FirstSetWalletPwdActivity;
import com.welbelio.linlilinwai.ui.wallet.InputPwdPushPullMoneyActivity;
import com.welbelio.linlilinwai.ui.wallet.MyAddBankCardActivity;
import com.welbelio.linlilinwai.ui.wallet.ResetPayPwdAct;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Wrong codes, mismatched passwords and refused requests: the user stays where he is and nothing changes. */
public class WalletRefusalsTest extends WalletSupport {

    /**
     * MD5 of the seeded pay password, compared with deal_pwd after each refusal: an equal value
     * shows that nothing was written.
     */
    private static final String OLD_PWD = Md5Security.md5Encrypt("123456");

    /**
     * Builds a six-digit code certain to differ from the real one: "482913" gives "000000", and
     * only "000000" itself gives "111111".
     */
    private static String wrong(String code) {
        return "000000".equals(code) ? "111111" : "000000";
    }

    /**
     * Waits for the server's reply toast before checking that nothing was started, because
     * checking straight after the click would pass even if the reply later opened a screen.
     */
    private static void tapAfterReply(Activity activity, int id, String toast) {
        click(activity, id);
        waitFor(() -> toast.equals(lastToast()));
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    /**
     * The screen decides two refusals and the server one. The local ones are asserted right after
     * the click with no waiting, and each must empty the three password fields, which is why the
     * loop retypes them.
     */
    @Test
    public void passwordChangeRefusalsLeaveTheScreenUsable() {
        login("13800000001", "123456");
        ResetPayPwdAct reset = start(ResetPayPwdAct.class);
        click(reset, R.id.tvGetCode);
        waitFor(() -> "验证码已发送".equals(lastToast()));
        String code = server.smsCode("13800000001");
        // Each row holds the new password, its confirmation and the expected toast: first a new
        // password equal to the old one, then confirmations that differ in the last digit.
        String[][] tries = {{"123456", "123456", "新密码不能和旧密码相同"}, {"654321", "654320", "两次新密码不相同"}};
        for (String[] t : tries) {
            type(reset, R.id.oldPwd, "123456");
            type(reset, R.id.etPwd, t[0]);
            type(reset, R.id.ensurePwd, t[1]);
            type(reset, R.id.etCode, code);
            click(reset, R.id.tvDo);
            assertEquals(t[2], lastToast());
            assertEquals("", text(reset, R.id.oldPwd) + text(reset, R.id.etPwd) + text(reset, R.id.ensurePwd));
        }
        type(reset, R.id.oldPwd, "123456");
        type(reset, R.id.etPwd, "654321");
        type(reset, R.id.ensurePwd, "654321");
        type(reset, R.id.etCode, wrong(code));
        tapAfterReply(reset, R.id.tvDo, "验证码错误");
        // After the server refuses the code, the last dialog must not be showing, and the screen
        // must stay open for another try.
        assertFalse(lastDialog().isShowing());
        assertFalse(reset.isFinishing());
        assertEquals(OLD_PWD, user(1, "deal_pwd"));
    }

    /**
     * With fromType 1 the keypad takes the new password twice. A differing second entry resets the
     * prompt to the first step, so the next six digits count as a fresh first entry and the prompt
     * asks for the repeat.
     */
    @Test
    public void aMismatchedSecondNewPasswordStartsTheEntryOver() {
        login("13900000004", "123456");
        FirstSetWalletPwdActivity set = start(FirstSetWalletPwdActivity.class,
                new Intent().putExtra("fromType", 1).putExtra("title", "输入新的支付密码"));
        keypad(set, "135790");
        keypad(set, "135791");
        assertEquals("两次密码不一致，请重新输入", lastToast());
        assertEquals("请输入新的支付密码", text(set, R.id.notice));
        keypad(set, "135791");
        assertEquals("请再次输入支付密码", text(set, R.id.notice));
        assertFalse(set.isFinishing());
        assertEquals(OLD_PWD, user(4, "deal_pwd"));
    }

    @Test
    public void theForgottenPasswordChainStopsAtAWrongSmsCodeOrIdCard() {
        login("13800000001", "123456");
        SystemSettingActivity settings = start(SystemSettingActivity.class);
        click(settings, R.id.llForgetPayPwd);
        ConfirmAddBankActivity confirm = follow(settings, ConfirmAddBankActivity.class);
        click(confirm, R.id.getCode);
        // The countdown suffix on the button shows that the code request has gone out, so the
        // server has a code to read.
        waitFor(() -> text(confirm, R.id.getCode).endsWith("秒"));
        String code = server.smsCode("13800000001");
        type(confirm, R.id.etCode, wrong(code));
        tapAfterReply(confirm, R.id.done, "验证码错误");
        type(confirm, R.id.etCode, code);
        click(confirm, R.id.done);
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        // Only the correct code leads on to the ID-number screen, where an ID that does not match
        // user 1's real-name record is refused.
        InPutIdCodeActivity id = follow(confirm, InPutIdCodeActivity.class);
        type(id, R.id.etIdCode, "110105198001010018");
        tapAfterReply(id, R.id.done, "身份证号码与实名信息不一致");
        assertEquals(OLD_PWD, user(1, "deal_pwd"));
    }

    /**
     * Type 2 opens the add-card screen for the UnionPay checkout. A wrong code stores no card, the
     * right one stores it with a bank name, and the next screen is UnionPayActivity with refresh
     * "Y".
     */
    @Test
    public void aCardAddedFromTheUnionPayCheckoutIsBoundOnlyWithTheRightCode() {
        login("13800000001", "123456");
        MyAddBankCardActivity add = start(MyAddBankCardActivity.class, new Intent().putExtra("type", 2));
        type(add, R.id.etName, "张伟");
        type(add, R.id.etNumber, "6228480012345678901");
        type(add, R.id.etPhone, "13800000001");
        click(add, R.id.next);
        ConfirmAddBankActivity confirm = follow(add, ConfirmAddBankActivity.class);
        waitFor(() -> "验证码已发送".equals(lastToast()));
        String code = server.smsCode("13800000001");
        type(confirm, R.id.etCode, wrong(code));
        tapAfterReply(confirm, R.id.done, "验证码错误");
        assertNull(server.db.first("bank_cards", "bank_num", "6228480012345678901"));
        type(confirm, R.id.etCode, code);
        click(confirm, R.id.done);
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent back = nextStarted(confirm);
        assertEquals(UnionPayActivity.class.getName() + " Y", back.getComponent().getClassName() + " " + back.getStringExtra("refresh"));
        assertEquals("中国农业银行", server.db.first("bank_cards", "bank_num", "6228480012345678901").get("bank_name"));
    }

    /**
     * User 4 holds 80 and asks for 80.01, one cent over. A wrong password is refused first, then
     * the right one is refused for the balance, and neither attempt moves money or adds a funds
     * row.
     */
    @Test
    public void aWithdrawalWithAWrongPasswordOrOverTheBalanceMovesNothing() {
        login("13900000004", "123456");
        InputPwdPushPullMoneyActivity input = start(InputPwdPushPullMoneyActivity.class, new Intent().putExtra("type", "out")
                .putExtra("money", "80.01").putExtra("bank", "6217000010012345678").putExtra("bankRealName", "赵敏"));
        int funds = server.db.table("funds").size();
        keypad(input, "654321");
        waitFor(() -> "支付密码错误".equals(lastToast()));
        keypad(input, "123456");
        waitFor(() -> "余额不足".equals(lastToast()));
        assertNull(shadowOf(input).peekNextStartedActivity());
        assertEquals(80, user(4, "remain_money"));
        assertEquals(funds, server.db.table("funds").size());
    }
}
