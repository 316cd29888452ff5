/*
 * Connects the order confirmation screen's fields to the views in its layout and sends clicks on
 * the back button and the pay-now row to the screen's onClick. bind finds, casts and stores each
 * of the seven views and attaches debounced click listeners to two of them; unbind clears all
 * seven fields.
 */
package com.welbelio.linlilinwai.ui.fee;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;

public class EnsureOrderMsgActivity$$ViewBinder<T extends EnsureOrderMsgActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup fails with this description if the id is missing, so the layout must contain
    // every bound id.
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    ((View) view).setOnClickListener(
        new DebouncingOnClickListener() {
          // Both clickable views forward to the same onClick, which tells them apart by view id.
          @Override
          public void doClick(
            View v
          ) {
            target.onClick(v);
          }
        });
    // castView checks that the found view matches the declared field type, reporting the field
    // description otherwise.
    target.tvCenter = finder.castView(finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'"), R.id.tv_center, "field 'tvCenter'");
    target.tvMoney = finder.castView(finder.findRequiredView(source, R.id.tvMoney, "field 'tvMoney'"), R.id.tvMoney, "field 'tvMoney'");
    target.tvShopName = finder.castView(finder.findRequiredView(source, R.id.tvShopName, "field 'tvShopName'"), R.id.tvShopName, "field 'tvShopName'");
    target.tvOrderNumber = finder.castView(finder.findRequiredView(source, R.id.tvOrderNumber, "field 'tvOrderNumber'"), R.id.tvOrderNumber, "field 'tvOrderNumber'");
    target.tvOrderTime = finder.castView(finder.findRequiredView(source, R.id.tvOrderTime, "field 'tvOrderTime'"), R.id.tvOrderTime, "field 'tvOrderTime'");
    view = finder.findRequiredView(source, R.id.rlPayNow, "field 'rlPayNow' and method 'onClick'");
    target.rlPayNow = finder.castView(view, R.id.rlPayNow, "field 'rlPayNow'");
    ((View) view).setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(
            View v
          ) {
            target.onClick(v);
          }
        });
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields releases the views, so the activity must not use them after unbind.
    target.tvBack = null;
    target.tvCenter = null;
    target.tvMoney = null;
    target.tvShopName = null;
    target.tvOrderNumber = null;
    target.tvOrderTime = null;
    target.rlPayNow = null;
  }
}
