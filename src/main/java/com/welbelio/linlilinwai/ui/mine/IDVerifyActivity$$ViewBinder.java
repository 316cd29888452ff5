/*
 * Binding for IDVerifyActivity. bind looks up ten views by resource id from source through the
 * Finder and casts each into the matching activity field. It also attaches a click listener to six
 * of those views, and each listener forwards to target.onClick. unbind sets the same ten fields
 * back to null.
 */
package com.welbelio.linlilinwai.ui.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;

public class IDVerifyActivity$$ViewBinder<T extends com.welbelio.linlilinwai.ui.mine.IDVerifyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description string when the id is absent from the layout. A
    // missing or renamed view therefore fails at bind time, not on first use.
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    // DebouncingOnClickListener ignores further clicks until the first one has been handled, so a
    // fast double tap runs onClick once. The clicked view is passed on so onClick can switch on
    // its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Fields without a click handler are found and cast in one expression, so the shared view
    // variable is not reused for them.
    target.tvCenter = finder.castView(finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'"), R.id.tv_center, "field 'tvCenter'");
    view = finder.findRequiredView(source, R.id.tv_ID_type, "field 'tv_ID_type' and method 'onClick'");
    target.tv_ID_type = finder.castView(view, R.id.tv_ID_type, "field 'tv_ID_type'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tvBuilding, "field 'tvBuilding' and method 'onClick'");
    target.tvBuilding = finder.castView(view, R.id.tvBuilding, "field 'tvBuilding'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tvUnitNumber, "field 'tvUnitNumber' and method 'onClick'");
    target.tvUnitNumber = finder.castView(view, R.id.tvUnitNumber, "field 'tvUnitNumber'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tvDoorNumber, "field 'tvDoorNumber' and method 'onClick'");
    target.tvDoorNumber = finder.castView(view, R.id.tvDoorNumber, "field 'tvDoorNumber'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'onClick'");
    target.tv_submit = finder.castView(view, R.id.tv_submit, "field 'tv_submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etName = finder.castView(finder.findRequiredView(source, R.id.etName, "field 'etName'"), R.id.etName, "field 'etName'");
    target.etIDNumber = finder.castView(finder.findRequiredView(source, R.id.etIDNumber, "field 'etIDNumber'"), R.id.etIDNumber, "field 'etIDNumber'");
    target.tvBlockName = finder.castView(finder.findRequiredView(source, R.id.tvBlockName, "field 'tvBlockName'"), R.id.tvBlockName, "field 'tvBlockName'");
  }

  @Override
  public void unbind(T target) {
    target.tvBack = null;
    target.tvCenter = null;
    target.tv_ID_type = null;
    target.tvBuilding = null;
    target.tvUnitNumber = null;
    target.tvDoorNumber = null;
    target.tv_submit = null;
    target.etName = null;
    target.etIDNumber = null;
    target.tvBlockName = null;
  }
}
