/*
 * Wires AboutUIBProtocolActivity's views with ButterKnife. bind finds the back button, title and
 * version text in the source, stores them in the target's fields and sends back-button clicks to
 * the target's onClick. unbind clears the same three fields so the activity stops referring to
 * those views.
 */
package com.welbelio.linlilinwai.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;

public class AboutUIBProtocolActivity$$ViewBinder<T extends com.welbelio.linlilinwai.ui.mine.AboutUIBProtocolActivity> implements butterknife.ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field and method that the finder reports if tv_back
        // cannot be found or cast.
        view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
        target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
        target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");

        view = finder.findRequiredView(source, R.id.versionName, "field 'versionName'");
        target.versionName = finder.castView(view, R.id.versionName, "field 'versionName'");
    }

    @Override
    public void unbind(T target) {
        target.tvBack = null;
        target.tvCenter = null;
        target.versionName = null;
    }

}
