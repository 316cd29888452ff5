/*
 * Binds PaySettingActivity's back view, title view and password-free payment row to their layout
 * ids, sending clicks on the back view and the row to the activity's onClick. unbind clears those
 * three fields.
 */
package com.welbelio.linlilinwai.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;

public class PaySettingActivity$$ViewBinder<T extends PaySettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
    // llUnPwdPay is both a field and a click target, so its description names both in the
    // missing-view error.
    view = finder.findRequiredView(source, R.id.llUnPwdPay, "field 'llUnPwdPay' and method 'onClick'");
    target.llUnPwdPay = finder.castView(view, R.id.llUnPwdPay, "field 'llUnPwdPay'");
    // The listener is debounced, so a quick double tap opens the next screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvBack = null;
    target.tvCenter = null;
    target.llUnPwdPay = null;
  }
}
