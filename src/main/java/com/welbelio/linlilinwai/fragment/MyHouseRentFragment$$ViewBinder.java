/*
 * ButterKnife binder for MyHouseRentFragment. bind finds the required recyclerView and tvEmpty
 * views and assigns them to the fragment's fields, with castView returning each view as the type
 * of the field it is assigned to. unbind clears both fields, so later network callbacks see a null
 * recyclerView.
 */
package com.welbelio.linlilinwai.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.view.refresh.CommonRecyclerView;

/** Binds MyHouseRentFragment's list and empty text (MyHouseSellFragment uses it as its superclass's). */
public class MyHouseRentFragment$$ViewBinder<T extends MyHouseRentFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tvEmpty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tvEmpty, "field 'tvEmpty'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.tvEmpty = null;
  }
}
