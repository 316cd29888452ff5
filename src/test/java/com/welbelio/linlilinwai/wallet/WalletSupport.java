/*
 * Gives wallet tests two lookups: a laid-out list row by adapter position, and a user's column
 * from the server database.
 */
package com.welbelio.linlilinwai.wallet;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welbelio.linlilinwai.AppTestSupport;

import static org.junit.Assert.fail;

/** Wallet tests: rows of a list, a user's columns on the server. */
abstract class WalletSupport extends AppTestSupport {

    /**
     * Lays the list out 1920 high first, since view holders exist only for laid-out rows, and
     * fails the test for a position with no holder.
     */
    static View row(RecyclerView rv, int position) {
        layout(rv, 1920);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        if (holder == null) fail("no row " + position);
        return holder.itemView;
    }

    static Object user(int id, String column) {
        return server.db.first("users", "id", id).get(column);
    }
}
