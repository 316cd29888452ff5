/*
 * Finds the QR image, address text, change link and lock area by id and stores them in the
 * activity's fields. The change link and the lock area also get click listeners that forward to
 * the activity's single onClick, which tells them apart by view id. The debouncing listener
 * ignores further clicks until the main thread re-enables it, so a quick double tap fires once.
 * unbind clears all four fields.
 */
package com.welbelio.linlilinwai.ui.doorguard;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;

public class DoorStarOperateActivity$$ViewBinder<T extends com.welbelio.linlilinwai.ui.doorguard.DoorStarOperateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivQCode, "field 'ivQCode'");
    target.ivQCode = finder.<ImageView>castView(view, R.id.ivQCode, "field 'ivQCode'");
    view = finder.findRequiredView(source, R.id.tvBlock, "field 'tvBlock'");
    target.tvBlock = finder.<TextView>castView(view, R.id.tvBlock, "field 'tvBlock'");
    // The description names both the field and the method, so a missing view reports both
    // bindings.
    view = finder.findRequiredView(source, R.id.tvChange, "field 'tvChange' and method 'onClick'");
    target.tvChange = finder.<TextView>castView(view, R.id.tvChange, "field 'tvChange'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rlLockOpen, "field 'rlLockOpen' and method 'onClick'");
    target.rlLockOpen = finder.<RelativeLayout>castView(view, R.id.rlLockOpen, "field 'rlLockOpen'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.ivQCode = null;
    target.tvBlock = null;
    target.tvChange = null;
    target.rlLockOpen = null;
  }
}
