/*
 * Callback for a load-more request, handed the view that triggered it.
 */
package com.welbelio.linlilinwai.view.refresh;

import android.view.View;

public interface OnLoadMoreListener {
    void onLoadMore(View loadMoreView);
}
