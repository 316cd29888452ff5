/*
 * Robolectric tests that drive the community screens against the stub server. Each test logs in as
 * a seeded user, works the activities by clicks and typed text, and then checks both the screen
 * and the rows in server.db. An activity the app starts is not run on its own. The test takes the
 * started Intent with nextStarted or started, starts it itself, and returns any result with
 * receiveResult, so these calls follow the app's real navigation order. Private helpers find views
 * inside dialogs, work the region pickers and the role dialog, and seed a default community
 * straight into the database.
 */
package com.welbelio.linlilinwai.community;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welbelio.linlilinwai.AppTestSupport;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.fragment.IDVerifyForHouseAct;
import com.welbelio.linlilinwai.ui.MainActivity;
import com.welbelio.linlilinwai.ui.mine.AddMyAreaBlockActivity;
import com.welbelio.linlilinwai.ui.mine.ChooseOneBlockActivity;
import com.welbelio.linlilinwai.ui.mine.HouseVerifyActivity;
import com.welbelio.linlilinwai.ui.mine.IDVerifyActivity;
import com.welbelio.linlilinwai.ui.mine.MyCommunityActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Add a community, verify a house, my houses, my communities and house authorisations. */
public class CommunityTest extends AppTestSupport {

    /**
     * Searches depth-first for the first view of the given type that is VISIBLE and returns null
     * when there is none. A matching view that is hidden is skipped, but if it is a ViewGroup its
     * children are still searched.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the picker's field, waits for its options, picks the one with this text and finishes. */
    private static void pick(Activity screen, int field, String option) {
        click(screen, field);
        // Waits until the dialog is showing and already holds a visible ListView, so the options
        // are read only once the list is in place.
        waitFor(() -> lastDialog() != null && lastDialog().isShowing()
                && find(lastDialog().getWindow().getDecorView(), ListView.class) != null);
        Dialog picker = lastDialog();
        ListView column = find(picker.getWindow().getDecorView(), ListView.class);
        // Clicks every item whose adapter value equals the option text. If nothing matches,
        // nothing is clicked and the finish button below is still pressed.
        for (int i = 0; i < column.getAdapter().getCount(); i++) {
            if (option.equals(column.getAdapter().getItem(i))) column.performItemClick(null, i, i);
        }
        // The finish button is looked up in the dialog's own view tree, not in the activity.
        picker.getWindow().getDecorView().findViewById(R.id.tv_finish).performClick();
    }

    /**
     * Lays the list out 1920 pixels high so that its view holders exist. rowText needs them,
     * because findViewHolderForAdapterPosition has no holder for a list that was never laid out.
     */
    private static RecyclerView laidOut(Activity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        layout(list, 1920);
        return list;
    }

    /**
     * Needs a laid-out list. A position with no holder fails here with a NullPointerException.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * The user picks a region and chooses the single estate, which the chooser returns with result
     * code 213. Submitting then opens IDVerifyActivity for block 1. It also records estate 1 as
     * the default in three places: the local user, the "account" preferences (as the string "1"
     * under Communityid), and the server's users row.
     */
    @Test
    public void theFirstCommunityBecomesTheDefaultAndVerificationFollows() {
        login("13800000003", "654321");
        AddMyAreaBlockActivity add = start(AddMyAreaBlockActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddMyAreaBlockActivity.class).putExtra("type", 1));
        pick(add, R.id.tv_province_picker, "北京市");
        pick(add, R.id.tv_city_picker, "北京市");
        pick(add, R.id.tv_area_picker, "朝阳区");
        click(add, R.id.tv_my_block);
        Intent choose = nextStarted(add);
        ChooseOneBlockActivity chooser = start(ChooseOneBlockActivity.class, choose);
        ListView estates = chooser.findViewById(R.id.listView);
        // The estate list loads from the stub server, so the test waits until the adapter is set
        // and holds exactly one entry.
        waitFor(() -> estates.getAdapter() != null && estates.getAdapter().getCount() == 1);
        estates.performItemClick(null, 0, 0);
        assertEquals(213, shadowOf(chooser).getResultCode());
        // Robolectric does not deliver activity results. The chooser's result is handed back to
        // the adding screen with the same Intent that started the chooser.
        shadowOf(add).receiveResult(choose, 213, shadowOf(chooser).getResultIntent());
        assertEquals("阳光花园", text(add, R.id.tv_my_block));

        click(add, R.id.tv_submit);
        Intent verify = started(add, IDVerifyActivity.class);
        assertEquals(1, verify.getIntExtra("blockId", 0));
        assertEquals(1, localUser().getDefault_community());
        assertEquals("阳光花园", localUser().getDefault_community_name());
        assertEquals("1", RuntimeEnvironment.getApplication().getSharedPreferences("account", Context.MODE_PRIVATE).getString("Communityid", ""));
        assertEquals(1, server.db.first("users", "id", 3).get("default_community"));
    }

    /**
     * Writes straight into the stub database. It sets the user's default_community, copies the
     * name from the estates row, and adds a user_estates row with isDefault 1. The test below
     * calls it before logging in.
     */
    private static void setDefaultCommunity(int userId, int estateId) {
        Map<String, Object> user = server.db.first("users", "id", userId);
        user.put("default_community", estateId);
        user.put("default_community_name", server.db.first("estates", "id", estateId).get("estateName"));
        server.db.insert("user_estates", Db.row("userId", userId, "estateId", estateId, "isDefault", 1));
    }

    /** Fills the verification form: role (0 family, 1 owner, 2 tenant), name, ID number and house. */
    private static IDVerifyActivity verifyForm(int role, String name, String idNumber, int fromType) {
        // Starts verification for estate 1, block 1, with the given fromType, then sets the role,
        // name and ID number. The house is left for pickHouse so that tests can check validation
        // first.
        IDVerifyActivity verify = start(IDVerifyActivity.class, new Intent(RuntimeEnvironment.getApplication(), IDVerifyActivity.class)
                .putExtra("estateName", "阳光花园").putExtra("blockId", 1).putExtra("fromType", fromType));
        chooseRole(verify, role);
        type(verify, R.id.etName, name);
        type(verify, R.id.etIDNumber, idNumber);
        return verify;
    }

    /**
     * The role is the list position in the AlertDialog. The positive button confirms it, and the
     * wait makes sure the dialog is gone before the next field is touched.
     */
    private static void chooseRole(IDVerifyActivity verify, int role) {
        click(verify, R.id.tv_ID_type);
        AlertDialog roles = (AlertDialog) lastDialog();
        roles.getListView().performItemClick(null, role, role);
        roles.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !roles.isShowing());
    }

    private static void pickHouse(IDVerifyActivity verify, String building, String unit, String room) {
        pick(verify, R.id.tvBuilding, building);
        pick(verify, R.id.tvUnitNumber, unit);
        // A null room leaves the door number empty, which lets a test check the missing-door
        // message.
        if (room != null) pick(verify, R.id.tvDoorNumber, room);
    }

    /**
     * Covers two things for one house. An owner is approved on submit, and a tenant of the same
     * house stays pending until the owner approves them from HouseVerifyActivity.
     */
    @Test
    public void anOwnerIsVerifiedAtOnceAndATenantOfTheSameHouseWaitsForTheOwner() {
        setDefaultCommunity(3, 1);
        login("13800000003", "654321");
        // This ID number has 17 digits, one fewer than the number typed later, so the first submit
        // is refused.
        IDVerifyActivity owner = verifyForm(1, "王强", "11010519920505123", 1);
        click(owner, R.id.tv_submit);
        // The house has not been picked yet and the message is about the ID number, so the ID
        // check runs before the house check.
        assertEquals("请填写正确的身份证号", lastToast());
        type(owner, R.id.etIDNumber, "110105199205051236");
        pickHouse(owner, "1号楼", "2单元", null);
        click(owner, R.id.tv_submit);
        assertEquals("请选择门牌号", lastToast());
        pick(owner, R.id.tvDoorNumber, "201");
        click(owner, R.id.tv_submit);
        waitFor(() -> "认证成功".equals(lastToast()));
        assertEquals(MainActivity.class.getName(), nextStarted(owner).getComponent().getClassName());
        MainActivity main = start(MainActivity.class);
        click(main, R.id.rlMine);
        View mine = main.getSupportFragmentManager().findFragmentById(R.id.fl_container).getView();
        waitFor(() -> "业主(已通过审核)".equals(((TextView) mine.findViewById(R.id.tvStatus)).getText().toString()));

        // The test switches to a second user, who applies as tenant (role 2) for the same door
        // with fromType 0.
        login("13800000002", "123456");
        IDVerifyActivity tenant = verifyForm(2, "李娜", "110108199002020025", 0);
        pickHouse(tenant, "1号楼", "2单元", "201");
        click(tenant, R.id.tv_submit);
        waitFor(() -> "提交成功，等待业主审核".equals(lastToast()));

        login("13800000003", "654321");
        HouseVerifyActivity authorisations = start(HouseVerifyActivity.class);
        waitFor(() -> ((RecyclerView) authorisations.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1);
        RecyclerView list = laidOut(authorisations, R.id.recyclerView);
        assertEquals("李娜", rowText(list, 0, R.id.identityName));
        assertEquals("租客", rowText(list, 0, R.id.identityIdentity));
        assertEquals("未审核", rowText(list, 0, R.id.identityState));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.identityOperation).performClick();
        waitFor(() -> "已同意".equals(lastToast()));
        // Verification rows are kept in insertion order, so the last one for user 2 is the one
        // just approved.
        List<Map<String, Object>> rows = server.db.where("verifications", "userId", 2);
        assertEquals(1, rows.get(rows.size() - 1).get("status"));
    }

    /**
     * User 1's house list is opened with the user id and estate name. After a family house is
     * added through IDVerifyActivity, the list reloads from two items to three.
     */
    @Test
    public void myHousesReloadAfterAddingAHouse() {
        login("13800000001", "123456");
        IDVerifyForHouseAct houses = start(IDVerifyForHouseAct.class, new Intent(RuntimeEnvironment.getApplication(), IDVerifyForHouseAct.class)
                .putExtra("userId", 1).putExtra("estateName", "阳光花园"));
        RecyclerView list = houses.findViewById(R.id.recyclerView);
        // one house, then the list's load-more footer
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("阳光花园 1号楼1单元101", rowText(laidOut(houses, R.id.recyclerView), 0, R.id.tvHouse));
        assertEquals("业主", rowText(list, 0, R.id.status));

        click(houses, R.id.addhouse);
        Intent add = nextStarted(houses);
        // The add screen receives the user's ID number under the "id" extra.
        assertEquals("110105198001010017", add.getStringExtra("id"));
        IDVerifyActivity verify = start(IDVerifyActivity.class, add);
        chooseRole(verify, 0);
        type(verify, R.id.etIDNumber, "110105198001010016");
        pickHouse(verify, "2号楼", "1单元", "301");
        click(verify, R.id.tv_submit);
        // Coming from the house list, verification finishes with result code 221 instead of
        // starting MainActivity. That result is passed back by hand.
        waitFor(verify::isFinishing);
        assertEquals(221, shadowOf(verify).getResultCode());
        shadowOf(houses).receiveResult(add, 221, shadowOf(verify).getResultIntent());
        waitFor(() -> ((RecyclerView) houses.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 3);
        // The new house sits at position 1, ahead of the footer, with the family status.
        assertEquals("家人", rowText(laidOut(houses, R.id.recyclerView), 1, R.id.status));
    }

    /**
     * A second estate is linked to user 1 as not default. Tapping its row's label makes it the
     * default on the device, in the list and on the server.
     */
    @Test
    public void anotherCommunityIsMadeTheDefault() {
        server.db.insert("user_estates", Db.row("userId", 1, "estateId", 2, "isDefault", 0));
        login("13800000001", "123456");
        MyCommunityActivity mine = start(MyCommunityActivity.class);
        waitFor(() -> ((RecyclerView) mine.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 2);
        RecyclerView list = laidOut(mine, R.id.recyclerView);
        assertEquals("默认小区", rowText(list, 0, R.id.tv_block_default));
        assertEquals("设置默认", rowText(list, 1, R.id.tv_block_default));
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_block_default).performClick();
        waitFor(() -> localUser().getDefault_community() == 2);
        assertEquals("翠湖小区", localUser().getDefault_community_name());
        // The list is laid out again because the row is rebound after the change.
        waitFor(() -> "默认小区".equals(rowText(laidOut(mine, R.id.recyclerView), 1, R.id.tv_block_default)));
        assertEquals(2, server.db.first("users", "id", 1).get("default_community"));
    }
}
