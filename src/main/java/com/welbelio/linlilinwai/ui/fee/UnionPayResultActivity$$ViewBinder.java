/*
 * Binds UnionPayResultActivity's back button, title and fragment container from its layout, and
 * sends debounced back-button clicks to the activity's onClick. A missing id makes
 * findRequiredView fail during bind, and unbind nulls the three fields afterwards.
 */
package com.welbelio.linlilinwai.ui.fee;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;

public class UnionPayResultActivity$$ViewBinder<T extends UnionPayResultActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
        target.tvBack = (ImageView) finder.castView(view, R.id.tv_back, "field 'tvBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvCenter = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'"), R.id.tv_center, "field 'tvCenter'");
        // This is the FrameLayout whose id the activity passes to replace when it places its
        // result fragment.
        target.container = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.container, "field 'container'"), R.id.container, "field 'container'");
    }

    @Override
    public void unbind(T target) {
        target.tvBack = null;
        target.tvCenter = null;
        target.container = null;
    }
}
