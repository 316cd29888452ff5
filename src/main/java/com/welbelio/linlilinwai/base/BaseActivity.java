/*
 * Bound views exist from initView onward and must not be used after onDestroy, which unbinds them.
 * The wait dialog is created on first use and then reused, and a request to show it while the
 * screen is finishing is dropped.
 */
package com.welbelio.linlilinwai.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Base of every screen: sets the layout from getLayoutId, binds the views, then runs initView and
 * initData. Offers the shared wait dialog.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Points at this activity, for use as a Context inside anonymous callbacks where this means
     * the callback.
     */
    protected BaseActivity ctx;
    private ProgressDialog waitDialog;

    public abstract int getLayoutId();

    public abstract void initView(Bundle savedInstanceState);

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initView(savedInstanceState);
        initData();
    }

    public void showWaitDialog() {
        // Skipped while the activity finishes, because its window may already be going away.
        if (isFinishing()) return;
        if (waitDialog == null) {
            waitDialog = new ProgressDialog(this);
            waitDialog.setMessage("加载中...");
            // Only outside taps are blocked; the back key can still cancel the dialog.
            waitDialog.setCanceledOnTouchOutside(false);
        }
        waitDialog.show();
    }

    public void dismissDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the activity goes, so the dialog window does not outlive it.
        dismissDialog();
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
