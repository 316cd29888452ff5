/*
 * Binds the view with id view_pager to the activity's viewPager field and clears it on unbind.
 * findRequiredView fails with the quoted field description if the layout lacks that id.
 */
package com.welbelio.linlilinwai.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.view.photoview.HackyViewPager;

public class ViewPagerImageViewActivity$$ViewBinder<T extends com.welbelio.linlilinwai.ui.ViewPagerImageViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.<HackyViewPager>castView(view, R.id.view_pager, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
  }
}
