/*
 * Binds the repair/suggestion activity's eight view fields from its layout by resource id. It
 * sends taps on the back and submit views to the activity's single onClick. bind must run before
 * the activity reads any of these fields, and unbind clears the same eight fields.
 */
package com.welbelio.linlilinwai.ui.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Generic over T so the binder also accepts subclasses of the activity; it assigns the
 * package-visible fields directly.
 */
public class RepairServerActivity$$ViewBinder<T extends com.welbelio.linlilinwai.ui.home.RepairServerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each findRequiredView throws if the id is absent,
    // using the description string in the message.
    View view;
    view = finder.findRequiredView(source, com.welbelio.linlilinwai.R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = finder.castView(view, com.welbelio.linlilinwai.R.id.tv_back, "field 'tvBack'");
    // The debouncing listener ignores taps that arrive before the previous one is handled, so a
    // quick double tap on submit does not start two uploads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, com.welbelio.linlilinwai.R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.castView(view, com.welbelio.linlilinwai.R.id.tv_center, "field 'tvCenter'");
    view = finder.findRequiredView(source, com.welbelio.linlilinwai.R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
    target.tvSubmit = finder.castView(view, com.welbelio.linlilinwai.R.id.tv_submit, "field 'tvSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, com.welbelio.linlilinwai.R.id.gv_nine_image, "field 'gvNineImage'");
    target.gvNineImage = finder.castView(view, com.welbelio.linlilinwai.R.id.gv_nine_image, "field 'gvNineImage'");
    view = finder.findRequiredView(source, com.welbelio.linlilinwai.R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, com.welbelio.linlilinwai.R.id.et_content, "field 'etContent'");
    // The spinner id is bound to materialSpinner, and castView checks it is a MaterialSpinner.
    view = finder.findRequiredView(source, com.welbelio.linlilinwai.R.id.spinner, "field 'materialSpinner'");
    target.materialSpinner = finder.castView(view, com.welbelio.linlilinwai.R.id.spinner, "field 'materialSpinner'");
    view = finder.findRequiredView(source, com.welbelio.linlilinwai.R.id.et_advice, "field 'et_advice'");
    target.et_advice = finder.castView(view, com.welbelio.linlilinwai.R.id.et_advice, "field 'et_advice'");
    view = finder.findRequiredView(source, com.welbelio.linlilinwai.R.id.llRepair, "field 'llRepair'");
    target.llRepair = finder.castView(view, com.welbelio.linlilinwai.R.id.llRepair, "field 'llRepair'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are dropped; the click listeners set in bind stay attached to the
    // views.
    target.tvBack = null;
    target.tvCenter = null;
    target.tvSubmit = null;
    target.gvNineImage = null;
    target.etContent = null;
    target.materialSpinner = null;
    target.et_advice = null;
    target.llRepair = null;
  }
}
