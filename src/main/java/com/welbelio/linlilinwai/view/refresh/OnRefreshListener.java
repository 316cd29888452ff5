/*
 * Callback with no arguments, run when a refresh is asked for.
 */
package com.welbelio.linlilinwai.view.refresh;

public interface OnRefreshListener {
    void onRefresh();
}
