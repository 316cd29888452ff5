/*
 * Connects UnionQuickPayFragment to its layout. bind fills eight fields on the target with
 * required views, each looked up by id and cast to the field's type. The open button is the only
 * view that gets a listener: a debounced click handler that passes the view to target.onClick.
 * unbind sets all eight fields back to null. Any code that touches these views after that point
 * must check for null first.
 */
package com.welbelio.linlilinwai.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;

public class UnionQuickPayFragment$$ViewBinder<T extends UnionQuickPayFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cardNumberName, "field 'cardNumberName'");
    target.cardNumberName = finder.castView(view, R.id.cardNumberName, "field 'cardNumberName'");
    view = finder.findRequiredView(source, R.id.tvCardNumber, "field 'tvCardNumber'");
    target.tvCardNumber = finder.castView(view, R.id.tvCardNumber, "field 'tvCardNumber'");
    view = finder.findRequiredView(source, R.id.cardNumberPhone, "field 'cardNumberPhone'");
    target.cardNumberPhone = finder.castView(view, R.id.cardNumberPhone, "field 'cardNumberPhone'");
    view = finder.findRequiredView(source, R.id.etValidityYear, "field 'etValidityYear'");
    target.etValidityYear = finder.castView(view, R.id.etValidityYear, "field 'etValidityYear'");
    view = finder.findRequiredView(source, R.id.etValidityMonth, "field 'etValidityMonth'");
    target.etValidityMonth = finder.castView(view, R.id.etValidityMonth, "field 'etValidityMonth'");
    view = finder.findRequiredView(source, R.id.cardNumberCvn, "field 'cardNumberCvn'");
    target.cardNumberCvn = finder.castView(view, R.id.cardNumberCvn, "field 'cardNumberCvn'");
    // The message names both the field and the onClick method, since this view is needed for both.
    view = finder.findRequiredView(source, R.id.openQuickPay, "field 'openQuickPay' and method 'onClick'");
    target.openQuickPay = finder.castView(view, R.id.openQuickPay, "field 'openQuickPay'");
    // Debouncing drops rapid repeat taps, which helps keep a single activation request from being
    // sent twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.llCredit, "field 'llCredit'");
    target.llCredit = finder.castView(view, R.id.llCredit, "field 'llCredit'");
  }

  /**
   * Clears the same eight fields that bind set, in the same order.
   */
  @Override public void unbind(T target) {
    target.cardNumberName = null;
    target.tvCardNumber = null;
    target.cardNumberPhone = null;
    target.etValidityYear = null;
    target.etValidityMonth = null;
    target.cardNumberCvn = null;
    target.openQuickPay = null;
    target.llCredit = null;
  }
}
