package com.welbelio.linlilinwai.help;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.welbelio.linlilinwai.AppTestSupport;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.ui.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the help and repair tests: list rows of a screen or fragment, server rows. */
public abstract class HelpRepairSupport extends AppTestSupport {

    /** Lays the list out and gives the view of row i (waits for it to arrive from the server). */
    protected static View row(View root, int listId, int i) {
        RecyclerView rv = root.findViewById(listId);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > i + 1);
        layout(rv, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Rows the list shows (its footer row left out). */
    protected static int rows(View root, int listId) {
        RecyclerView rv = root.findViewById(listId);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount() - 1;
    }

    /** Opens the main screen and taps cell i of the Home grid: the screen it starts. */
    protected static Intent fromHome(int cell) {
        MainActivity main = start(MainActivity.class);
        ((GridView) main.findViewById(R.id.noGriView)).performItemClick(null, cell, cell);
        return nextStarted(main);
    }

    /** Opens the main screen, its Mine tab, and taps row i of its list: the screen it starts. */
    protected static Intent fromMine(int row) {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.rlMine);
        ((ListView) main.findViewById(R.id.listView)).performItemClick(null, row, row);
        return nextStarted(main);
    }

    /** The screen started as its caller starts it, with these extras (name, value, ...). */
    protected static Intent intent(Class<?> screen, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
            else intent.putExtra((String) extras[i], (String) extras[i + 1]);
        }
        return intent;
    }

    protected static View content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * On the repair / suggestion form: taps the add cell of the picture grid, grants the
     * permissions asked for and picks the given choice of the sheet that opens (拍照, 从相册选择,
     * 录制视频). Camera and gallery are the TakePhoto stand-in's: they hand back a picture file.
     */
    protected static void addFromSheet(Activity form, String choice) {
        GridView grid = form.findViewById(R.id.gv_nine_image);
        int add = grid.getCount() - 1;
        boolean asks = form.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
        grid.performItemClick(grid.getAdapter().getView(add, null, grid), add, add);
        if (asks) grantRequestedPermissions(form);
        View item = withText(lastDialog().getWindow().getDecorView(), choice);
        if (item == null) fail("no choice " + choice);
        item.performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(form).getLastRequestedPermission();
        if (asked != null && form.checkSelfPermission(asked.requestedPermissions[0]) != PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            form.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        }
        waitFor(() -> true);
    }

    protected static Map<String, Object> row(String table, Object id) {
        return server.db.first(table, "id", id);
    }

    protected static Object field(String table, Object id, String column) {
        return row(table, id).get(column);
    }
}
