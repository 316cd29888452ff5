package com.welbelio.linlilinwai.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * The last row of a CommonRecyclerView. Status 0 normal, 1 loading, 2 error (tap to retry),
 * 3 no more data, 4 no data at all.
 */
public class LoadMoreFooterView extends TextView {

    public static final int NORMAL = 0;
    public static final int LOADING = 1;
    public static final int ERROR = 2;
    public static final int THE_END = 3;
    public static final int EMPTY = 4;

    private int status = NORMAL;
    private OnRetryListener onRetryListener;

    public interface OnRetryListener {
        void onRetry(LoadMoreFooterView view);
    }

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setTextColor(0xFF999999);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status == ERROR && onRetryListener != null) {
                    onRetryListener.onRetry(LoadMoreFooterView.this);
                }
            }
        });
        setStatus(NORMAL);
    }

    public void setOnRetryListener(OnRetryListener listener) {
        this.onRetryListener = listener;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
        switch (status) {
            case LOADING:
                setText("正在加载...");
                break;
            case ERROR:
                setText("加载失败，点击重试");
                break;
            case THE_END:
                setText("没有更多了");
                break;
            case EMPTY:
                setText("暂无数据");
                break;
            default:
                setText("");
                break;
        }
    }

    /** Load more may start only from the normal state. */
    public boolean canLoadMore() {
        return status == NORMAL;
    }
}
