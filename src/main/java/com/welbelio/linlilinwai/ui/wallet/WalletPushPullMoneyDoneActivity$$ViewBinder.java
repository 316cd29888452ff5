/*
 * Looks up the done screen's six view fields by id in the given source, casts each to its declared
 * type and stores it on the target, then sends taps on the back and done views to the target's
 * onClick; unbind nulls the same six fields.
 */
package com.welbelio.linlilinwai.ui.wallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;

public class WalletPushPullMoneyDoneActivity$$ViewBinder<T extends WalletPushPullMoneyDoneActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws with the quoted description when the id is absent from the
        // layout, so a renamed or removed view fails at bind time rather than as a null later on.
        view = (View) finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
        target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
        view = (View) finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
        target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
        // The debouncing listener ignores a second tap that arrives before the first one's
        // dispatch is done, so a quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tvDone, "field 'tvDone'");
        target.tvDone = finder.castView(view, R.id.tvDone, "field 'tvDone'");
        view = (View) finder.findRequiredView(source, R.id.done, "field 'done' and method 'onClick'");
        target.done = finder.castView(view, R.id.done, "field 'done'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.bankName, "field 'bankName'");
        target.bankName = finder.castView(view, R.id.bankName, "field 'bankName'");
        view = (View) finder.findRequiredView(source, R.id.money, "field 'money'");
        target.money = finder.castView(view, R.id.money, "field 'money'");
    }

    @Override
    public void unbind(T target) {
        target.tvCenter = null;
        target.tvBack = null;
        target.tvDone = null;
        target.done = null;
        target.bankName = null;
        target.money = null;
    }
}
