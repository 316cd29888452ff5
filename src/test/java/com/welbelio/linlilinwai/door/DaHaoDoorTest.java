/*
 * Tests for DaHaoDoorOperateActivity with company 4, plus one test with company 6. The helper open
 * switches Bluetooth on before each start and passes the company id as the dahao_door extra.
 * Online, the keys come from the server and a tap opens the door remotely. When the remote call
 * fails, or the phone is offline, the screen falls back to a lock found by a Bluetooth scan.
 * Offline, the screen relies on the cached list from an earlier online start, and that cache is
 * emptied after each test.
 */
package com.welbelio.linlilinwai.door;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.ui.doorguard.DaHaoDoorOperateActivity;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Companies 4 and 6 (DaHaoDoorOperateActivity): door list, remote opening, Bluetooth and the cached list. */
public class DaHaoDoorTest extends DoorTestSupport {

    /**
     * Bluetooth must be on before the start, because the offline and fallback tests expect the
     * screen's scan to be running.
     */
    private static DaHaoDoorOperateActivity open(int companyId) {
        bluetoothOn();
        return start(DaHaoDoorOperateActivity.class, intent(DaHaoDoorOperateActivity.class).putExtra("dahao_door", companyId));
    }

    private static String label(RecyclerView rv, int position, int id) {
        return ((TextView) row(rv, position).findViewById(id)).getText().toString();
    }

    /**
     * User 2 has three keys. Row 0 is a tenant key with an expiry date, and row 2 is an
     * authorised-user key.
     */
    @Test
    public void listsTheKeysAndOpensTheDoorRemotely() {
        login("13800000002", "123456");
        DaHaoDoorOperateActivity screen = open(4);
        settle();
        RecyclerView rv = rows(screen, R.id.rv_doors);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("东门", label(rv, 0, R.id.tvDoorName));
        assertEquals("租客", label(rv, 0, R.id.tvIdType));
        assertEquals("2027-06-30到期", label(rv, 0, R.id.tvTime));
        assertEquals("授权用户", label(rv, 2, R.id.tvIdType));

        row(rv, 0).findViewById(R.id.tvOpenDoorOriginal).performClick();
        settle();
        assertEquals("开门成功", lastToast());
        Map<String, Object> log = lastLog();
        assertEquals(2, log.get("userId"));
        assertEquals("ZL10010001", log.get("machineCode"));
        assertAdvert(screen);
    }

    @Test
    public void aLockThatCannotBeReachedOpensNothing() {
        login("13800000002", "123456");
        DaHaoDoorOperateActivity screen = open(4);
        // The lock advertises before settle. advertise only returns once a scan callback is
        // registered, so it answers the scan the screen starts when it opens.
        Lock lock = new Lock("ZL10010001", "A4:C1:38:10:00:01").advertise(-60);
        settle();
        networkDown("openDoorByMachine"); // the remote opening fails: Bluetooth is tried
        row(rows(screen, R.id.rv_doors), 0).findViewById(R.id.tvOpenDoorOriginal).performClick();
        settle();
        waitFor(() -> !shadowOf(lock.device).getBluetoothGatts().isEmpty());
        BluetoothGatt gatt = shadowOf(lock.device).getBluetoothGatts().get(0);
        // The connection is reported as dropped with status 133. The test then checks that no
        // advert was started and the screen stays open.
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, 133, BluetoothProfile.STATE_DISCONNECTED);
        settle();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void expiredKeyOpensNothing() {
        login("13800000002", "123456");
        DaHaoDoorOperateActivity screen = open(4);
        settle();
        // The log count is taken first so the test can show that the expired key in row 2 adds no
        // open_logs row.
        int logs = server.db.table("open_logs").size();
        row(rows(screen, R.id.rv_doors), 2).findViewById(R.id.tvOpenDoorOriginal).performClick();
        settle();
        assertEquals("您的钥匙已于2024-03-31到期", lastToast());
        assertEquals(logs, server.db.table("open_logs").size());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void offlineTheCachedDoorsOpenOverBluetooth() {
        login("13800000001", "123456");
        // The first start, while online, fills the door cache that the offline start below reads.
        open(4);
        settle();
        offline();
        DaHaoDoorOperateActivity screen = open(4);
        Lock lock = new Lock("ZL10010002", "A4:C1:38:10:00:02").advertise(-60);
        settle();
        // Moves the clock so the offline screen finishes loading the cache and scanning before the
        // rows are read.
        advance(1000);
        RecyclerView rv = rows(screen, R.id.rv_doors);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("西门", label(rv, 1, R.id.tvDoorName));
        row(rv, 1).findViewById(R.id.tvOpenDoorOriginal).performClick();
        lock.accept(false);
        // PacketUtils' open frame for lock mode 2: length 16, "21", marker, digest of the password, time, checksum
        assertTrue(lock.written().startsWith("\u0010\u0021\u00ff\u00ce"));
        assertEquals(17, lock.written().length());
        // After writing its frame, the app has dropped the connection.
        assertFalse(shadowOf(lock.gatt).isConnected());
    }

    @Test
    public void offlineWithNothingCachedShowsNoDoors() {
        login("13800000001", "123456");
        offline();
        DaHaoDoorOperateActivity screen = open(4);
        settle();
        advance(1000);
        assertEquals(0, rows(screen, R.id.rv_doors).getAdapter().getItemCount());
        assertFalse(screen.isFinishing());
    }

    /**
     * Company 6 controllers advertise under "HN-" followed by the door's sn_code. After the remote
     * call fails, the app connects to the strongest of the three, the one at -50, and writes
     * "open". The log stores the bare sn_code with openType 4 and the given note.
     */
    @Test
    public void company6FallsBackToTheHainiaoControllerWhenTheRemoteOpeningFails() {
        company(6);
        String[] sn = {"100100000000001", "100100000001101", "100100000002101"}; // controllers are named HN-<15 digits>
        int[] doors = {1, 3, 4}; // user 2's doors
        // Gives user 2's three doors the serial numbers that the controllers below advertise.
        for (int i = 0; i < 3; i++) server.db.first("doors", "id", doors[i]).put("sn_code", sn[i]);
        login("13800000002", "123456");
        DaHaoDoorOperateActivity screen = open(6);
        settle();
        networkDown("openDoorByMachine");
        row(rows(screen, R.id.rv_doors), 0).findViewById(R.id.tvOpenDoorOriginal).performClick();
        settle();
        // The controllers advertise only after the failed click, so they answer the scan that the
        // failure starts.
        Lock near = new Lock("HN-" + sn[1], "A4:C1:38:10:11:01").advertise(-50);
        new Lock("HN-" + sn[0], "A4:C1:38:10:00:01").advertise(-70);
        new Lock("HN-" + sn[2], "A4:C1:38:10:21:01").advertise(-80);
        near.accept(false);
        assertEquals("open", near.written());
        settle();
        assertEquals("开门成功", lastToast());
        Map<String, Object> log = lastLog();
        assertEquals(sn[1], log.get("machineCode"));
        assertEquals(4, log.get("openType"));
        assertEquals("android蓝牙开门", log.get("note"));
        assertAdvert(screen);
    }

    @Test
    public void userWithoutDoorRightsGetsNoDoors() {
        login("13800000003", "654321");
        DaHaoDoorOperateActivity screen = open(4);
        settle();
        assertEquals("您还没有加入小区", lastToast());
        assertEquals(0, rows(screen, R.id.rv_doors).getAdapter().getItemCount());
    }
}
