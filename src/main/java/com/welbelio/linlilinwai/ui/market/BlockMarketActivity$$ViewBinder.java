/*
 * Attaches the views of BlockMarketActivity's layout to the activity's fields by resource id, and
 * routes clicks on three of those views to the activity's onClick. bind must run before the
 * activity touches any of the eight fields. unbind sets the same eight fields back to null.
 */
package com.welbelio.linlilinwai.ui.market;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;

public class BlockMarketActivity$$ViewBinder<T extends BlockMarketActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an IllegalStateException that quotes the description string when the
    // id is missing from the layout. A layout change that drops any of these ids fails here, not
    // later at first use.
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    // The debouncing listener ignores a second tap that arrives before the first click has been
    // handled, so a quick double tap on back finishes the activity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
    // The two tab label text views get no listener. Taps on the tabs reach onClick through their
    // enclosing containers, which are bound below.
    view = finder.findRequiredView(source, R.id.tv_wy_self, "field 'wySelf'");
    target.wySelf = finder.castView(view, R.id.tv_wy_self, "field 'wySelf'");
    view = finder.findRequiredView(source, R.id.tv_nearBy, "field 'nearBy'");
    target.nearBy = finder.castView(view, R.id.tv_nearBy, "field 'nearBy'");
    view = finder.findRequiredView(source, R.id.rl_tab_line, "field 'rlTabLine'");
    target.rlTabLine = finder.castView(view, R.id.rl_tab_line, "field 'rlTabLine'");
    // Clicks on both tab containers go to the same onClick as back, which tells them apart by view
    // id.
    view = finder.findRequiredView(source, R.id.ll_wy_self, "field 'llWySelf' and method 'onClick'");
    target.llWySelf = finder.castView(view, R.id.ll_wy_self, "field 'llWySelf'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_nearBy, "field 'llNearBy' and method 'onClick'");
    target.llNearBy = finder.castView(view, R.id.ll_nearBy, "field 'llNearBy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.vp, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.vp, "field 'viewPager'");
  }

  @Override
  public void unbind(T target) {
    // unbind clears every field that bind set, so the activity no longer holds its views. Any
    // field access after this point gets null.
    target.tvBack = null;
    target.tvCenter = null;
    target.wySelf = null;
    target.nearBy = null;
    target.rlTabLine = null;
    target.llWySelf = null;
    target.llNearBy = null;
    target.viewPager = null;
  }
}
