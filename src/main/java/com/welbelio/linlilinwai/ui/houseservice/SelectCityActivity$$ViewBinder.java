/*
 * Connects SelectCityActivity's back button, title and list to its fields. bind finds each
 * required view by id and casts it into the target field. Only the back view gets a debouncing
 * listener, which calls onViewClicked with that view. unbind clears the three fields again.
 */
package com.welbelio.linlilinwai.ui.houseservice;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;

public class SelectCityActivity$$ViewBinder<T extends com.welbelio.linlilinwai.ui.houseservice.SelectCityActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields that bind assigned, so the target keeps no view references
    // afterwards.
    target.tvBack = null;
    target.tvCenter = null;
    target.recyclerView = null;
  }
}
