/*
 * Connects RegisterActivity's annotated fields to the views in its layout and sends clicks to its
 * onClick. bind must run once the layout is in place, since every lookup goes through the finder
 * against source. unbind clears each field that bind set, so the two calls bracket the views'
 * lifetime.
 */
package com.welbelio.linlilinwai.ui.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;

public class RegisterActivity$$ViewBinder<T extends com.welbelio.linlilinwai.ui.login.RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each cast and listener below applies to the view
    // found just before it.
    View view;
    // findRequiredView raises an error carrying this description if the ID is absent, so a layout
    // missing any of these ten IDs fails here instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    // The debouncing listener drops a click that follows right after another, so a double tap
    // reaches onClick once; back, get-code and register all share target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onClick'");
    target.tvGetCode = finder.castView(view, R.id.tv_get_code, "field 'tvGetCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
    view = finder.findRequiredView(source, R.id.etPhone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.etPhone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.etPwd, "field 'etPwd'");
    target.etPwd = finder.castView(view, R.id.etPwd, "field 'etPwd'");
    view = finder.findRequiredView(source, R.id.etCode, "field 'etCode'");
    target.etCode = finder.castView(view, R.id.etCode, "field 'etCode'");
    view = finder.findRequiredView(source, R.id.tv_register, "field 'register' and method 'onClick'");
    target.register = finder.castView(view, R.id.tv_register, "field 'register'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_register, "field 'llRegister'");
    target.llRegister = finder.castView(view, R.id.ll_register, "field 'llRegister'");
    view = finder.findRequiredView(source, R.id.tvProtocol, "field 'tvProtocol'");
    target.tvProtocol = finder.castView(view, R.id.tvProtocol, "field 'tvProtocol'");
    view = finder.findRequiredView(source, R.id.llParent, "field 'llParent'");
    target.llParent = finder.castView(view, R.id.llParent, "field 'llParent'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields lets the views be released while target lives on; the listeners set in
    // bind stay on the views.
    target.tvBack = null;
    target.tvGetCode = null;
    target.tvCenter = null;
    target.etPhone = null;
    target.etPwd = null;
    target.etCode = null;
    target.register = null;
    target.llRegister = null;
    target.tvProtocol = null;
    target.llParent = null;
  }
}
