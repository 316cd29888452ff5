package com.welbelio.linlilinwai.fee;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welbelio.linlilinwai.AppTestSupport;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.ui.fee.ChoosePayStyleAct;
import com.welbelio.linlilinwai.ui.fee.ConfirmOrderInputPwdActivity2;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Steps the fee jobs share: rows of a list, the pay-password pad, the checkout's done dialog. */
abstract class FeeTestBase extends AppTestSupport {

    static View row(RecyclerView rv, int position) {
        layout(rv, 4000);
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

    /** The wallet path of the checkout: its pay-password pad, once the pad shows the wallet's balance. */
    static ConfirmOrderInputPwdActivity2 pad(ChoosePayStyleAct checkout) {
        click(checkout, R.id.ensurePay);
        waitFor(() -> shadowOf(checkout).peekNextStartedActivity() != null);
        ConfirmOrderInputPwdActivity2 pad = follow(checkout, ConfirmOrderInputPwdActivity2.class);
        waitFor(() -> text(pad, R.id.bank).startsWith("钱包(余额："));
        return pad;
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
