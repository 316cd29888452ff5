/*
 * Finds each required view of the password-free payment screen by id and stores it in the matching
 * field of the target activity. The back button and the limit row are each given a debouncing
 * listener that forwards to the activity's onClick, so repeated fast taps count as one. unbind
 * clears the same five fields so the activity stops holding view references.
 */
package com.welbelio.linlilinwai.ui.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;

public class PayWithoutPwdActivity$$ViewBinder<T extends PayWithoutPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the inflated
    // layout, so every id used here must exist in that layout.
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    target.tvCenter = finder.castView(finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'"), R.id.tv_center, "field 'tvCenter'");
    target.toggleButton = finder.castView(finder.findRequiredView(source, R.id.toggleButton, "field 'toggleButton'"), R.id.toggleButton, "field 'toggleButton'");
    view = finder.findRequiredView(source, R.id.llUnPwdPayLimit, "field 'llUnPwdPayLimit' and method 'onClick'");
    target.llUnPwdPayLimit = finder.castView(view, R.id.llUnPwdPayLimit, "field 'llUnPwdPayLimit'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    target.tvLimitMoney = finder.castView(finder.findRequiredView(source, R.id.tvLimitMoney, "field 'tvLimitMoney'"), R.id.tvLimitMoney, "field 'tvLimitMoney'");
  }

  /**
   * Only fields are cleared here, while the click listeners stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.tvBack = null;
    target.tvCenter = null;
    target.toggleButton = null;
    target.llUnPwdPayLimit = null;
    target.tvLimitMoney = null;
  }
}
