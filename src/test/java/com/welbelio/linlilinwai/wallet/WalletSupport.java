package com.welbelio.linlilinwai.wallet;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbelio.linlilinwai.AppTestSupport;
import com.welbelio.linlilinwai.R;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** Wallet tests: typing on the app's pay-password keypad, following the screens the app starts. */
abstract class WalletSupport extends AppTestSupport {

    /** Taps the digits on the screen's PwdInputMethodView, as a user does. */
    static void keypad(Activity activity, String digits) {
        ViewGroup pad = (ViewGroup) activity.findViewById(R.id.inputMethodView);
        for (char c : digits.toCharArray()) keyOf(pad, String.valueOf(c)).performClick();
    }

    private static View keyOf(ViewGroup group, String key) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof TextView && key.equals(((TextView) v).getText().toString())) return v;
            if (v instanceof ViewGroup) {
                View found = keyOf((ViewGroup) v, key);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Starts the screen the activity started next, checking that it is the expected one. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = nextStarted(from);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        if (holder == null) fail("no row " + position);
        return holder.itemView;
    }

    static Object user(int id, String column) {
        return server.db.first("users", "id", id).get(column);
    }
}
