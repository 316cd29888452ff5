/*
 * Connects UnionPayFragment to its layout. bind looks up three required views from the source,
 * casts each into the matching field on the target, and forwards debounced clicks on the done row
 * to target.onClick. unbind clears the same fields.
 */
package com.welbelio.linlilinwai.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;

public class UnionPayFragment$$ViewBinder<T extends UnionPayFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.countdownProgress, "field 'countdownProgress'");
    target.countdownProgress = finder.castView(view, R.id.countdownProgress, "field 'countdownProgress'");
    view = finder.findRequiredView(source, R.id.llDone, "field 'llDone' and method 'onClick'");
    target.llDone = finder.castView(view, R.id.llDone, "field 'llDone'");
    // Only llDone gets a click listener. The debouncing wrapper drops rapid repeat taps before
    // they reach onClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.llCountDownTime, "field 'llCountDownTime'");
    target.llCountDownTime = finder.castView(view, R.id.llCountDownTime, "field 'llCountDownTime'");
  }

  /**
   * Nulls every field that bind set, so code in the fragment that runs after this must null-check
   * these views.
   */
  @Override public void unbind(T target) {
    target.countdownProgress = null;
    target.llDone = null;
    target.llCountDownTime = null;
  }
}
