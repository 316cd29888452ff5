/*
 * Tests for ChuangJuDoorOperateActivity. Each test logs in, starts the screen and calls settle so
 * the door list and password load from the stub server before anything is checked. An opening is
 * confirmed by its toast, the last open_logs row, and the advert screen that closes the activity.
 * A user without door rights gets a toast and an empty list.
 */
package com.welbelio.linlilinwai.door;

import android.support.v7.widget.RecyclerView;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.ui.doorguard.ChuangJuDoorOperateActivity;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Company 3 (ChuangJuDoorOperateActivity, user 4 in 翠湖小区): doors and password, remote and Bluetooth opening. */
public class ChuangJuDoorTest extends DoorTestSupport {

    @Test
    public void listsTheDoorsWithTheDayPasswordAndOpensRemotely() {
        login("13900000004", "123456");
        ChuangJuDoorOperateActivity screen = start(ChuangJuDoorOperateActivity.class);
        settle();
        // The label is the prefix, two spaces, and the code from user 4's first open_codes row.
        assertEquals("开门密码  " + server.db.where("open_codes", "userId", 4).get(0).get("code"), text(screen, R.id.tv_door_pwd));
        RecyclerView rv = rows(screen, R.id.rv_doors);
        assertEquals(2, rv.getAdapter().getItemCount());
        // Tapping row 1 opens that door through the server. The log row names that door's machine
        // code.
        row(rv, 1).performClick();
        settle();
        assertEquals("开门成功", lastToast());
        Map<String, Object> log = lastLog();
        assertEquals(4, log.get("userId"));
        assertEquals("CJ20020005", log.get("machineCode"));
        assertAdvert(screen);
    }

    @Test
    public void shakeOpensTheNearestReaderOverBluetooth() {
        login("13900000004", "123456");
        bluetoothOn();
        ChuangJuDoorOperateActivity screen = start(ChuangJuDoorOperateActivity.class);
        settle();
        click(screen, R.id.llShake);
        // The shake starts a scan. advertise waits for that scan and answers it with this reader
        // at signal strength -50.
        Lock reader = new Lock("CJ20020001", "A4:C1:38:20:00:01").advertise(-50);
        // Moves the clock 1200 ms so the app can act on the scan result before the reader takes
        // the connection.
        advance(1200);
        reader.accept(false); // after the shake: the reader's keys come from the server, then the app connects
        // Only the start of the written frame is compared. The rest is not checked.
        assertTrue(reader.written().startsWith("CJ20020001|3200000501|7c1f9a2be4d05a63|"));
        settle();
        assertEquals("开门成功", lastToast());
        assertAdvert(screen);
    }

    @Test
    public void userWithoutDoorRightsGetsNoDoors() {
        login("13800000003", "654321");
        ChuangJuDoorOperateActivity screen = start(ChuangJuDoorOperateActivity.class);
        settle();
        assertEquals("您还没有加入小区", lastToast());
        assertEquals(0, rows(screen, R.id.rv_doors).getAdapter().getItemCount());
    }
}
