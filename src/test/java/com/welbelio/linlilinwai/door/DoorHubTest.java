/*
 * Tests for the door hub, OpenDoorOperateActivity. The routing test loops over the seeded
 * companies. For each one it sets estate 1's company, starts the hub, and checks the door screen
 * and visitor screen that the two buttons start. A user without door rights gets toasts instead,
 * and nothing is started.
 */
package com.welbelio.linlilinwai.door;

import android.content.Intent;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.ui.doorguard.ChuangJuDoorOperateActivity;
import com.welbelio.linlilinwai.ui.doorguard.DaHaoDoorOperateActivity;
import com.welbelio.linlilinwai.ui.doorguard.DoorStarOperateActivity;
import com.welbelio.linlilinwai.ui.doorguard.HomeDoorOperateActivity;
import com.welbelio.linlilinwai.ui.doorguard.LetVisitorQCode;
import com.welbelio.linlilinwai.ui.doorguard.OpenDoorOperateActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The door hub sends the user to the screen of the estate's lock company. */
public class DoorHubTest extends DoorTestSupport {

    @Test
    public void hubRoutesToTheScreenOfTheUsersLockCompany() {
        login("13800000001", "123456");
        // Indexed by company id minus one. The null at index 4 is never read, because the loop
        // skips company 5.
        Class<?>[] screens = {HomeDoorOperateActivity.class, DoorStarOperateActivity.class,
                ChuangJuDoorOperateActivity.class, DaHaoDoorOperateActivity.class, null, DaHaoDoorOperateActivity.class};
        for (int companyId : new int[]{1, 2, 3, 4, 6}) {
            company(companyId);
            OpenDoorOperateActivity hub = start(OpenDoorOperateActivity.class);
            settle();
            click(hub, R.id.rlOpenDoor);
            Intent door = nextStarted(hub);
            assertEquals(screens[companyId - 1].getName(), door.getComponent().getClassName());
            // Only companies 4 and 6 pass their id as dahao_door. The others read as 0.
            assertEquals(companyId >= 4 ? companyId : 0, door.getIntExtra("dahao_door", 0));

            click(hub, R.id.rlVisitorQcode);
            Intent visitor = nextStarted(hub);
            assertEquals(LetVisitorQCode.class.getName(), visitor.getComponent().getClassName());
            assertEquals(companyId, visitor.getIntExtra("type", 0));
            // Company 4's visitor screen gets a different title from the rest.
            assertEquals(companyId == 4 ? "访客密码" : "访客二维码", visitor.getStringExtra("title"));
        }
    }

    @Test
    public void userWithoutDoorRightsGoesNowhere() {
        login("13800000003", "654321");
        OpenDoorOperateActivity hub = start(OpenDoorOperateActivity.class);
        settle();
        assertEquals("您还没有加入小区", lastToast());
        click(hub, R.id.rlOpenDoor);
        assertEquals("您还没有权限", lastToast());
        click(hub, R.id.rlVisitorQcode);
        assertEquals("您还没有权限", lastToast());
        assertNull(shadowOf(hub).getNextStartedActivity());
    }
}
