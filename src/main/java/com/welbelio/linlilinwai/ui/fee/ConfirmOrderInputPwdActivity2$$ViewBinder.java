/*
 * Connects the six annotated view fields of the payment-password screen to views found in the
 * given source by ID, and releases them again. Each lookup is required, so a missing ID makes
 * binding fail instead of leaving a null field. Only the delete view gets a click listener, and
 * unbind clears every field so the screen no longer holds its views.
 */
package com.welbelio.linlilinwai.ui.fee;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.view.PayPwdView;
import com.welbelio.linlilinwai.view.PwdInputMethodView;

public class ConfirmOrderInputPwdActivity2$$ViewBinder<T extends ConfirmOrderInputPwdActivity2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.delete, "field 'delete' and method 'onClick'");
    target.delete = finder.castView(view, R.id.delete, "field 'delete'");
    // A debouncing listener ignores a click that comes too soon after the last one, so a double
    // tap on delete reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.money = finder.castView(finder.findRequiredView(source, R.id.money, "field 'money'"), R.id.money, "field 'money'");
    target.bank = finder.castView(finder.findRequiredView(source, R.id.bank, "field 'bank'"), R.id.bank, "field 'bank'");
    target.rlChooseType = finder.castView(finder.findRequiredView(source, R.id.rlChooseType, "field 'rlChooseType'"), R.id.rlChooseType, "field 'rlChooseType'");
    target.payPwdView = finder.castView(finder.findRequiredView(source, R.id.payPwdView, "field 'payPwdView'"), R.id.payPwdView, "field 'payPwdView'");
    target.inputMethodView = finder.castView(finder.findRequiredView(source, R.id.inputMethodView, "field 'inputMethodView'"), R.id.inputMethodView, "field 'inputMethodView'");
  }

  @Override
  public void unbind(T target) {
    target.delete = null;
    target.money = null;
    target.bank = null;
    target.rlChooseType = null;
    target.payPwdView = null;
    target.inputMethodView = null;
  }
}
