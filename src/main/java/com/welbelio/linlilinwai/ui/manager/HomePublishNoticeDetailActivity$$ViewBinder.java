/*
 * Connects the notice detail screen's back button and title text to their fields by id, sends
 * debounced back-button clicks to the screen's onClick, and clears both fields in unbind.
 */
package com.welbelio.linlilinwai.ui.manager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;

public class HomePublishNoticeDetailActivity$$ViewBinder<T extends HomePublishNoticeDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The same view fills tvBack and gets the click listener; a required lookup fails when the
        // id is missing from the layout.
        view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
        target.tvBack = (ImageView) finder.castView(view, R.id.tv_back, "field 'tvBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.tvCenter = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'"), R.id.tv_center, "field 'tvCenter'");
    }

    @Override
    public void unbind(T target) {
        target.tvBack = null;
        target.tvCenter = null;
    }
}
