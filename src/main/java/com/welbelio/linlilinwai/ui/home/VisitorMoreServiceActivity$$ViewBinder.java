/*
 * Binds the three views the activity needs to its fields and makes the back button call the
 * activity's onClick. ButterKnife runs bind when the activity is set up and unbind when it is
 * released. Each findRequiredView fails with the quoted description if the layout lacks that id.
 */
package com.welbelio.linlilinwai.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.view.refresh.CommonRecyclerView;

public class VisitorMoreServiceActivity$$ViewBinder<T extends VisitorMoreServiceActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = (CommonRecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
        target.tvBack = (ImageView) finder.castView(view, R.id.tv_back, "field 'tvBack'");
        // The debouncing listener drops a second tap that arrives too soon after the first, so
        // finish is not triggered twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
        target.tvCenter = (TextView) finder.castView(view, R.id.tv_center, "field 'tvCenter'");
    }

    @Override
    public void unbind(T target) {
        target.recyclerView = null;
        target.tvBack = null;
        target.tvCenter = null;
    }
}
