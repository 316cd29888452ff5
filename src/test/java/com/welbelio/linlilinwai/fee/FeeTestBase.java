package com.welbelio.linlilinwai.fee;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welbelio.linlilinwai.AppTestSupport;
import com.welbelio.linlilinwai.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps the fee jobs share: rows of a list, the pay-password pad, the checkout's done dialog. */
abstract class FeeTestBase extends AppTestSupport {

    /** Starts the screen that the activity started last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = nextStarted(from);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of one view in every row of the list (the footer row has none). */
    static List<String> column(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            TextView t = row(rv, i).findViewById(id);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    /** The list of one tab (0 unpaid, 1 paid) of a bill screen, once its rows have come. */
    static RecyclerView bills(FragmentActivity screen, int tab) {
        Fragment f = screen.getSupportFragmentManager().getFragments().get(tab);
        RecyclerView rv = f.getView().findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() > 1);
        return rv;
    }

    static void tapItem(AdapterView<?> list, int position) {
        View v = list.getAdapter().getView(position, null, list);
        list.performItemClick(v, position, position);
    }

    /** Types the digits on the pad of the pay-password screen. */
    static void pin(Activity pad, String digits) {
        ViewGroup keys = pad.findViewById(R.id.inputMethodView);
        for (char c : digits.toCharArray()) {
            for (int r = 0; r < keys.getChildCount(); r++) {
                ViewGroup line = (ViewGroup) keys.getChildAt(r);
                for (int k = 0; k < line.getChildCount(); k++) {
                    TextView key = (TextView) line.getChildAt(k);
                    if (key.getText().toString().equals(String.valueOf(c))) key.performClick();
                }
            }
        }
    }

    /** Waits for the checkout's "paid" dialog and presses its button; returns the screen it goes on to. */
    static Intent closeDoneDialog(Activity checkout) {
        waitFor(() -> doneDialog() != null);
        doneDialog().findViewById(R.id.tvClose).performClick();
        return nextStarted(checkout);
    }

    static Dialog doneDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.tvClose) != null) return d;
        }
        return null;
    }

    static double balance(int userId) {
        return ((Number) server.db.first("users", "id", userId).get("remain_money")).doubleValue();
    }

    static Map<String, Object> row(String table, String key, Object value) {
        return server.db.first(table, key, value);
    }
}
