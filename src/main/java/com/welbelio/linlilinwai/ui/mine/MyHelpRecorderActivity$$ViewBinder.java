/*
 * Connects MyHelpRecorderActivity's header views, four tab labels, tab indicator line and
 * ViewPager to their layout ids. Clicks on the back view and on all four tab labels go through one
 * shared onClick on the activity, which tells them apart by view id. bind requires every view to
 * exist, and unbind clears the fields once the activity's views are released.
 */
package com.welbelio.linlilinwai.ui.mine;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;

public class MyHelpRecorderActivity$$ViewBinder<T extends MyHelpRecorderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, so a missing view is reported against
    // both.
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
    // Each tab label gets its own debouncing listener, but all of them call the same onClick, and
    // the id check there decides which page to show.
    view = finder.findRequiredView(source, R.id.tv_ask_help, "field 'askHelp' and method 'onClick'");
    target.askHelp = finder.castView(view, R.id.tv_ask_help, "field 'askHelp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_love_donate, "field 'loveDonate' and method 'onClick'");
    target.loveDonate = finder.castView(view, R.id.tv_love_donate, "field 'loveDonate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_resource, "field 'resource' and method 'onClick'");
    target.resource = finder.castView(view, R.id.tv_resource, "field 'resource'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_help_recorder, "field 'helpRecorder' and method 'onClick'");
    target.helpRecorder = finder.castView(view, R.id.tv_help_recorder, "field 'helpRecorder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The indicator line and the pager get no listener here; the activity moves the line and
    // handles page changes itself.
    view = finder.findRequiredView(source, R.id.rl_tab_line, "field 'rlTabLine'");
    target.rlTabLine = finder.castView(view, R.id.rl_tab_line, "field 'rlTabLine'");
    view = finder.findRequiredView(source, R.id.vp, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.vp, "field 'viewPager'");
  }

  /**
   * The fields are nulled, but the listeners remain attached to the views.
   */
  @Override public void unbind(T target) {
    target.tvBack = null;
    target.tvCenter = null;
    target.askHelp = null;
    target.loveDonate = null;
    target.resource = null;
    target.helpRecorder = null;
    target.rlTabLine = null;
    target.viewPager = null;
  }
}
