/*
 * Connects the notice list screen's fields to its inflated layout. bind looks up the back button,
 * title text and notice list by id and casts each into the matching field, then routes back-button
 * clicks through a debouncing listener to the screen's onClick; unbind clears the same three
 * fields.
 */
package com.welbelio.linlilinwai.ui.manager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.view.refresh.CommonRecyclerView;

public class HomePublishActivity$$ViewBinder<T extends HomePublishActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // This one view both fills tvBack and receives the click listener, so it is looked up once
        // and reused; a required lookup fails when the id is absent from the layout.
        view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
        target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.tvCenter = finder.castView(finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'"), R.id.tv_center, "field 'tvCenter'");
        target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.recyclerView_notice, "field 'recyclerView'"), R.id.recyclerView_notice, "field 'recyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.tvBack = null;
        target.tvCenter = null;
        target.recyclerView = null;
    }
}
