/*
 * Wires HomeFragment's layout into its fields. bind looks up each of seventeen view ids in the
 * given source, casts each view to the field's declared type and stores it on the target. For six
 * of those views it also installs a click listener that forwards to target.onClick, which tells
 * them apart by id. unbind clears the same seventeen fields. bind must run after the layout exists
 * in source and before any field is read; unbind is its counterpart at teardown.
 */
package com.welbelio.linlilinwai.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.view.HomeMessageFlip;
import com.welbelio.linlilinwai.view.MarqueTextView;
import com.welbelio.linlilinwai.view.NoScrollGridView;
import com.welbelio.linlilinwai.view.VerticalScrollerView;
import com.youth.banner.Banner;

/**
 * T is bounded by HomeFragment so the binder can assign the fragment's package-private fields
 * directly.
 */
public class HomeFragment$$ViewBinder<T extends com.welbelio.linlilinwai.fragment.HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup and each find step overwrites it, so a click listener
    // must be attached before the next lookup replaces the view.
    View view;
    // findRequiredView throws, naming the quoted field, when the id is absent from source. A
    // missing view therefore stops binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
    // castView checks the view against the field type and reports a mismatch with the same
    // description, rather than failing later with a bare ClassCastException.
    target.banner = (Banner) finder.castView(view, R.id.banner, "field 'banner'");
    view = finder.findRequiredView(source, R.id.iv_top_message, "field 'topMessage' and method 'onClick'");
    target.topMessage = (ImageView) finder.castView(view, R.id.iv_top_message, "field 'topMessage'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a fast double tap is handled once. doClick hands the view to the fragment's shared
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.topLeft, "field 'topLeft' and method 'onClick'");
    target.topLeft = (ImageView) finder.castView(view, R.id.topLeft, "field 'topLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.message, "field 'message'");
    target.message = (TextView) finder.castView(view, R.id.message, "field 'message'");
    view = finder.findRequiredView(source, R.id.toOpenXiaoAi, "field 'toOpenXiaoAi' and method 'onClick'");
    target.toOpenXiaoAi = (TextView) finder.castView(view, R.id.toOpenXiaoAi, "field 'toOpenXiaoAi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.welcomeBack, "field 'welcomeBack'");
    target.welcomeBack = (TextView) finder.castView(view, R.id.welcomeBack, "field 'welcomeBack'");
    view = finder.findRequiredView(source, R.id.noGriView, "field 'noGriView'");
    target.noGriView = (NoScrollGridView) finder.castView(view, R.id.noGriView, "field 'noGriView'");
    view = finder.findRequiredView(source, R.id.bannerIv, "field 'bannerIv'");
    target.bannerIv = (ImageView) finder.castView(view, R.id.bannerIv, "field 'bannerIv'");
    view = finder.findRequiredView(source, R.id.recommend, "field 'recommend'");
    target.recommend = (TextView) finder.castView(view, R.id.recommend, "field 'recommend'");
    view = finder.findRequiredView(source, R.id.ivWater, "field 'ivWater'");
    target.ivWater = (ImageView) finder.castView(view, R.id.ivWater, "field 'ivWater'");
    view = finder.findRequiredView(source, R.id.noticeFlip, "field 'noticeFlip'");
    target.noticeFlip = (HomeMessageFlip) finder.castView(view, R.id.noticeFlip, "field 'noticeFlip'");
    view = finder.findRequiredView(source, R.id.llHorn, "field 'llHorn'");
    target.llHorn = (LinearLayout) finder.castView(view, R.id.llHorn, "field 'llHorn'");
    view = finder.findRequiredView(source, R.id.horn, "field 'horn' and method 'onClick'");
    target.horn = (MarqueTextView) finder.castView(view, R.id.horn, "field 'horn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.hornClose, "field 'hornClose' and method 'onClick'");
    target.hornClose = (ImageView) finder.castView(view, R.id.hornClose, "field 'hornClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = (VerticalScrollerView) finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.rlRecommand, "field 'rlRecommand'");
    target.rlRecommand = (RelativeLayout) finder.castView(view, R.id.rlRecommand, "field 'rlRecommand'");
    view = finder.findRequiredView(source, R.id.toLoginRegister, "field 'toLoginRegister' and method 'onClick'");
    target.toLoginRegister = (TextView) finder.castView(view, R.id.toLoginRegister, "field 'toLoginRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Sets every field assigned in bind back to null so the fragment stops referencing released
   * views; the listeners set in bind are not removed here.
   */
  @Override
  public void unbind(T target) {
    target.banner = null;
    target.topMessage = null;
    target.topLeft = null;
    target.message = null;
    target.toOpenXiaoAi = null;
    target.welcomeBack = null;
    target.noGriView = null;
    target.bannerIv = null;
    target.recommend = null;
    target.ivWater = null;
    target.noticeFlip = null;
    target.llHorn = null;
    target.horn = null;
    target.hornClose = null;
    target.scrollView = null;
    target.rlRecommand = null;
    target.toLoginRegister = null;
  }
}
