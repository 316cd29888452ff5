/*
 * Binds and unbinds the four views that MyPersonalFragment marks with @Bind. bind looks each view
 * up by id in the source, casts it and stores it in the matching field of the target, and unbind
 * sets those same fields back to null.
 */
package com.welbelio.linlilinwai.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelio.linlilinwai.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class MyPersonalFragment$$ViewBinder<T extends MyPersonalFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView is given the field description so that a layout missing one of these ids
   * fails with a message naming the field. Binding stops at that view.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_center, "field 'center'");
    target.center = finder.castView(view, R.id.tv_center, "field 'center'");
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    view = finder.findRequiredView(source, R.id.ptrFrameLayout, "field 'ptrFrameLayout'");
    target.ptrFrameLayout = finder.castView(view, R.id.ptrFrameLayout, "field 'ptrFrameLayout'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
  }

  /**
   * Clearing the fields is what lets the fragment's network callbacks detect a torn-down view by
   * checking ptrFrameLayout against null.
   */
  @Override
  public void unbind(T target) {
    target.center = null;
    target.tvBack = null;
    target.ptrFrameLayout = null;
    target.listView = null;
  }
}
