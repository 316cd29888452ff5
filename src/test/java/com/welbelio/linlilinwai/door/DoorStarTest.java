/*
 * Tests for DoorStarOperateActivity. Once loaded, it shows the default entrance and its QR code.
 * Changing the entrance through the doorsEnterFragment list updates the label, the door_keys
 * default flags and the newest open code. A user with no door rights gets a toast, an empty label
 * and no image.
 */
package com.welbelio.linlilinwai.door;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.ui.doorguard.DoorStarOperateActivity;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Company 2 (DoorStarOperateActivity): the entrance QR code and changing the entrance. */
public class DoorStarTest extends DoorTestSupport {

    @Test
    public void showsTheEntranceQrCodeAndChangesTheEntrance() {
        company(2);
        login("13800000001", "123456");
        DoorStarOperateActivity screen = start(DoorStarOperateActivity.class);
        settle();
        // The label joins the estate name and the default entrance with one space.
        assertEquals("阳光花园 东门", text(screen, R.id.tvBlock));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvChange).getVisibility());
        waitFor(() -> ((ImageView) screen.findViewById(R.id.ivQCode)).getDrawable() != null);

        click(screen, R.id.tvChange);
        // The entrance list lives in a fragment looked up by its tag, not in the activity layout.
        View doors = screen.getSupportFragmentManager().findFragmentByTag("doorsEnterFragment").getView();
        RecyclerView rv = rows(doors, R.id.recyclerView);
        assertEquals(3, rv.getAdapter().getItemCount());
        // Choosing row 2 makes door key 3 the default and clears the flag on key 1.
        row(rv, 2).performClick();
        settle();
        assertEquals("阳光花园 1号楼1单元", text(screen, R.id.tvBlock));
        assertEquals(1, server.db.first("door_keys", "id", 3).get("is_default"));
        assertEquals(0, server.db.first("door_keys", "id", 1).get("is_default"));
        List<Map<String, Object>> codes = server.db.where("open_codes", "userId", 1);
        assertEquals(3, codes.get(codes.size() - 1).get("doorId")); // the QR code now opens the new entrance
    }

    @Test
    public void userWithoutDoorRightsGetsNoCode() {
        company(2);
        login("13800000003", "654321");
        DoorStarOperateActivity screen = start(DoorStarOperateActivity.class);
        settle();
        assertEquals("您还没有加入小区", lastToast());
        // With no rights the label stays empty.
        assertEquals("", text(screen, R.id.tvBlock));
        assertNull(((ImageView) screen.findViewById(R.id.ivQCode)).getDrawable());
    }
}
