/*
 * Connects CommonSearchActivity to its layout. bind fills five view fields from the source by id.
 * The back icon and the cancel text both get debounced listeners that call target.onClick, which
 * tells them apart by id. unbind nulls all five fields.
 */
package com.welbelio.linlilinwai.ui.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;

public class CommonSearchActivity$$ViewBinder<T extends CommonSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etSearch = finder.castView(finder.findRequiredView(source, R.id.etSearch, "field 'etSearch'"), R.id.etSearch, "field 'etSearch'");
    // view is reused for the second clickable view. The back view already has its listener, so
    // reassigning the variable loses nothing.
    view = finder.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = finder.castView(view, R.id.tvCancel, "field 'tvCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvNoData = finder.castView(finder.findRequiredView(source, R.id.tvNoData, "field 'tvNoData'"), R.id.tvNoData, "field 'tvNoData'");
    target.listView = finder.castView(finder.findRequiredView(source, R.id.listView, "field 'listView'"), R.id.listView, "field 'listView'");
  }

  /**
   * This must clear every field that bind set, so a field added to bind needs a matching null
   * here.
   */
  @Override
  public void unbind(T target) {
    target.ivBack = null;
    target.etSearch = null;
    target.tvCancel = null;
    target.tvNoData = null;
    target.listView = null;
  }
}
