/*
 * Connects AdverAct to its layout. It stores the ivAdver view in the target and sends clicks on
 * ivAdver, tvNext and tv_back to the target's onClick. findRequiredView fails when an id is
 * missing from the layout. DebouncingOnClickListener ignores taps that come too close after one
 * just handled.
 */
package com.welbelio.linlilinwai.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;

public class AdverAct$$ViewBinder<T extends AdverAct> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ivAdver, "field 'ivAdver' and method 'onClick'");
        target.ivAdver = finder.castView(view, R.id.ivAdver, "field 'ivAdver'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tvNext, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field is cleared; the click listeners stay on the views.
        target.ivAdver = null;
    }
}
