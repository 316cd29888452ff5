/*
 * Binds the layout views of MyRentAndSellHouseActivity to its fields and routes their clicks to
 * the activity's onClick. bind looks up each of the seventeen ids in the source, casts the view to
 * the field's declared type and assigns it to the target. Eight of those views (back, community,
 * address, done, rightArrow, right, city arrow and city text) also get a debouncing listener that
 * forwards the clicked view to target.onClick, which then branches on the view id. unbind clears
 * the same seventeen fields.
 */
package com.welbelio.linlilinwai.ui.houseservice;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;

/**
 * The type bound T lets the same binder serve the activity or a subclass, while every field it
 * writes is declared on MyRentAndSellHouseActivity.
 */
public class MyRentAndSellHouseActivity$$ViewBinder<T extends MyRentAndSellHouseActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so a layout that lacks any of these ids fails
   * during binding. The quoted description names the field and method, so that failure message
   * says which binding broke; castView then checks the view against the field's type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = (ImageView) finder.castView(view, R.id.tv_back, "field 'tvBack'");
    // A DebouncingOnClickListener ignores a further click that arrives before the previous one has
    // been handled, so a fast double tap on back or done reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All forwarded clicks share one handler, so the activity's switch on v.getId() is what
        // separates back, selection and submit actions.
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = (TextView) finder.castView(view, R.id.tv_center, "field 'tvCenter'");
    view = (View) finder.findRequiredView(source, R.id.rlSell, "field 'rlSell'");
    target.rlSell = (RelativeLayout) finder.castView(view, R.id.rlSell, "field 'rlSell'");
    view = (View) finder.findRequiredView(source, R.id.communityMsg, "field 'communityMsg'");
    target.communityMsg = (TextView) finder.castView(view, R.id.communityMsg, "field 'communityMsg'");
    view = (View) finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = (TextView) finder.castView(view, R.id.price, "field 'price'");
    view = (View) finder.findRequiredView(source, R.id.totalPrice, "field 'totalPrice'");
    target.totalPrice = (TextView) finder.castView(view, R.id.totalPrice, "field 'totalPrice'");
    view = (View) finder.findRequiredView(source, R.id.community, "field 'community' and method 'onClick'");
    target.community = (TextView) finder.castView(view, R.id.community, "field 'community'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.address, "field 'address' and method 'onClick'");
    target.address = (TextView) finder.castView(view, R.id.address, "field 'address'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.etPrePrice, "field 'etPrePrice'");
    target.etPrePrice = (EditText) finder.castView(view, R.id.etPrePrice, "field 'etPrePrice'");
    // The layout id is phone but the field is tvPhone; the description string uses the field name,
    // so an error for this id mentions tvPhone.
    view = (View) finder.findRequiredView(source, R.id.phone, "field 'tvPhone'");
    target.tvPhone = (TextView) finder.castView(view, R.id.phone, "field 'tvPhone'");
    view = (View) finder.findRequiredView(source, R.id.done, "field 'done' and method 'onClick'");
    target.done = (TextView) finder.castView(view, R.id.done, "field 'done'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tvPreSellPrice, "field 'tvPreSellPrice'");
    target.tvPreSellPrice = (TextView) finder.castView(view, R.id.tvPreSellPrice, "field 'tvPreSellPrice'");
    view = (View) finder.findRequiredView(source, R.id.connect_prefix, "field 'connectPrefix'");
    target.connectPrefix = (TextView) finder.castView(view, R.id.connect_prefix, "field 'connectPrefix'");
    view = (View) finder.findRequiredView(source, R.id.rightArrow, "field 'rightArrow' and method 'onClick'");
    target.rightArrow = (ImageView) finder.castView(view, R.id.rightArrow, "field 'rightArrow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.right, "field 'right' and method 'onClick'");
    target.right = (ImageView) finder.castView(view, R.id.right, "field 'right'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_city_arrow, "field 'ivCityArrow' and method 'onClick'");
    target.ivCityArrow = (ImageView) finder.castView(view, R.id.iv_city_arrow, "field 'ivCityArrow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_city, "field 'tvCity' and method 'onClick'");
    target.tvCity = (TextView) finder.castView(view, R.id.tv_city, "field 'tvCity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the field references are cleared. The listeners set in bind stay on the views, so the
   * views can still call target.onClick if they outlive the binding.
   */
  @Override
  public void unbind(T target) {
    target.tvBack = null;
    target.tvCenter = null;
    target.rlSell = null;
    target.communityMsg = null;
    target.price = null;
    target.totalPrice = null;
    target.community = null;
    target.address = null;
    target.etPrePrice = null;
    target.tvPhone = null;
    target.done = null;
    target.tvPreSellPrice = null;
    target.connectPrefix = null;
    target.rightArrow = null;
    target.right = null;
    target.ivCityArrow = null;
    target.tvCity = null;
  }
}
