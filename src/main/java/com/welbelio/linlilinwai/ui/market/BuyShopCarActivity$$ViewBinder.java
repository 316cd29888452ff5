/*
 * Attaches BuyShopCarActivity's five views to its fields by id and sends clicks on back and submit
 * to the activity's onClick through debouncing listeners. unbind nulls the same five fields.
 */
package com.welbelio.linlilinwai.ui.market;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;

public class BuyShopCarActivity$$ViewBinder<T extends BuyShopCarActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    // castView throws if the view found under this id is not the field's type. Here that type is
    // ImageView, even though the field is named like a text view.
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
    // The no-data label has no click handler, and the activity only toggles its visibility.
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'tvNoData'");
    target.tvNoData = finder.castView(view, R.id.tv_no_data, "field 'tvNoData'");
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'submit' and method 'onClick'");
    // The submit text view both receives clicks and is enabled or disabled by the activity as
    // quantities change.
    target.submit = finder.castView(view, R.id.tv_submit, "field 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the activity's references to its views, and they must not be used
    // after unbinding.
    target.tvBack = null;
    target.tvCenter = null;
    target.tvNoData = null;
    target.submit = null;
    target.recyclerView = null;
  }
}
