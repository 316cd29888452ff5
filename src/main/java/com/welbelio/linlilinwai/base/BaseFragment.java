/*
 * Runs the same start sequence as BaseActivity, but tied to the fragment's view rather than to the
 * fragment. Binding happens in onCreateView and unbinding in onDestroyView, so bound fields are
 * valid only while the view exists. All three init hooks run again each time the view is
 * recreated, for example when the fragment comes back from the back stack.
 */
package com.welbelio.linlilinwai.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Base of the fragments: inflates layoutId, binds the views, then runs initArgumentData,
 * initView and initData in that order. Offers the shared wait dialog.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Created lazily with the host activity as its context.
     */
    private ProgressDialog waitDialog;

    protected abstract int layoutId();

    protected abstract void initArgumentData(Bundle arguments);

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId(), container, false);
        ButterKnife.bind(this, view);
        // getArguments returns null for a fragment created without arguments, so implementations
        // must accept a null Bundle.
        initArgumentData(getArguments());
        initView(savedInstanceState);
        initData();
        return view;
    }

    public void showWaitDialog() {
        // Ignored when the fragment is detached or its host is finishing, since the dialog needs a
        // live activity.
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (waitDialog == null) {
            waitDialog = new ProgressDialog(getActivity());
            waitDialog.setMessage("加载中...");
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
    public void onDestroyView() {
        // Dismissed together with the view, so a dialog never stays up over a screen whose views
        // are unbound.
        dismissDialog();
        ButterKnife.unbind(this);
        super.onDestroyView();
    }
}
