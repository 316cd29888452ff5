/*
 * Wires the activity's layout views into its fields and sends taps on four of them to its onClick
 * handler. bind looks up each view by id in the given source, casts it to the field's type and
 * stores it on the target. unbind later clears those same seven fields so the target keeps no view
 * references. bind must run after the layout exists, because every lookup is required.
 */
package com.welbelio.linlilinwai.ui.market;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;

public class HelpMessageResourceRecorderActivity$$ViewBinder<T extends HelpMessageResourceRecorderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field and method when the id is
    // absent, so a layout without tv_back stops binding here rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    // The debouncing listener drops repeated taps that arrive in quick succession, then passes the
    // view to target.onClick, which tells the labels apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
    view = finder.findRequiredView(source, R.id.tv_ask_help, "field 'askHelp' and method 'onClick'");
    target.askHelp = finder.castView(view, R.id.tv_ask_help, "field 'askHelp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_love_donate, "field 'loveDonate' and method 'onClick'");
    target.loveDonate = finder.castView(view, R.id.tv_love_donate, "field 'loveDonate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_resource_share, "field 'resourceShare' and method 'onClick'");
    target.resourceShare = finder.castView(view, R.id.tv_resource_share, "field 'resourceShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_tab_line, "field 'rlTabLine'");
    target.rlTabLine = finder.castView(view, R.id.rl_tab_line, "field 'rlTabLine'");
    view = finder.findRequiredView(source, R.id.vp, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.vp, "field 'viewPager'");
  }

  @Override
  public void unbind(T target) {
    // Sets every field that bind filled back to null, so the target holds none of these views once
    // it is unbound.
    target.tvBack = null;
    target.tvCenter = null;
    target.askHelp = null;
    target.loveDonate = null;
    target.resourceShare = null;
    target.rlTabLine = null;
    target.viewPager = null;
  }
}
