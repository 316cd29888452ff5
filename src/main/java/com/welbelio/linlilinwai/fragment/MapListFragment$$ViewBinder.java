/*
 * Binds the fragment's recycler view and empty-state text view from the inflated layout, and sets
 * both references back to null on unbind.
 */
package com.welbelio.linlilinwai.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.view.refresh.CommonRecyclerView;

public class MapListFragment$$ViewBinder<T extends MapListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails when the id is missing, so the layout must contain both ids; the
    // quoted field name labels that failure.
    target.recyclerView = (CommonRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field \'recyclerView\'"), R.id.recyclerView, "field \'recyclerView\'");
    target.tvEmpty = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvEmpty, "field \'tvEmpty\'"), R.id.tvEmpty, "field \'tvEmpty\'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.tvEmpty = null;
  }
}
