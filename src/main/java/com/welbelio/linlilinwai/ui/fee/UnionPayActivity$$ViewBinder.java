/*
 * Connects the cash-desk layout to its activity. bind looks up eleven views by resource id and
 * casts each into the matching field of the target. Five of them (back, confirm pay, card picker
 * arrow, get code, add card) also get a click listener that forwards to the target's single
 * onClick. unbind reverses only the field side by nulling all eleven references, so it belongs
 * after bind and before the target is discarded.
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

public class UnionPayActivity$$ViewBinder<T extends com.welbelio.linlilinwai.ui.fee.UnionPayActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each view that needs both a field and a listener, so the listener lands on the
    // same object that was just cast into the field.
    View view;
    // findRequiredView throws if the id is absent from the layout; the description string names
    // the field and method in that error.
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    // The debouncing listener ignores repeat clicks arriving in quick succession, so a fast double
    // tap on back or pay reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCenter = finder.castView(finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'"), R.id.tv_center, "field 'tvCenter'");
    target.realMoney = finder.castView(finder.findRequiredView(source, R.id.realMoney, "field 'realMoney'"), R.id.realMoney, "field 'realMoney'");
    view = finder.findRequiredView(source, R.id.ensurePay, "field 'ensurePay' and method 'onClick'");
    target.ensurePay = finder.castView(view, R.id.ensurePay, "field 'ensurePay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvBankName = finder.castView(finder.findRequiredView(source, R.id.tvBankName, "field 'tvBankName'"), R.id.tvBankName, "field 'tvBankName'");
    view = finder.findRequiredView(source, R.id.ivRight, "field 'ivRight' and method 'onClick'");
    target.ivRight = finder.castView(view, R.id.ivRight, "field 'ivRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etCode = finder.castView(finder.findRequiredView(source, R.id.etCode, "field 'etCode'"), R.id.etCode, "field 'etCode'");
    view = finder.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onClick'");
    target.tvGetCode = finder.castView(view, R.id.tv_get_code, "field 'tvGetCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llBanks = finder.castView(finder.findRequiredView(source, R.id.llBanks, "field 'llBanks'"), R.id.llBanks, "field 'llBanks'");
    view = finder.findRequiredView(source, R.id.llAddBank, "field 'llAddBank' and method 'onClick'");
    target.llAddBank = finder.castView(view, R.id.llAddBank, "field 'llAddBank'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llParent = finder.castView(finder.findRequiredView(source, R.id.llParent, "field 'llParent'"), R.id.llParent, "field 'llParent'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the listeners set in bind stay on the views and still hold the
    // target through their closures.
    target.tvBack = null;
    target.tvCenter = null;
    target.realMoney = null;
    target.ensurePay = null;
    target.tvBankName = null;
    target.ivRight = null;
    target.etCode = null;
    target.tvGetCode = null;
    target.llBanks = null;
    target.llAddBank = null;
    target.llParent = null;
  }
}
