/*
 * Connects the bill-query screen's fields to the views in its layout and routes clicks on the back
 * button and the pay button into the screen's onClick. bind looks up each view by id, casts it to
 * the field's type and stores it on the target. unbind clears the same eight fields, so bind must
 * run before the fields are used and unbind ends that use.
 */
package com.welbelio.linlilinwai.ui.fee;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.view.refresh.CommonRecyclerView;

public class CheckWaterFeeRecorderAct$$ViewBinder<T extends CheckWaterFeeRecorderAct> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error carrying this description if the id is absent from the
    // inflated layout, so every bound id must exist in the layout.
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    ((View) view).setOnClickListener(
        new DebouncingOnClickListener() {
          // Clicks pass through DebouncingOnClickListener, which filters rapid repeat taps before
          // they reach the shared onClick; the target then tells the buttons apart by view id.
          @Override
          public void doClick(
            View v
          ) {
            target.onClick(v);
          }
        });
    // castView casts the found view to the declared field type and reports the field description
    // if the types do not match.
    target.tvCenter = finder.castView(finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'"), R.id.tv_center, "field 'tvCenter'");
    target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.recyclerView_notice, "field 'recyclerView'"), R.id.recyclerView_notice, "field 'recyclerView'");
    target.llPay = finder.castView(finder.findRequiredView(source, R.id.llPay, "field 'llPay'"), R.id.llPay, "field 'llPay'");
    target.tvNumber = finder.castView(finder.findRequiredView(source, R.id.tvNumber, "field 'tvNumber'"), R.id.tvNumber, "field 'tvNumber'");
    target.tvCompany = finder.castView(finder.findRequiredView(source, R.id.tvCompany, "field 'tvCompany'"), R.id.tvCompany, "field 'tvCompany'");
    target.etMoney = finder.castView(finder.findRequiredView(source, R.id.etMoney, "field 'etMoney'"), R.id.etMoney, "field 'etMoney'");
    // The pay button is bound the same way as the back button, with both its field and its click
    // handler set.
    view = finder.findRequiredView(source, R.id.tvDo, "field 'tvDo' and method 'onClick'");
    target.tvDo = finder.castView(view, R.id.tvDo, "field 'tvDo'");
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
    // Nulling each field drops the target's references to the views, so nothing may touch these
    // fields after unbind.
    target.tvBack = null;
    target.tvCenter = null;
    target.recyclerView = null;
    target.llPay = null;
    target.tvNumber = null;
    target.tvCompany = null;
    target.etMoney = null;
    target.tvDo = null;
  }
}
