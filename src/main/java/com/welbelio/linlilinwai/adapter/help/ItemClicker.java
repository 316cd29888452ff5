package com.welbelio.linlilinwai.adapter.help;

import android.view.View;

/** Callbacks from list adapters to their screen: a row tap, and a tap on a view inside a row. */
public interface ItemClicker {

    void myClick(View view, int position);

    void myViewPosition(int position, int viewId);

    void myViewPosition(View view, int position, int viewId);
}
