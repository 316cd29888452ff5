package com.welbelio.linlilinwai.market;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbelio.linlilinwai.AppTestSupport;
import com.welbelio.linlilinwai.view.refresh.CommonRecyclerView;

import java.lang.reflect.Field;

import q.rorbin.badgeview.QBadgeView;

import static org.junit.Assert.fail;

/** Helpers of the market tests: fragments of a screen and rows of a list. */
abstract class MarketSupport extends AppTestSupport {
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return (T) f;
        }
        fail("no " + cls.getSimpleName());
        return null;
    }

    /** Row i of the list after a measure and layout (the list then binds its rows). */
    static View row(RecyclerView list, int i) {
        layout(list, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
        if (holder == null) fail("no row " + i);
        return holder.itemView;
    }

    /** Clicks the view under root that shows the text (a dialog's button). */
    static boolean press(View v, String key) {
        if (v instanceof TextView && key.equals(((TextView) v).getText().toString())) return v.performClick();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (press(((ViewGroup) v).getChildAt(i), key)) return true;
            }
        }
        return false;
    }

    /** The number the market's cart badge shows (-1: no badge under the view). */
    static int badge(View view) {
        if (view instanceof QBadgeView) {
            try {
                Field number = QBadgeView.class.getDeclaredField("number");
                number.setAccessible(true);
                return number.getInt(view);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            int n = badge(((ViewGroup) view).getChildAt(i));
            if (n >= 0) return n;
        }
        return -1;
    }

    static int items(RecyclerView list) {
        if (list.getAdapter() == null) return 0;
        return list.getAdapter().getItemCount() - (list instanceof CommonRecyclerView ? 1 : 0);
    }
}
