/*
 * Wires MyHelpEachOtherDetailActivity's eight view fields to the views with matching ids in its
 * layout, and routes clicks on the back view to the activity's onClick. bind must run after the
 * layout is inflated, because every lookup is required. unbind clears the fields so the activity
 * no longer holds the views.
 */
package com.welbelio.linlilinwai.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;

public class MyHelpEachOtherDetailActivity$$ViewBinder<T extends MyHelpEachOtherDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent and puts the description string in its message;
    // the same view then serves as both the field and the click target.
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    // DebouncingOnClickListener drops clicks that arrive in rapid succession, so a quick double
    // tap finishes the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_mobile, "field 'tvMobile'");
    target.tvMobile = finder.castView(view, R.id.tv_mobile, "field 'tvMobile'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
  }

  /**
   * Only the fields are nulled; the click listener set in bind stays attached to the view.
   */
  @Override public void unbind(T target) {
    target.tvBack = null;
    target.tvCenter = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvType = null;
    target.tvName = null;
    target.tvMobile = null;
    target.tvTime = null;
  }
}
