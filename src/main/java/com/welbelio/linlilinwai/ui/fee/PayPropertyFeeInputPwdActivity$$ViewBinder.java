/*
 * Looks up each view that PayPropertyFeeInputPwdActivity needs by resource id and assigns it to
 * the matching field. It also attaches click handling to the delete and rlChooseType views. bind
 * must run before the activity touches those fields, and unbind reverses the assignments. The
 * Finder abstracts where views are looked up, so the same code works with whatever source object
 * it is given.
 */
package com.welbelio.linlilinwai.ui.fee;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class PayPropertyFeeInputPwdActivity$$ViewBinder<T extends com.welbelio.linlilinwai.ui.fee.PayPropertyFeeInputPwdActivity> implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // findRequiredView fails with the given description string when the id is absent from
        // source, so a layout without one of these ids stops binding.
        view = finder.findRequiredView(source, com.welbelio.linlilinwai.R.id.delete, "field 'delete' and method 'onClick'");
        target.delete = finder.castView(view, com.welbelio.linlilinwai.R.id.delete, "field 'delete'");
        // DebouncingOnClickListener drops rapid repeat clicks; both listeners forward to the
        // single target.onClick, which tells the two views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0) {

                target.onClick(
                    p0
                );
            }
        });

        view = finder.findRequiredView(source, com.welbelio.linlilinwai.R.id.money, "field 'money'");
        target.money = finder.castView(view, com.welbelio.linlilinwai.R.id.money, "field 'money'");

        view = finder.findRequiredView(source, com.welbelio.linlilinwai.R.id.bank, "field 'bank'");
        target.bank = finder.castView(view, com.welbelio.linlilinwai.R.id.bank, "field 'bank'");

        view = finder.findRequiredView(source, com.welbelio.linlilinwai.R.id.rlChooseType, "field 'rlChooseType' and method 'onClick'");
        target.rlChooseType = finder.castView(view, com.welbelio.linlilinwai.R.id.rlChooseType, "field 'rlChooseType'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0) {

                target.onClick(
                    p0
                );
            }
        });

        view = finder.findRequiredView(source, com.welbelio.linlilinwai.R.id.payPwdView, "field 'payPwdView'");
        target.payPwdView = finder.castView(view, com.welbelio.linlilinwai.R.id.payPwdView, "field 'payPwdView'");

        view = finder.findRequiredView(source, com.welbelio.linlilinwai.R.id.parent, "field 'parent'");
        target.parent = finder.castView(view, com.welbelio.linlilinwai.R.id.parent, "field 'parent'");

        view = finder.findRequiredView(source, com.welbelio.linlilinwai.R.id.inputMethodView, "field 'inputMethodView'");
        target.inputMethodView = finder.castView(view, com.welbelio.linlilinwai.R.id.inputMethodView, "field 'inputMethodView'");
    }

    /**
     * Nulls every field set in bind, so the activity no longer holds these views; the activity
     * calls this through ButterKnife.unbind in onDestroy.
     */
    @Override public void unbind(T target) {
        target.delete = null;
        target.money = null;
        target.bank = null;
        target.rlChooseType = null;
        target.payPwdView = null;
        target.parent = null;
        target.inputMethodView = null;
    }
}
