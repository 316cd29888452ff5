/*
 * Binds the settings screen's views into the target activity. For each required id it looks the
 * view up through the finder and casts it into the matching field. Five of the six views, all
 * except the title text, also get a debouncing listener that forwards the click to the target's
 * onClick. unbind nulls the same six fields.
 */
package com.welbelio.linlilinwai.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;

public class SystemSettingActivity$$ViewBinder<T extends SystemSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each clickable id, so the cast field and the listener both land on
    // the same view instance.
    View view;
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    // DebouncingOnClickListener suppresses repeat clicks that arrive in quick succession, so a
    // fast double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title view has no click handler, so it is looked up and cast inline without keeping the
    // view in the local.
    target.tvCenter = finder.castView(finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'"), R.id.tv_center, "field 'tvCenter'");
    view = finder.findRequiredView(source, R.id.ll_about_uib, "field 'aboutUib' and method 'onClick'");
    target.aboutUib = finder.castView(view, R.id.ll_about_uib, "field 'aboutUib'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llPaySetting, "field 'llPaySetting' and method 'onClick'");
    target.llPaySetting = finder.castView(view, R.id.llPaySetting, "field 'llPaySetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llForgetPayPwd, "field 'llForgetPayPwd' and method 'onClick'");
    target.llForgetPayPwd = finder.castView(view, R.id.llForgetPayPwd, "field 'llForgetPayPwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.quite, "field 'quite' and method 'onClick'");
    target.quite = finder.castView(view, R.id.quite, "field 'quite'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the listeners set in bind remain attached to the views
    // themselves.
    target.tvBack = null;
    target.tvCenter = null;
    target.aboutUib = null;
    target.llPaySetting = null;
    target.llForgetPayPwd = null;
    target.quite = null;
  }
}
