/*
 * Binds the convenience-service screen's grid, back button and title to the activity's fields by
 * view id, and sends back-button clicks to its onClick. unbind clears the same fields.
 */
package com.welbelio.linlilinwai.ui.home;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;

public class HomeConvenientServiceActivity$$ViewBinder<T extends HomeConvenientServiceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error naming the quoted field if the id is missing from the
    // inflated layout, so the layout must hold gv, tv_back and tv_center.
    view = finder.findRequiredView(source, R.id.gv, "field 'gv'");
    target.gv = finder.castView(view, R.id.gv, "field 'gv'");
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    // DebouncingOnClickListener filters out a rapid repeat click, so a quick double tap on back
    // reaches onClick only once.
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
   * Sets each bound field to null so the activity no longer holds references to its views after
   * unbinding.
   */
  @Override
  public void unbind(T target) {
    target.gv = null;
    target.tvBack = null;
    target.tvCenter = null;
  }
}
