/*
 * Binds the advice detail screen's nine views to the activity's fields and sends clicks on the
 * back icon to onClick. unbind sets the same nine fields back to null. Every lookup uses
 * findRequiredView, so a layout lacking any of these ids fails when bind runs, rather than leaving
 * a field null.
 */
package com.welbelio.linlilinwai.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lzy.ninegrid.NineGridView;
import com.welbelio.linlilinwai.R;

public class MyAdviceDetailActivity$$ViewBinder<T extends MyAdviceDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Only the back view gets a click listener. The title, status, text, time and image views are
    // bound for display only.
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.status, "field 'status'");
    target.status = finder.castView(view, R.id.status, "field 'status'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.feekbacker, "field 'feekbacker'");
    target.feekbacker = finder.castView(view, R.id.feekbacker, "field 'feekbacker'");
    view = finder.findRequiredView(source, R.id.create_time, "field 'create_time'");
    target.create_time = finder.castView(view, R.id.create_time, "field 'create_time'");
    view = finder.findRequiredView(source, R.id.feedback_time, "field 'feedback_time'");
    target.feedback_time = finder.castView(view, R.id.feedback_time, "field 'feedback_time'");
    // castView is asked for the field's NineGridView type, so the view with this id must be a
    // NineGridView or a subclass of it.
    view = finder.findRequiredView(source, R.id.nineGrid, "field 'nineGrid'");
    target.nineGrid = finder.castView(view, R.id.nineGrid, "field 'nineGrid'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every bound field drops the activity's references to the views once they are
    // unbound.
    target.tvBack = null;
    target.tvCenter = null;
    target.title = null;
    target.status = null;
    target.content = null;
    target.feekbacker = null;
    target.create_time = null;
    target.feedback_time = null;
    target.nineGrid = null;
  }
}
