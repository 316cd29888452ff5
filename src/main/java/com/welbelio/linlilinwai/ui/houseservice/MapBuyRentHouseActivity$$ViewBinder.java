/*
 * Binds the views of MapBuyRentHouseActivity using ButterKnife. bind looks up each required view
 * in the source by resource id, casts it where needed and stores it in the activity's
 * package-visible field. For the five clickable views it also installs a debouncing listener that
 * forwards to the activity's single onClick. unbind clears every field it set, so the activity
 * holds no view references after unbinding.
 */
package com.welbelio.linlilinwai.ui.houseservice;

import android.view.View;

import butterknife.ButterKnife;

import com.welbelio.linlilinwai.R;

public class MapBuyRentHouseActivity$$ViewBinder<T extends MapBuyRentHouseActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: if an id is missing from the inflated layout, the Finder fails with
   * an error that includes the quoted description. The activity's layout must therefore contain
   * all twelve ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topLeft, "field 'topLeft' and method 'onClick'");
    target.topLeft = finder.castView(view, R.id.topLeft, "field 'topLeft'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession. A fast double tap on
    // the back arrow or a tab therefore reaches target.onClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ivSelect, "field 'ivSelect' and method 'onClick'");
    target.ivSelect = finder.castView(view, R.id.ivSelect, "field 'ivSelect'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The drawer and its content frame get no listener here. The activity opens and closes the
    // drawer itself from onClick and onBackPressed.
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.drawer_content, "field 'drawer_content'");
    target.drawer_content = finder.castView(view, R.id.drawer_content, "field 'drawer_content'");
    view = finder.findRequiredView(source, R.id.lineOne, "field 'lineOne'");
    // No cast is needed because lineOne and lineTwo are declared as plain View.
    target.lineOne = view;
    view = finder.findRequiredView(source, R.id.lineTwo, "field 'lineTwo'");
    target.lineTwo = view;
    view = finder.findRequiredView(source, R.id.rlMap, "field 'rlMap' and method 'onClick'");
    target.rlMap = finder.castView(view, R.id.rlMap, "field 'rlMap'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rlList, "field 'rlList' and method 'onClick'");
    target.rlList = finder.castView(view, R.id.rlList, "field 'rlList'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.realContent, "field 'realContent'");
    target.realContent = finder.castView(view, R.id.realContent, "field 'realContent'");
    view = finder.findRequiredView(source, R.id.search, "field 'search'");
    target.search = finder.castView(view, R.id.search, "field 'search'");
    view = finder.findRequiredView(source, R.id.ivClear, "field 'ivClear' and method 'onClick'");
    target.ivClear = finder.castView(view, R.id.ivClear, "field 'ivClear'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.llSearch, "field 'llSearch'");
    target.llSearch = finder.castView(view, R.id.llSearch, "field 'llSearch'");
  }

  /**
   * Only the field references are cleared. The click listeners stay on the views and still point
   * at the target until those views are discarded.
   */
  @Override public void unbind(T target) {
    target.topLeft = null;
    target.ivSelect = null;
    target.drawerLayout = null;
    target.drawer_content = null;
    target.lineOne = null;
    target.lineTwo = null;
    target.rlMap = null;
    target.rlList = null;
    target.realContent = null;
    target.search = null;
    target.ivClear = null;
    target.llSearch = null;
  }
}
