/*
 * Exercises the purifier screens under Robolectric. Each test logs in a seeded user, opens screens
 * through launch, and taps views, dialogs and the overflow popup. It then checks the text shown
 * and the rows the server wrote in tables such as water_devices, water_filter_changes,
 * water_topups and users. A screen that another screen starts is opened by reading its started
 * intent and launching that intent as a new controller, so activity results and new intents are
 * delivered by hand. Every launch adds to the per-test opened list, which the @After method walks.
 */
package com.welbelio.linlilinwai.water;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welbelio.linlilinwai.AppTestSupport;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.bean.TransToChoosePayBean;
import com.welbelio.linlilinwai.ui.MainActivity;
import com.welbelio.linlilinwai.ui.fee.ChoosePayStyleAct;
import com.welbelio.linlilinwai.ui.fee.ConfirmOrderInputPwdActivity2;
import com.welbelio.linlilinwai.ui.home.VisitorMoreServiceActivity;
import com.welbelio.linlilinwai.ui.market.ActivityGoodDetailActivity;
import com.welbelio.linlilinwai.ui.water.AddXiaoAiDeviceActivity;
import com.welbelio.linlilinwai.ui.water.SelfCameraViewActivity;
import com.welbelio.linlilinwai.ui.water.SetNetworkActivity;
import com.welbelio.linlilinwai.ui.water.XiaoAiContinuePayActivity;
import com.welbelio.linlilinwai.ui.water.XiaoAiDeviceBackRecordersActivity;
import com.welbelio.linlilinwai.ui.water.XiaoAiDeviceFilterRecordersActivity;
import com.welbelio.linlilinwai.ui.water.XiaoAiDevicePayRecordersActivity;
import com.welbelio.linlilinwai.ui.water.XiaoAiOperateActivity;
import com.welbelio.linlilinwai.ui.water.XiaoAiWaterActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The purifier jobs, run from the screens against the server stand-in. */
public class WaterTest extends AppTestSupport {

    /**
     * Controllers in launch order; scanAndWifiSetupBindsTheDevice relies on index 0 being the
     * device list.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Pauses the screens this test opened (the device screen polls on a timer until paused). */
    @After
    public void pauseOpened() {
        for (ActivityController<?> c : opened) c.pause();
    }

    /** Starts the screen and keeps its controller: unlike open's screens, it is paused after the test, not destroyed. */
    private <T extends Activity> ActivityController<T> launch(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c;
    }

    /** Opens the screen the intent names, checking its class. */
    private <T extends Activity> T openNextOf(Intent next, Class<T> cls) {
        // Fails when the intent targets another screen, before anything is launched.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return launch(cls, next).get();
    }

    /** Opens the screen the activity started last. */
    private <T extends Activity> T openNext(Activity from, Class<T> cls) {
        return openNextOf(nextStarted(from), cls);
    }

    /** More services' purifier cell (XiaoAiService.checkBuyType): the screen it starts. */
    private static Intent purifierCell(int userId) {
        // Opens the more-services screen for the given user with good 7, standard "3" and shop 2,
        // the ids the buy page later passes on.
        VisitorMoreServiceActivity more = start(VisitorMoreServiceActivity.class, intent(VisitorMoreServiceActivity.class)
                .putExtra("userId", userId).putExtra("goodId", 7).putExtra("standardId", "3").putExtra("shopId", 2));
        // Calls the item callback for position 10 directly rather than tapping a row. Which screen
        // starts depends on the user and comes asynchronously, hence the wait.
        more.myViewPosition(null, 10, 1);
        waitFor(() -> shadowOf(more).peekNextStartedActivity() != null);
        return nextStarted(more);
    }

    /**
     * Lays the list out 1920 high on every call, so holders exist for its rows after the adapter
     * has changed.
     */
    private static RecyclerView list(Activity a) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        layout(rv, 1920);
        return rv;
    }

    private static int rows(Activity a) {
        return list(a).getAdapter().getItemCount();
    }

    private static View row(Activity a, int i) {
        return list(a).findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Reads a TextView inside row i, which must be among the rows laid out.
     */
    private static String rowText(Activity a, int i, int id) {
        return ((TextView) row(a, i).findViewById(id)).getText().toString();
    }

    /**
     * Decor view of the DialogFragment shown with that tag, so its buttons and fields can be found
     * by id.
     */
    private static View dialogView(FragmentActivity a, String tag) {
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    private static Map<String, Object> device(String num) {
        return server.db.first("water_devices", "deviceNum", num);
    }

    /**
     * Logs in and opens the device list, waiting until the adapter holds the user's devices plus
     * one footer row: one device gives 2 rows.
     */
    private AddXiaoAiDeviceActivity myDevices(String phone, String password, int devices) {
        login(phone, password);
        AddXiaoAiDeviceActivity a = launch(AddXiaoAiDeviceActivity.class, intent(AddXiaoAiDeviceActivity.class)).get();
        waitFor(() -> rows(a) == devices + 1); // + the footer 添加设备
        return a;
    }

    /**
     * User 1's cell leads to the device list with one device and the footer. User 4, logged in
     * afterwards, sees only XA0003 with its own 12 remaining days.
     */
    @Test
    public void myDevicesAreEachUsersOwn() {
        login("13800000001", "123456");
        Intent cell = purifierCell(1);
        assertEquals(AddXiaoAiDeviceActivity.class.getName(), cell.getComponent().getClassName());
        AddXiaoAiDeviceActivity mine = launch(AddXiaoAiDeviceActivity.class, cell).get();
        waitFor(() -> rows(mine) == 2);
        assertEquals("客厅净水机", rowText(mine, 0, R.id.deviceName));
        assertEquals("XA0001", rowText(mine, 0, R.id.deviceNumber));
        assertEquals("86", rowText(mine, 0, R.id.remainDays));
        assertEquals("在线", rowText(mine, 0, R.id.deviceStatus));

        AddXiaoAiDeviceActivity theirs = myDevices("13900000004", "123456", 1);
        assertEquals("XA0003", rowText(theirs, 0, R.id.deviceNumber));
        assertEquals("12", rowText(theirs, 0, R.id.remainDays));
    }

    /**
     * For user 3 the cell opens the buy page, whose button forwards goodId 7 and standardId "3" to
     * the product screen.
     */
    @Test
    public void userWithoutPurifierGetsTheBuyPage() {
        login("13800000003", "654321");
        XiaoAiWaterActivity page = openNextOf(purifierCell(3), XiaoAiWaterActivity.class);
        assertEquals("智能净水机", text(page, R.id.tv_center));
        click(page, R.id.tvToBuy);
        Intent buy = nextStarted(page);
        assertEquals(ActivityGoodDetailActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(7, buy.getIntExtra("goodId", -1));
        assertEquals("3", buy.getStringExtra("standardId"));
    }

    /**
     * Tapping OK with the name field empty only shows a toast and keeps the stored name. After a
     * name is typed, both the row and the water_devices row show it.
     */
    @Test
    public void renameRefusesAnEmptyNameThenSavesTheNewOne() {
        AddXiaoAiDeviceActivity a = myDevices("13800000001", "123456", 1);
        row(a, 0).findViewById(R.id.ivEdit).performClick();
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("renameDialog") != null);
        View dialog = dialogView(a, "renameDialog");
        dialog.findViewById(R.id.tvOk).performClick();
        assertEquals("请输入设备名称", lastToast());
        assertEquals("客厅净水机", device("XA0001").get("deviceName"));

        ((TextView) dialog.findViewById(R.id.etName)).setText("书房净水机");
        dialog.findViewById(R.id.tvOk).performClick();
        waitFor(() -> "书房净水机".equals(rowText(a, 0, R.id.deviceName)));
        assertEquals("书房净水机", device("XA0001").get("deviceName"));
    }

    /**
     * Confirming the long-press dialog unbinds the device: the list drops to the footer alone, and
     * the device's userId becomes -1.
     */
    @Test
    public void longPressUnbindsTheDevice() {
        AddXiaoAiDeviceActivity a = myDevices("13800000001", "123456", 1);
        row(a, 0).performLongClick();
        ((android.app.AlertDialog) lastDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows(a) == 1);
        assertEquals(-1, ((Number) device("XA0001").get("userId")).intValue());
    }

    /**
     * Binds a second device through the footer's add button: permission grant, scanner, network
     * setup, then a list refreshed by a new intent.
     */
    @Test
    public void scanAndWifiSetupBindsTheDevice() {
        AddXiaoAiDeviceActivity a = myDevices("13800000001", "123456", 1);
        row(a, 1).findViewById(R.id.addDeviceTv).performClick();
        grantRequestedPermissions(a);
        Intent scan = null; // the started screen, not the permission request left behind
        // Drains every started intent and keeps the last one that names a component; intents
        // without a component are skipped.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) if (i.getComponent() != null) scan = i;
        assertEquals(0, scan.getIntExtra("fromType", -1));
        SelfCameraViewActivity camera = openNextOf(scan, SelfCameraViewActivity.class);
        type(camera, R.id.etCode, "http://device.example/d?XA0002");
        click(camera, R.id.tvScan);
        // The scanner's result is handed to the list by hand, since the two run as separate
        // controllers. The list then starts the network screen.
        shadowOf(a).receiveResult(scan, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

        SetNetworkActivity net = openNext(a, SetNetworkActivity.class);
        assertEquals("XA0002", text(net, R.id.tvDeviceNum));
        type(net, R.id.etSsid, "Home-5G");
        type(net, R.id.etPwd, "pa55word");
        click(net, R.id.tvConnect);
        waitFor(() -> shadowOf(net).peekNextStartedActivity() != null);
        // server.waterDevice() keeps the last Wi-Fi name and password it received, which shows
        // that the connect call carried them.
        assertEquals("Home-5G", server.waterDevice().lastSsid);
        assertEquals("pa55word", server.waterDevice().lastPassword);
        Intent back = nextStarted(net);
        assertEquals("Y", back.getStringExtra("refresh"));
        // Delivers the refresh intent to the device list, index 0 in opened. The list then holds
        // two devices and the footer, with XA0002 bound to user 1.
        opened.get(0).newIntent(back);
        waitFor(() -> rows(a) == 3);
        assertEquals("厨房净水机", rowText(a, 1, R.id.deviceName));
        assertEquals(1, ((Number) device("XA0002").get("userId")).intValue());
    }

    @Test
    public void deviceStatusWashAndFilterDetail() {
        AddXiaoAiDeviceActivity list = myDevices("13800000001", "123456", 1);
        row(list, 0).performClick();
        XiaoAiOperateActivity op = openNext(list, XiaoAiOperateActivity.class);
        // Status values arrive after loading; an empty TDS field means the first reply is not
        // shown yet.
        waitFor(() -> text(op, R.id.inTDS).length() > 0);
        assertEquals("186", text(op, R.id.inTDS));
        assertEquals("24℃", text(op, R.id.temperature));
        assertEquals("86天", text(op, R.id.remainTime));
        assertEquals("连接正常", text(op, R.id.tvWifi));
        assertEquals("62%", text(op, R.id.ppFilterPercent));
        click(op, R.id.tvWash);
        waitFor(() -> "已开始冲洗".equals(lastToast()));
        // Washing stores an end time in washUntil that must lie after the current clock.
        assertTrue(((Number) device("XA0001").get("washUntil")).longValue() > System.currentTimeMillis());
        // Tapping the RO filter bar opens the dialog tagged detailDialog.
        click(op, R.id.pbROFilter);
        assertTrue(((TextView) dialogView(op, "detailDialog").findViewById(R.id.tvFilterInfo)).getText().toString().startsWith("RO反渗透膜"));
    }

    /**
     * User 4's XA0003 shows a filter fault. Booking confirms the date picker and writes one
     * pending water_filter_changes row naming PP and CTO. A second tap is then refused with a
     * toast.
     */
    @Test
    public void wornFiltersAreBookedForAChangeOnAChosenDay() {
        login("13900000004", "123456");
        XiaoAiOperateActivity op = launch(XiaoAiOperateActivity.class, intent(XiaoAiOperateActivity.class).putExtra("number", "XA0003")).get();
        waitFor(() -> "异常".equals(text(op, R.id.tvFilter)));
        click(op, R.id.tvChangeFilter);
        // The null check keeps the wait from failing before any dialog exists, and the button
        // check waits for the picker itself.
        waitFor(() -> lastDialog() != null && withText(lastDialog().getWindow().getDecorView(), "确定") != null);
        withText(lastDialog().getWindow().getDecorView(), "确定").performClick(); // the date picker: today
        waitFor(() -> !server.db.where("water_filter_changes", "device_num", "XA0003").isEmpty());
        Map<String, Object> booked = server.db.where("water_filter_changes", "device_num", "XA0003").get(0);
        assertEquals("PP,CTO", booked.get("filter_names"));
        assertEquals("pending", booked.get("status"));

        click(op, R.id.tvChangeFilter);
        waitFor(() -> "已预约更换滤芯，请等待工作人员上门".equals(lastToast()));
    }

    /**
     * Buys the 普通卡 package in row 2 through the checkout and wallet password. 86 days plus the
     * package's 90 gives 176, and the ¥160.00 charge leaves user 1 with 340, so the balance was
     * 500.
     */
    @Test
    public void renewAPackageAddsItsDaysOncePaidFromTheWallet() {
        login("13800000001", "123456");
        ActivityController<XiaoAiOperateActivity> opc = launch(XiaoAiOperateActivity.class,
                intent(XiaoAiOperateActivity.class).putExtra("number", "XA0001"));
        XiaoAiOperateActivity op = opc.get();
        waitFor(() -> "86天".equals(text(op, R.id.remainTime)));
        click(op, R.id.toPayMoney);
        XiaoAiContinuePayActivity pay = openNext(op, XiaoAiContinuePayActivity.class);
        waitFor(() -> rows(pay) == 4);
        assertEquals("普通卡", rowText(pay, 2, R.id.tvCardStyle));
        row(pay, 2).findViewById(R.id.tvPay).performClick();
        ChoosePayStyleAct checkout = openNext(pay, ChoosePayStyleAct.class);
        TransToChoosePayBean t = checkout.getIntent().getParcelableExtra("trans_data");
        assertEquals(7, t.getComeSource());
        assertEquals("¥160.00", text(checkout, R.id.realMoney));
        click(checkout, R.id.ensurePay);
        waitFor(() -> shadowOf(checkout).peekNextStartedActivity() != null);
        ConfirmOrderInputPwdActivity2 pwd = openNext(checkout, ConfirmOrderInputPwdActivity2.class);
        // Feeds the six-digit password straight to onInputFinish instead of through the keypad.
        pwd.onInputFinish("123456");
        waitFor(() -> lastDialog() != null && lastDialog().findViewById(R.id.tvClose) != null);
        // Closing the result dialog starts the operate screen again. opc.newIntent hands that
        // intent to the open screen, which then shows the new remaining days.
        lastDialog().findViewById(R.id.tvClose).performClick();
        Intent back = nextStarted(pwd);
        assertEquals(XiaoAiOperateActivity.class.getName(), back.getComponent().getClassName());
        opc.newIntent(back);
        waitFor(() -> "176天".equals(text(op, R.id.remainTime)));
        assertEquals(340.0, ((Number) server.db.first("users", "id", 1).get("remain_money")).doubleValue(), 0.001);
    }

    /**
     * Own days: 20 is below the minimum and only shows a toast. 30 shows ¥60, that is 2 a day, and
     * the checkout pays it with no password screen, leaving 80 − 60 = 20 and one water_topups row
     * of 30 days.
     */
    @Test
    public void ownNumberOfDaysFromTheMinimumUpArePaidWithoutPasswordWithinTheLimit() {
        login("13900000004", "123456"); // password-free payments up to 500 on, balance 80
        XiaoAiContinuePayActivity pay = launch(XiaoAiContinuePayActivity.class, intent(XiaoAiContinuePayActivity.class)
                .putExtra("deviceNum", "XA0003").putExtra("remainDays", "12").putExtra("userId", 4).putExtra("realName", "赵敏")).get();
        waitFor(() -> rows(pay) == 4);
        click(pay, R.id.commit);
        View dialog = dialogView(pay, "selfDays");
        ((TextView) dialog.findViewById(R.id.etDays)).setText("20");
        dialog.findViewById(R.id.tvOk).performClick();
        assertEquals("最少购买30天", lastToast());
        ((TextView) dialog.findViewById(R.id.etDays)).setText("30");
        // The total follows the typed days before OK is tapped.
        assertEquals("¥60", ((TextView) dialog.findViewById(R.id.tvTotal)).getText().toString());
        dialog.findViewById(R.id.tvOk).performClick();
        ChoosePayStyleAct checkout = openNext(pay, ChoosePayStyleAct.class);
        assertEquals("¥60.00", text(checkout, R.id.realMoney));
        click(checkout, R.id.ensurePay);
        waitFor(() -> lastDialog() != null && lastDialog().findViewById(R.id.tvClose) != null);
        assertEquals(20.0, ((Number) server.db.first("users", "id", 4).get("remain_money")).doubleValue(), 0.001);
        Map<String, Object> topUp = server.db.first("water_topups", "deviceNum", "XA0003");
        assertEquals(30, ((Number) topUp.get("sumDays")).intValue());
    }

    /**
     * Opens the overflow popup and taps the item by id; the latest popup window is read from the
     * application's shadow.
     */
    private <T extends Activity> T fromMenu(AddXiaoAiDeviceActivity a, int item, Class<T> cls) {
        click(a, R.id.ivDotMore);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        return openNext(a, cls);
    }

    /**
     * Commit stays disabled until a device row is picked. After the return dialog's OK, XA0002 is
     * recorded in water_returns and drops out of the list.
     */
    @Test
    public void returnADeviceFromTheMenu() {
        AddXiaoAiDeviceActivity a = myDevices("13800000001", "123456", 1);
        XiaoAiDeviceBackRecordersActivity back = fromMenu(a, R.id.apply, XiaoAiDeviceBackRecordersActivity.class);
        waitFor(() -> rows(back) == 3); // XA0001, XA0002 + the blank footer
        assertEquals("设备编号：XA0002", rowText(back, 1, R.id.deviceNum));
        assertTrue(!back.findViewById(R.id.commit).isEnabled());
        row(back, 1).performClick();
        assertTrue(back.findViewById(R.id.commit).isEnabled());
        click(back, R.id.commit);
        dialogView(back, "applyReturnDialog").findViewById(R.id.tvOk).performClick();
        waitFor(() -> rows(back) == 2);
        assertEquals("XA0002", server.db.table("water_returns").get(0).get("deviceNum"));
        assertEquals("设备编号：XA0001", rowText(back, 0, R.id.deviceNum));
    }

    /**
     * Each menu entry lists one record for user 1: a 160.00 payment on 客厅净水机 and a PP filter
     * change.
     */
    @Test
    public void payAndFilterRecordsFromTheMenu() {
        AddXiaoAiDeviceActivity a = myDevices("13800000001", "123456", 1);
        XiaoAiDevicePayRecordersActivity pays = fromMenu(a, R.id.payRecorder, XiaoAiDevicePayRecordersActivity.class);
        waitFor(() -> rows(pays) == 1);
        assertEquals("XA202403011000001", rowText(pays, 0, R.id.tvNumber));
        assertEquals("160.00元", rowText(pays, 0, R.id.tvMoney));
        assertEquals("客厅净水机", rowText(pays, 0, R.id.tvDeviceName));

        XiaoAiDeviceFilterRecordersActivity filters = fromMenu(a, R.id.exchange, XiaoAiDeviceFilterRecordersActivity.class);
        waitFor(() -> rows(filters) == 1);
        assertEquals("LX202312150930001", rowText(filters, 0, R.id.tvNumber));
        assertEquals("PP", rowText(filters, 0, R.id.tvFilterName));
    }

    /**
     * The home scan button starts the scanner with fromType 1, where the device list's add button
     * used 0, and the scanner shows the title 扫一扫.
     */
    @Test
    public void homeScanButtonOpensTheScanner() {
        login("13800000001", "123456");
        MainActivity main = launch(MainActivity.class, intent(MainActivity.class)).get();
        click(main, R.id.iv_top_message);
        Intent scan = nextStarted(main);
        assertEquals(1, scan.getIntExtra("fromType", -1));
        assertEquals("扫一扫", text(openNextOf(scan, SelfCameraViewActivity.class), R.id.tv_center));
    }
}
