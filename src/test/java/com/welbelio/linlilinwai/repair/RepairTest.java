/*
 * Runs the repair screens under Robolectric against the test server, whose database (server.db)
 * each test seeds, edits and reads back. Every test logs in first, then opens the repair form, the
 * detail or the record list and acts through the views. Each test then checks both what the screen
 * shows and what the server stored. The helpers here wrap the two entry points that need a wait:
 * the form is only usable once its room list or a refusal toast has arrived, and the detail only
 * once its content has loaded. An intent started by one screen is read with nextStarted and passed
 * to the next activity by the test itself, so each flow across screens runs in the order the test
 * writes it.
 */
package com.welbelio.linlilinwai.repair;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.hedgehog.ratingbar.RatingBar;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.lzy.ninegrid.NineGridView;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.bean.TransToChoosePayBean;
import com.welbelio.linlilinwai.help.HelpRepairSupport;
import com.welbelio.linlilinwai.ui.ViewPagerImageViewActivity;
import com.welbelio.linlilinwai.ui.fee.ChoosePayStyleAct;
import com.welbelio.linlilinwai.ui.fee.ConfirmOrderInputPwdActivity2;
import com.welbelio.linlilinwai.ui.home.RepairDetailNewActivity;
import com.welbelio.linlilinwai.ui.home.RepairRecordActivity;
import com.welbelio.linlilinwai.ui.home.RepairServerActivity;
import com.welbelio.linlilinwai.ui.home.video.VideoPlayActivity;
import com.welbelio.linlilinwai.ui.home.video.VideoRecorderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Report a repair, its detail and actions, my repair records. */
public class RepairTest extends HelpRepairSupport {

    /** The repair form as the Home grid's 报修 cell opens it, once the rooms (or a refusal) arrived. */
    private static RepairServerActivity repairForm() {
        // fromHome(1) builds the intent the Home grid's cell would send, so the form starts with
        // the extras it gets in the app.
        RepairServerActivity form = start(RepairServerActivity.class, fromHome(1));
        MaterialSpinner rooms = form.findViewById(R.id.spinner);
        // Waits for either a filled room list or any toast, so callers must check which of the two
        // arrived; the refusal test relies on the toast branch.
        waitFor(() -> rooms.getItems() != null || lastToast() != null);
        return form;
    }

    /**
     * Always passes estateId 1 and userId 1, whoever is logged in, and returns only once tvContent
     * is non-empty, so assertions see the loaded repair and not the bare layout.
     */
    private static RepairDetailNewActivity detail(int id) {
        RepairDetailNewActivity detail = start(RepairDetailNewActivity.class,
                intent(RepairDetailNewActivity.class, "id", id, "estateId", 1, "userId", 1));
        waitFor(() -> text(detail, R.id.tvContent).length() > 0);
        return detail;
    }

    /**
     * Returns every repair_images row whose repairsId matches; tests use it to count and inspect
     * the attachments stored for a new repair.
     */
    private static List<Map<String, Object>> images(Object repairId) {
        return server.db.where("repair_images", "repairsId", repairId);
    }

    /** The grid's add cell has no delete button. */
    private static boolean isAddCell(GridView grid, int position) {
        // Asks the adapter for a fresh view of the position instead of the on-screen child, so the
        // check works whether or not the grid has been laid out.
        return grid.getAdapter().getView(position, null, grid).findViewById(R.id.ivDelete).getVisibility() == View.GONE;
    }

    @Test
    public void repairForTheSecondOfTwoRoomsIsReportedWithAPhoto() {
        // A second verified room (roomId 4) for user 1 makes the spinner hold two rooms, with the
        // first shown by default.
        server.db.insert("verifications", Db.row("userId", 1, "estateId", 1, "roomId", 4, "userType", 2,
                "realName", "张伟", "idcode", "110105198001010017", "status", 1));
        login("13800000001", "123456");
        RepairServerActivity form = repairForm();
        MaterialSpinner rooms = form.findViewById(R.id.spinner);
        assertEquals("阳光花园1号楼1单元101", rooms.getText().toString());
        rooms.expand();
        // Picking dropdown position 0 selects the second room, as the next assertion confirms.
        rooms.getListView().performItemClick(null, 0, 0);
        assertEquals("阳光花园2号楼1单元301", rooms.getText().toString());
        type(form, R.id.et_content, "卫生间插座没电");
        addFromSheet(form, "拍照");
        // The grid count is the photos plus the add cell, so 2 means one photo is attached.
        waitFor(() -> ((GridView) form.findViewById(R.id.gv_nine_image)).getCount() == 2);
        click(form, R.id.tv_submit);
        waitFor(form::isFinishing);
        assertEquals("上传成功", lastToast());
        // The seed holds nine repairs (the empty-description test asserts this), so the new repair
        // gets id 10.
        Map<String, Object> repair = row("repairs", 10);
        assertEquals("卫生间插座没电", repair.get("content"));
        assertEquals("阳光花园2号楼1单元301", repair.get("address"));
        // room_num is stored as the room part of the chosen address, 301 here.
        assertEquals("301", repair.get("room_num"));
        assertEquals(1, images(10).size());
        assertEquals(".jpg", images(10).get(0).get("imageExtendName"));
    }

    @Test
    public void anEmptyDescriptionKeepsSubmitOff() {
        login("13800000001", "123456");
        RepairServerActivity form = repairForm();
        assertFalse(form.findViewById(R.id.tv_submit).isEnabled());
        type(form, R.id.et_content, "门铃不响");
        assertTrue(form.findViewById(R.id.tv_submit).isEnabled());
        type(form, R.id.et_content, "");
        assertFalse(form.findViewById(R.id.tv_submit).isEnabled());
        // Nine is the seeded count, so no repair was posted while submit was disabled.
        assertEquals(9, server.db.table("repairs").size());
    }

    @Test
    public void withoutAVerifiedRoomTheFormAsksForOne() {
        // Setting user 2's verification to status 0 leaves them with no verified room, so the form
        // gets the refusal toast and no rooms.
        row("verifications", 2).put("status", 0);
        login("13800000002", "123456");
        RepairServerActivity form = repairForm();
        assertEquals("您还没有通过认证的房屋，请先进行房屋认证", lastToast());
        type(form, R.id.et_content, "门铃不响");
        click(form, R.id.tv_submit);
        // With no room chosen, submit is stopped on the device by a toast and the form stays open.
        assertEquals("请选择房间号", lastToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void threePhotosFillTheGridAndADeletedOneFreesItsCell() {
        login("13800000001", "123456");
        RepairServerActivity form = repairForm();
        GridView grid = form.findViewById(R.id.gv_nine_image);
        addFromSheet(form, "拍照");
        waitFor(() -> grid.getCount() == 2);
        // with a photo taken, the sheet no longer offers a video
        addFromSheet(form, "从相册选择");
        assertNull(withText(lastDialog().getWindow().getDecorView(), "录制视频"));
        // Three cells means two photos plus the add cell.
        waitFor(() -> grid.getCount() == 3);
        addFromSheet(form, "拍照");
        // A third photo keeps the count at 3 because it takes the add cell's place, so the wait
        // checks that position 2 is now a photo.
        waitFor(() -> grid.getCount() == 3 && !isAddCell(grid, 2));
        // the last cell is now the third photo: a tap shows the photos
        grid.performItemClick(null, 2, 2);
        assertEquals(ViewPagerImageViewActivity.class.getName(), nextStarted(form).getComponent().getClassName());
        // Deleting the first photo frees a slot: the count stays 3 and position 2 becomes the add
        // cell again.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.ivDelete).performClick();
        assertEquals(3, grid.getCount());
        assertTrue(isAddCell(grid, 2));
    }

    @Test
    public void secondUserReportsWithAVideoThatTheDetailPlays() {
        login("13800000002", "123456");
        RepairServerActivity form = repairForm();
        assertEquals("阳光花园1号楼1单元102", ((MaterialSpinner) form.findViewById(R.id.spinner)).getText().toString());
        type(form, R.id.et_content, "卧室窗户玻璃裂了");
        addFromSheet(form, "录制视频");
        // The video option starts the recorder; the test runs it and hands its result back with
        // receiveResult, since nothing routes activity results between these screens.
        Intent record = nextStarted(form);
        VideoRecorderActivity recorder = start(VideoRecorderActivity.class, record);
        click(recorder, R.id.tv_record);
        shadowOf(form).receiveResult(record, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        // A single cell means the video fills the attachment area and no add cell is offered
        // beside it.
        assertEquals(1, ((GridView) form.findViewById(R.id.gv_nine_image)).getCount());
        click(form, R.id.tv_submit);
        waitFor(form::isFinishing);
        Map<String, Object> video = images(10).get(0);
        assertEquals(1, images(10).size());
        assertEquals(".mp4", video.get("imageExtendName"));
        // The stored video row keeps .mp4 as its extension but points its thumbnail at a .jpg.
        assertTrue(((String) video.get("shrinkImpUrl")).endsWith(".jpg"));
        assertEquals("阳光花园1号楼1单元102", field("repairs", 10, "address"));

        RepairDetailNewActivity detail = detail(10);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rlVideo).getVisibility());
        click(detail, R.id.rlVideo);
        Intent play = nextStarted(detail);
        assertTrue(play.getStringExtra("videoUrl").endsWith(".mp4"));
        VideoPlayActivity player = start(VideoPlayActivity.class, play);
        click(player, R.id.iv_play);
        // Starting playback hides the play button.
        assertEquals(View.GONE, player.findViewById(R.id.iv_play).getVisibility());
    }

    @Test
    public void recordsShowOnlyMyRepairsAndOpenTheDetail() {
        login("13800000002", "123456");
        // fromMine(3) opens the list as the Mine tab's entry would. User 2 has exactly one repair,
        // id 8, still waiting for dispatch.
        RepairRecordActivity records = start(RepairRecordActivity.class, fromMine(3));
        View only = row(content(records), R.id.recyclerView, 0);
        assertEquals(1, rows(content(records), R.id.recyclerView));
        assertEquals("卧室墙面渗水发霉", text(only, R.id.tvContent));
        assertEquals("待派工", text(only, R.id.tvStatus));
        only.performClick();
        Intent open = nextStarted(records);
        assertEquals(8, open.getIntExtra("id", -1));
        RepairDetailNewActivity detail = start(RepairDetailNewActivity.class, open);
        waitFor(() -> "卧室墙面渗水发霉".equals(text(detail, R.id.tvContent)));
        // A repair that is still waiting for dispatch offers cancellation on the detail screen.
        assertEquals("放弃报修", text(detail, R.id.tvDone));
    }

    @Test
    public void cancelledRepairShowsVoidInMyRecords() {
        login("13800000001", "123456");
        RepairRecordActivity records = start(RepairRecordActivity.class);
        // Row 3 of user 1's list is repair 4, which the later status checks read by id.
        View window = row(content(records), R.id.recyclerView, 3);
        assertEquals("阳台窗户关不严，下雨往里渗水", text(window, R.id.tvContent));
        window.performClick();
        RepairDetailNewActivity detail = start(RepairDetailNewActivity.class, nextStarted(records));
        waitFor(() -> text(detail, R.id.tvContent).length() > 0);
        assertEquals(2, ((NineGridView) detail.findViewById(R.id.nineGrid)).getChildCount());
        click(detail, R.id.tvDone);
        // Cancelling stores status 5. The detail then hides its button, and the record list, still
        // open, redraws row 3 as void without being restarted.
        waitFor(() -> Integer.valueOf(5).equals(field("repairs", 4, "status")));
        waitFor(() -> detail.findViewById(R.id.tvDone).getVisibility() == View.GONE);
        waitFor(() -> "已作废".equals(text(row(content(records), R.id.recyclerView, 3), R.id.tvStatus)));
    }

    @Test
    public void cancellingARepairAlreadyTakenOnIsRefused() {
        login("13800000001", "123456");
        RepairDetailNewActivity detail = detail(4);
        // The status is changed after the detail has loaded, so the screen still offers
        // cancellation but the server refuses it, and both the button and the stored status stay
        // as they were.
        row("repairs", 4).put("status", 1);
        click(detail, R.id.tvDone);
        waitFor(() -> "维修已受理，不能放弃报修".equals(lastToast()));
        assertEquals("放弃报修", text(detail, R.id.tvDone));
        assertEquals(1, field("repairs", 4, "status"));
    }

    @Test
    public void finishedRepairIsRatedWithAShortComment() {
        login("13800000001", "123456");
        RepairDetailNewActivity detail = detail(2);
        assertEquals("提交评价", text(detail, R.id.tvDone));
        RatingBar skill = detail.findViewById(R.id.skillRating);
        ((android.view.ViewGroup) skill).getChildAt(1).performClick();
        assertEquals("不满意", text(detail, R.id.tvSkillSatisfy));
        type(detail, R.id.etContent, "师傅来得很快但是灯泡的质量一般般，用了两天又不亮");
        // The comment field stops at 20 characters, so the longer typed text is cut to its first
        // 20, which is the value stored in clientele_revert.
        assertEquals("20/20", text(detail, R.id.tvEtCount));
        click(detail, R.id.tvDone);
        waitFor(() -> Integer.valueOf(4).equals(field("repairs", 2, "status")));
        assertEquals(2, field("repairs", 2, "repairLevel"));
        // The attitude rating was not touched, so its default of 5 is sent.
        assertEquals(5, field("repairs", 2, "serviceAttitude"));
        assertEquals("师傅来得很快但是灯泡的质量一般般，用了两", field("repairs", 2, "clientele_revert"));
        waitFor(() -> detail.findViewById(R.id.tvShowSkill) != null);
        assertEquals("不满意", text(detail, R.id.tvShowSkill));
        assertEquals("师傅来得很快但是灯泡的质量一般般，用了两", text(detail, R.id.showContent));
        assertEquals(View.GONE, detail.findViewById(R.id.tvDone).getVisibility());
    }

    @Test
    public void nothingToPayIsConfirmedAtOnce() {
        login("13800000001", "123456");
        RepairDetailNewActivity detail = detail(7);
        // Repair 7 owes 0.00, so confirming skips the checkout and moves it straight to status 3,
        // which turns the button into the rating action.
        assertEquals("确认支付0.00元", text(detail, R.id.tvDone));
        click(detail, R.id.tvDone);
        waitFor(() -> Integer.valueOf(3).equals(field("repairs", 7, "status")));
        waitFor(() -> "提交评价".equals(text(detail, R.id.tvDone)));
    }

    @Test
    public void finishedRepairIsDrawnAgainWhenTheScreenIsRefreshed() {
        login("13800000001", "123456");
        ActivityController<RepairDetailNewActivity> screen = Robolectric.buildActivity(RepairDetailNewActivity.class,
                intent(RepairDetailNewActivity.class, "id", 2, "estateId", 1, "userId", 1)).setup();
        RepairDetailNewActivity detail = screen.get();
        waitFor(() -> "提交评价".equals(text(detail, R.id.tvDone)));
        // The new intent carries only refresh=Y and no repair id; the check shows the finished
        // repair is still drawn after the refresh.
        screen.newIntent(intent(RepairDetailNewActivity.class, "refresh", "Y"));
        settle();
        assertEquals("提交评价", text(detail, R.id.tvDone));
    }

    @Test
    public void amountDueIsPaidFromTheWalletThroughTheCheckout() {
        login("13800000001", "123456");
        ActivityController<RepairDetailNewActivity> screen = Robolectric.buildActivity(RepairDetailNewActivity.class,
                intent(RepairDetailNewActivity.class, "id", 1, "estateId", 1, "userId", 1)).setup();
        RepairDetailNewActivity detail = screen.get();
        waitFor(() -> "确认支付100.00元".equals(text(detail, R.id.tvDone)));
        // Repair 1 owes 100.00 after a 20.0 discount.
        assertEquals("优惠金额：20.0元", text(detail, R.id.tvSaleMoney));
        click(detail, R.id.tvDone);
        Intent toCheckout = nextStarted(detail);
        TransToChoosePayBean pay = toCheckout.getParcelableExtra("trans_data");
        // The checkout bean carries comeSource 9 and the amount as the text "100.00".
        assertEquals(9, pay.getComeSource());
        assertEquals("100.00", pay.getMoney());
        ChoosePayStyleAct checkout = start(ChoosePayStyleAct.class, toCheckout);
        click(checkout, R.id.ensurePay);
        // Waits until the checkout has started the PIN screen, which happens after a server round
        // trip.
        waitFor(() -> shadowOf(checkout).peekNextStartedActivity() != null);
        ConfirmOrderInputPwdActivity2 pin = start(ConfirmOrderInputPwdActivity2.class, nextStarted(checkout));
        keypad(pin, "123456");
        waitFor(() -> lastDialog() != null && lastDialog().findViewById(R.id.tvClose) != null);
        lastDialog().findViewById(R.id.tvClose).performClick();
        // Closing the result dialog makes the PIN screen start the detail again; that intent is
        // delivered by newIntent to the same detail instance.
        screen.newIntent(nextStarted(pin));
        waitFor(() -> "提交评价".equals(text(detail, R.id.tvDone)));
        assertEquals(3, field("repairs", 1, "status"));
        // User 1's wallet holds 500 (see the wallet tests), so paying 100 leaves 400.
        assertEquals(400.0, ((Number) field("users", 1, "remain_money")).doubleValue(), 0.001);
    }
}
