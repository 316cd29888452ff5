/*
 * Attaches HouseEstateActivity's back button, title and RecyclerView fields to their layout views.
 * It forwards back-button taps, with the clicked view, to onViewClicked(View), and clears the
 * fields on unbind.
 */
package com.welbelio.linlilinwai.ui.houseservice;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;

public class HouseEstateActivity$$ViewBinder<T extends com.welbelio.linlilinwai.ui.houseservice.HouseEstateActivity>
        implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with this description if the layout has no tv_back view.
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // The clicked view is passed on because onViewClicked switches on its id.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.tvBack = null;
    target.tvCenter = null;
    target.recyclerView = null;
  }
}
