/*
 * Wires ChoosePayStyleAct's views after layout inflation. bind looks up each required view by id,
 * casts it into the activity's matching field, and attaches debounced click listeners that forward
 * the back and confirm views to onClick. unbind clears the same five fields again.
 */
package com.welbelio.linlilinwai.ui.fee;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;

public class ChoosePayStyleAct$$ViewBinder<T extends ChoosePayStyleAct> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The looked-up view is kept in a local so the field cast and the click listener use the same
    // instance. DebouncingOnClickListener drops rapid repeat taps before calling doClick.
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCenter = finder.castView(finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'"), R.id.tv_center, "field 'tvCenter'");
    target.realMoney = finder.castView(finder.findRequiredView(source, R.id.realMoney, "field 'realMoney'"), R.id.realMoney, "field 'realMoney'");
    target.listView = finder.castView(finder.findRequiredView(source, R.id.listView, "field 'listView'"), R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.ensurePay, "field 'ensurePay' and method 'onClick'");
    target.ensurePay = finder.castView(view, R.id.ensurePay, "field 'ensurePay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls each bound field so the activity stops holding view references. The click listeners stay
   * attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.tvBack = null;
    target.tvCenter = null;
    target.realMoney = null;
    target.listView = null;
    target.ensurePay = null;
  }
}
