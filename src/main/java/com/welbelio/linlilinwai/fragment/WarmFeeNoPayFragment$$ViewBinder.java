/*
 * Attaches the fragment's recyclerView field to the layout view with id recyclerView, and sets it
 * back to null on unbind. parseData treats that null as the signal to stop touching views, and a
 * missing view makes bind throw.
 */
package com.welbelio.linlilinwai.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.view.refresh.CommonRecyclerView;

public class WarmFeeNoPayFragment$$ViewBinder<T extends com.welbelio.linlilinwai.fragment.WarmFeeNoPayFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
