/*
 * Binds the six views of the bank-card code screen onto the activity's fields and sends clicks on
 * the back icon, the get-code button and the done button to the activity's single onClick. Each
 * lookup uses findRequiredView, which fails if the id is absent from the inflated layout, so bind
 * must run after the layout exists. unbind nulls every bound field so the activity stops holding
 * views.
 */
package com.welbelio.linlilinwai.ui.wallet;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;

public class ConfirmAddBankActivity$$ViewBinder<T extends ConfirmAddBankActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.tvCenter = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'"), R.id.tv_center, "field 'tvCenter'");
        // The one local view variable is reused for each clickable lookup, so each listener
        // attaches to the view just found, before the variable is reassigned.
        View view = (View) finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
        target.tvBack = (ImageView) finder.castView(view, R.id.tv_back, "field 'tvBack'");
        // DebouncingOnClickListener ignores repeated clicks delivered in quick succession before
        // passing the view on to onClick, which tells the buttons apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.etCode = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.etCode, "field 'etCode'"), R.id.etCode, "field 'etCode'");
        view = (View) finder.findRequiredView(source, R.id.getCode, "field 'getCode' and method 'onClick'");
        target.getCode = (TextView) finder.castView(view, R.id.getCode, "field 'getCode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.done, "field 'done' and method 'onClick'");
        target.done = (TextView) finder.castView(view, R.id.done, "field 'done'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'"), R.id.tvTitle, "field 'tvTitle'");
    }

    @Override
    public void unbind(T target) {
        // Clears the same six fields that bind set.
        target.tvCenter = null;
        target.tvBack = null;
        target.etCode = null;
        target.getCode = null;
        target.done = null;
        target.tvTitle = null;
    }
}
