/*
 * Drives the company 1 door screen through three cases. First, a signed-in user's QR code and open
 * keys are fetched and saved to the "account" preferences. Second, keys saved on an earlier online
 * visit still open a lock when the screen is reopened offline. Third, a user without door rights
 * gets no code and writes "-1" to the lock. Each case checks what reached the simulated lock and
 * the text of the result dialog.
 */
package com.welbelio.linlilinwai.door;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.ui.doorguard.HomeDoorOperateActivity;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Company 1 (HomeDoorOperateActivity): the door QR code and opening through the LLing lock SDK. */
public class HomeDoorTest extends DoorTestSupport {

    /**
     * Every test reaches the screen through here, so settle() has run before any view is read.
     */
    private static HomeDoorOperateActivity open() {
        HomeDoorOperateActivity screen = start(HomeDoorOperateActivity.class);
        settle();
        return screen;
    }

    /**
     * Reads the status line of the newest dialog; the tests call it only after the lock has
     * answered and settle() has run.
     */
    private static String dialogText() {
        return ((TextView) lastDialog().findViewById(R.id.tvOpenStatus)).getText().toString();
    }

    /** Shakes (taps the shake area) and lets the SDK's scan find the lock. */
    private static Lock shakeNear(HomeDoorOperateActivity screen, Lock lock) {
        click(screen, R.id.llShake);
        lock.advertise(-55);
        advance(2000);
        // The lock that took the connection is handed back so the test can read what the screen
        // wrote to it and answer for it.
        return lock.accept(true);
    }

    @Test
    public void showsTheDoorQrCodeAndKeepsTheKeys() {
        company(1);
        login("13800000001", "123456");
        HomeDoorOperateActivity screen = open();
        waitFor(() -> ((ImageView) screen.findViewById(R.id.QCode)).getDrawable() != null);
        List<Map<String, Object>> codes = server.db.where("open_codes", "userId", 1);
        SharedPreferences account = screen.getSharedPreferences("account", Context.MODE_PRIVATE);
        // The newest open_codes row for user 1 is the code the screen must have stored under
        // qcode.
        assertEquals(codes.get(codes.size() - 1).get("code"), account.getString("qcode", ""));
        // The keys are stored joined by commas; the offline test expects this same string written
        // to the lock.
        assertEquals("135790,246802,318264", account.getString("openkeys", ""));
    }

    @Test
    public void offlineTheCachedKeysOpenTheLockAndTheAdvertFollows() {
        company(1);
        login("13800000001", "123456");
        bluetoothOn();
        // This first, online visit is what stores the QR code and keys that the offline visit
        // below depends on.
        open();
        offline();
        HomeDoorOperateActivity screen = open();
        waitFor(() -> ((ImageView) screen.findViewById(R.id.QCode)).getDrawable() != null); // the cached QR code
        networkUp(); // back before the door is opened
        Lock lock = shakeNear(screen, new Lock("LL-东门", "A4:C1:38:10:00:01"));
        // The lock receives the same comma-joined keys the first test finds saved in the
        // preferences.
        assertEquals("135790,246802,318264", lock.written());
        lock.ackAndAnswer();
        settle();
        assertEquals("开门成功", dialogText());
        assertAdvert(screen);
    }

    @Test
    public void userWithoutDoorRightsHasNoQrCodeAndTheLockRefuses() {
        company(1);
        login("13800000003", "654321");
        bluetoothOn();
        HomeDoorOperateActivity screen = open();
        assertNull(((ImageView) screen.findViewById(R.id.QCode)).getDrawable());
        Lock lock = shakeNear(screen, new Lock("LL-东门", "A4:C1:38:10:00:01"));
        // With no keys for this user the screen writes "-1", and the lock's refusal must turn the
        // dialog to the failure text.
        assertEquals("-1", lock.written());
        lock.refuse();
        settle();
        assertEquals("开门失败", dialogText());
    }
}
