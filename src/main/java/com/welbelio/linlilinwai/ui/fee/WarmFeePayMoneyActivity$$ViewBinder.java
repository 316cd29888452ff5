/*
 * Binds the fee screen's views into a WarmFeePayMoneyActivity's fields and wires the back view and
 * both tab labels to the activity's single onClick, then clears the fields again in unbind. bind
 * must run after the layout is inflated, because findRequiredView looks up each id in source, and
 * each description string names the field and method that needed it if the id is missing.
 */
package com.welbelio.linlilinwai.ui.fee;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;

public class WarmFeePayMoneyActivity$$ViewBinder<T extends com.welbelio.linlilinwai.ui.fee.WarmFeePayMoneyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same view object is both cast into the field and given the click listener, so the field
    // and the listener refer to one widget.
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    // A debounced listener forwards a burst of rapid taps once; all three listeners call the same
    // onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCenter = finder.castView(finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'"), R.id.tv_center, "field 'tvCenter'");
    view = finder.findRequiredView(source, R.id.no_pay, "field 'no_pay' and method 'onClick'");
    target.no_pay = finder.castView(view, R.id.no_pay, "field 'no_pay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.had_pay, "field 'had_pay' and method 'onClick'");
    target.had_pay = finder.castView(view, R.id.had_pay, "field 'had_pay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlTabLine = finder.castView(finder.findRequiredView(source, R.id.rl_tab_line, "field 'rlTabLine'"), R.id.rl_tab_line, "field 'rlTabLine'");
    target.viewPager = finder.castView(finder.findRequiredView(source, R.id.vp, "field 'viewPager'"), R.id.vp, "field 'viewPager'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to the views; the click listeners set in
    // bind stay attached to the views themselves.
    target.tvBack = null;
    target.tvCenter = null;
    target.no_pay = null;
    target.had_pay = null;
    target.rlTabLine = null;
    target.viewPager = null;
  }
}
