/*
 * Binds the house-service screen's grid, back button and title to the activity's fields by view
 * id, and routes back-button clicks to its onClick. unbind clears those fields.
 */
package com.welbelio.linlilinwai.ui.home;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;

public class HomeLandManagerServiceActivity$$ViewBinder<T extends HomeLandManagerServiceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error naming the quoted field when the id is absent, so the
    // shared layout must supply gv, tv_back and tv_center.
    view = finder.findRequiredView(source, R.id.gv, "field 'gv'");
    target.gv = finder.castView(view, R.id.gv, "field 'gv'");
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    // The debouncing listener drops a click that follows another too quickly, so a fast double tap
    // on back calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
  }

  /**
   * Nulls each bound field so the activity stops holding its views once unbound.
   */
  @Override
  public void unbind(T target) {
    target.gv = null;
    target.tvBack = null;
    target.tvCenter = null;
  }
}
