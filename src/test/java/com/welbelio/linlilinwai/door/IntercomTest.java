/*
 * Runs the door video call path. Once signed in, MainActivity starts EMCallService; an incoming
 * call from "door-" plus a machine code then starts DoorVideoActivity, where the tests accept or
 * refuse and open the door. A third case checks that an alarm repeats every twenty minutes and
 * that the polling service it leads to signs the chat client in again and restarts EMCallService.
 * The chat client's sign-in is shared between tests, so hangUp ends any call and signs out after
 * each one.
 */
package com.welbelio.linlilinwai.door;

import android.app.AlarmManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.service.EMCallService;
import com.welbelio.linlilinwai.service.EMChatPollingService;
import com.welbelio.linlilinwai.ui.MainActivity;
import com.welbelio.linlilinwai.ui.doorguard.DoorVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The door video intercom: the chat service rings, DoorVideoActivity answers and opens the door. */
public class IntercomTest extends DoorTestSupport {

    @Before
    public void phoneHasARingtone() {
        // Every media source reports a 3000 ms length with no preparation delay, so a ringtone
        // played on an incoming call can prepare and play under the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @After
    public void hangUp() throws Exception {
        // An open call session would carry into the next test; logout(true) likewise leaves the
        // client signed out for it.
        if (EMClient.getInstance().callManager().getCurrentCallSession() != null) EMClient.getInstance().callManager().endCall();
        EMClient.getInstance().logout(true);
    }

    /** How the app started the service (other services it started are passed over). */
    private static Intent startedService(Class<? extends Service> cls) {
        // Started services are taken from the queue in order, so any started before the wanted one
        // are consumed; an empty queue fails the assert, naming the class.
        Intent started;
        do {
            started = shadowOf(app()).getNextStartedService();
            assertNotNull(cls.getSimpleName() + " was not started", started);
        } while (!cls.getName().equals(started.getComponent().getClassName()));
        return started;
    }

    /** The signed-in user's main screen signs into the chat service, which then listens for door calls. */
    private static DoorVideoActivity ring(String machineCode) {
        start(MainActivity.class);
        settle();
        // The service is built with the very intent the app started it with, so it sees the same
        // extras.
        Robolectric.buildService(EMCallService.class, startedService(EMCallService.class)).create();
        // The caller is "door-" plus the machine code, and the machine code is passed again with
        // the call; the open log is later checked for it.
        assertTrue(EMClient.getInstance().callManager().ringIncomingCall(app(), "door-" + machineCode, "video", machineCode));
        settle();
        Intent call = shadowOf(app()).getNextStartedActivity();
        // The ring must lead straight to DoorVideoActivity as the next started activity.
        assertEquals(DoorVideoActivity.class.getName(), call.getComponent().getClassName());
        DoorVideoActivity screen = start(DoorVideoActivity.class, call);
        // The permissions the screen asked for are granted so accepting and opening can go on.
        grantRequestedPermissions(screen);
        return screen;
    }

    @Test
    public void doorCallIsAnsweredAndTheDoorOpened() {
        login("13900000004", "123456");
        DoorVideoActivity screen = ring("CJ20020001");
        click(screen, R.id.toAccept);
        assertEquals(EMCallStateChangeListener.CallState.ACCEPTED, EMClient.getInstance().callManager().getCallState());
        click(screen, R.id.toOpenLock);
        settle();
        assertEquals("开门成功", lastToast());
        Map<String, Object> log = lastLog();
        assertEquals("CJ20020001", log.get("machineCode"));
        // The open log records the call's machine code and an openType of 3 for this path.
        assertEquals(3, log.get("openType"));
        click(screen, R.id.toVoice);
        assertEquals("正在进行语音通话", text(screen, R.id.tv_connect_status));
        click(screen, R.id.toClose);
        // The screen is checked as finishing only after 300 ms of clock time have been advanced.
        advance(300);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refusedCallClosesTheScreen() {
        login("13900000004", "123456");
        DoorVideoActivity screen = ring("CJ20020001");
        click(screen, R.id.toRefuse);
        advance(300);
        assertTrue(screen.isFinishing());
        // Refusing leaves the chat client's call state DISCONNECTED, not just the screen closed.
        assertEquals(EMCallStateChangeListener.CallState.DISCONNECTED, EMClient.getInstance().callManager().getCallState());
    }

    @Test
    public void pollingServiceSignsInAgainAndListens() {
        login("13800000001", "123456");
        start(MainActivity.class);
        settle();
        startedService(EMCallService.class);
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm poll = shadowOf(alarms).peekNextScheduledAlarm();
        // 20 * 60 * 1000 is 1,200,000 ms, so the poll repeats every twenty minutes.
        assertEquals(20 * 60 * 1000, poll.interval);
        EMClient.getInstance().logout(true); // the chat service dropped the account meanwhile
        shadowOf(alarms).fireAlarm(poll);
        // Firing the alarm queues the polling service's start; the service is then built from that
        // intent and given one start command.
        Robolectric.buildService(EMChatPollingService.class, startedService(EMChatPollingService.class)).create().startCommand(0, 1);
        // The client must be signed in again as user "1", and EMCallService is then expected to
        // have been started anew.
        waitFor(() -> "1".equals(EMClient.getInstance().getCurrentUser()));
        startedService(EMCallService.class);
    }
}
