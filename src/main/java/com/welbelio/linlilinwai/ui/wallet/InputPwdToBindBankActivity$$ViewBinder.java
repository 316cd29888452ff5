/*
 * Binds the bank-binding password screen's title, back view, password pad and keypad into the
 * activity, and sends back clicks to its onClick through a debouncing listener.
 */
package com.welbelio.linlilinwai.ui.wallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.view.PayPwdView;
import com.welbelio.linlilinwai.view.PwdInputMethodView;

public class InputPwdToBindBankActivity$$ViewBinder<T extends InputPwdToBindBankActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required: a missing id or a type mismatch makes the finder fail, and the quoted
   * text names the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.payPwdView, "field 'payPwdView'");
    target.payPwdView = finder.castView(view, R.id.payPwdView, "field 'payPwdView'");
    view = finder.findRequiredView(source, R.id.inputMethodView, "field 'inputMethodView'");
    target.inputMethodView = finder.castView(view, R.id.inputMethodView, "field 'inputMethodView'");
  }

  /**
   * Clears the four bound fields so the activity keeps no view references once unbound.
   */
  @Override public void unbind(T target) {
    target.tvCenter = null;
    target.tvBack = null;
    target.payPwdView = null;
    target.inputMethodView = null;
  }
}
