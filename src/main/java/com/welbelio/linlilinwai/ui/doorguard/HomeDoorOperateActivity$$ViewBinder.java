/*
 * Connects the door screen's layout views to the activity's fields, and sends taps on three of
 * them to the activity's onClick. bind looks up each id in source through finder and casts it to
 * the field's type. For llShake, rlLockOpen and close it also installs a listener that forwards to
 * target.onClick. unbind nulls every field that bind set, so the activity must not use them
 * afterwards.
 */
package com.welbelio.linlilinwai.ui.doorguard;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;

public class HomeDoorOperateActivity$$ViewBinder<T extends HomeDoorOperateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The view is required: if the id is missing from the layout, binding stops with an error that
    // quotes the description string.
    target.QCode = finder.castView((View) finder.findRequiredView(source, R.id.QCode, "field 'QCode'"), R.id.QCode, "field 'QCode'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.llShake, "field 'llShake' and method 'onClick'");
    target.llShake = finder.castView(view, R.id.llShake, "field 'llShake'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap on the shake
    // button reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivLeft = finder.castView((View) finder.findRequiredView(source, R.id.ivLeft, "field 'ivLeft'"), R.id.ivLeft, "field 'ivLeft'");
    target.ivRight = finder.castView((View) finder.findRequiredView(source, R.id.ivRight, "field 'ivRight'"), R.id.ivRight, "field 'ivRight'");
    view = (View) finder.findRequiredView(source, R.id.rlLockOpen, "field 'rlLockOpen' and method 'onClick'");
    target.rlLockOpen = finder.castView(view, R.id.rlLockOpen, "field 'rlLockOpen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlNoLogin = finder.castView((View) finder.findRequiredView(source, R.id.rlNoLogin, "field 'rlNoLogin'"), R.id.rlNoLogin, "field 'rlNoLogin'");
    view = (View) finder.findRequiredView(source, R.id.close, "field 'close' and method 'onClick'");
    target.close = finder.castView(view, R.id.close, "field 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlParent = finder.castView((View) finder.findRequiredView(source, R.id.rlParent, "field 'rlParent'"), R.id.rlParent, "field 'rlParent'");
  }

  /**
   * Clears the same eight fields that bind assigned. Any later onClick or runOnUiThread code must
   * null-check them, as the QR image callback does.
   */
  @Override public void unbind(T target) {
    target.QCode = null;
    target.llShake = null;
    target.ivLeft = null;
    target.ivRight = null;
    target.rlLockOpen = null;
    target.rlNoLogin = null;
    target.close = null;
    target.rlParent = null;
  }
}
