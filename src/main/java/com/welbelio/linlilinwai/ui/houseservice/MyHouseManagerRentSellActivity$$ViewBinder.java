/*
 * Binds the rent/sell management screen's views to the activity's fields for ButterKnife. bind
 * looks each view up by id in source, casts it to the field's type and stores it on the target. It
 * gives the back, rent and sell views a debounced click listener that forwards to target.onClick.
 * unbind nulls the same six fields, so the target's view fields must not be used after it runs.
 */
package com.welbelio.linlilinwai.ui.houseservice;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;

public class MyHouseManagerRentSellActivity$$ViewBinder<T extends MyHouseManagerRentSellActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field and method if the id is absent,
    // so every bound id must exist in the inflated layout.
    view = (View) finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = (ImageView) finder.castView(view, R.id.tv_back, "field 'tvBack'");
    // DebouncingOnClickListener ignores repeat clicks that land in the same main-thread cycle as
    // one already handled, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Fields without a click handler are looked up and cast in one expression; the same message
    // string reports which field failed.
    target.tvCenter = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'"), R.id.tv_center, "field 'tvCenter'");
    view = (View) finder.findRequiredView(source, R.id.tvRent, "field 'tvRent' and method 'onClick'");
    target.tvRent = (TextView) finder.castView(view, R.id.tvRent, "field 'tvRent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tvSell, "field 'tvSell' and method 'onClick'");
    target.tvSell = (TextView) finder.castView(view, R.id.tvSell, "field 'tvSell'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlTabLine = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_tab_line, "field 'rlTabLine'"), R.id.rl_tab_line, "field 'rlTabLine'");
    target.viewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.vp, "field 'viewPager'"), R.id.vp, "field 'viewPager'");
  }

  @Override
  public void unbind(T target) {
    target.tvBack = null;
    target.tvCenter = null;
    target.tvRent = null;
    target.tvSell = null;
    target.rlTabLine = null;
    target.viewPager = null;
  }
}
