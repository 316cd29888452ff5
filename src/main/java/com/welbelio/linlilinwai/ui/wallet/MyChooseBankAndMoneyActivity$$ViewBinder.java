/*
 * Binds eight views of the activity's layout into its fields by id and casts each one to the
 * field's type. Four of them (back, pullRule, rightArrow, next) also get a click listener that
 * forwards to the activity's single onClick, which tells them apart by view id. unbind nulls the
 * same eight fields.
 */
package com.welbelio.linlilinwai.ui.wallet;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;

public class MyChooseBankAndMoneyActivity$$ViewBinder<T extends com.welbelio.linlilinwai.ui.wallet.MyChooseBankAndMoneyActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // If the id is not in the layout, findRequiredView fails, and the description string names
        // the field in that error. A layout without any of these ids therefore cannot be bound at
        // all.
        view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
        target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
        view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
        target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
        // ButterKnife's debouncing listener drops clicks that arrive while an earlier one is still
        // being handled, so a fast double tap on back or next reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.bankName, "field 'bankName'");
        target.bankName = finder.castView(view, R.id.bankName, "field 'bankName'");
        view = finder.findRequiredView(source, R.id.pullRule, "field 'pullRule' and method 'onClick'");
        target.pullRule = finder.castView(view, R.id.pullRule, "field 'pullRule'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rightArrow, "field 'rightArrow' and method 'onClick'");
        target.rightArrow = finder.castView(view, R.id.rightArrow, "field 'rightArrow'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.money, "field 'money'");
        target.money = finder.castView(view, R.id.money, "field 'money'");
        // next gets the same forwarding listener; onClick reads the amount and starts the next
        // screen from it.
        view = finder.findRequiredView(source, R.id.next, "field 'next' and method 'onClick'");
        target.next = finder.castView(view, R.id.next, "field 'next'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.llBank, "field 'llBank'");
        target.llBank = finder.castView(view, R.id.llBank, "field 'llBank'");
    }

    /**
     * Clearing the fields drops the activity's view references. The click listeners set in bind
     * stay on the views themselves.
     */
    @Override
    public void unbind(T target) {
        target.tvCenter = null;
        target.tvBack = null;
        target.bankName = null;
        target.pullRule = null;
        target.rightArrow = null;
        target.money = null;
        target.next = null;
        target.llBank = null;
    }
}
