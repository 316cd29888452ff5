/*
 * Binds the four view fields of the device list screen by id, casting each to its declared type,
 * and routes taps on the back arrow and the more-dots icon to the target's onClick; unbind clears
 * all four fields.
 */
package com.welbelio.linlilinwai.ui.water;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;

public class AddXiaoAiDeviceActivity$$ViewBinder<T extends AddXiaoAiDeviceActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
        target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
        // The debouncing wrapper lets one tap through and drops repeats until that dispatch
        // completes, so onClick sees a single call per quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
        target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
        // recyclerView gets no listener here; its row taps are handled through the adapter the
        // activity sets up.
        view = (View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = (View) finder.findRequiredView(source, R.id.ivDotMore, "field 'ivDotMore' and method 'onClick'");
        target.ivDotMore = finder.castView(view, R.id.ivDotMore, "field 'ivDotMore'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    /**
     * Only the fields are nulled; the listeners set in bind stay on the views.
     */
    @Override
    public void unbind(T target) {
        target.tvBack = null;
        target.tvCenter = null;
        target.recyclerView = null;
        target.ivDotMore = null;
    }
}
