/*
 * Finds each view the reset-pay-password screen uses in the given source by its resource id, casts
 * it, and stores it in the matching field of the target activity. The back, get-code and submit
 * views also get a click listener that forwards to the target's onClick. findRequiredView requires
 * every one of the nine ids to be in the layout. unbind clears the same nine fields so the
 * activity no longer holds the views.
 */
package com.welbelio.linlilinwai.ui.wallet;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;

public class ResetPayPwdAct$$ViewBinder<T extends ResetPayPwdAct> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup is reused: the view is cast into the field and then given the listener, so both
    // refer to the same widget.
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    // DebouncingOnClickListener ignores further clicks on debounced views until the main thread
    // has run again, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCenter = finder.castView(finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'"), R.id.tv_center, "field 'tvCenter'");
    target.oldPwd = finder.castView(finder.findRequiredView(source, R.id.oldPwd, "field 'oldPwd'"), R.id.oldPwd, "field 'oldPwd'");
    target.etPwd = finder.castView(finder.findRequiredView(source, R.id.etPwd, "field 'etPwd'"), R.id.etPwd, "field 'etPwd'");
    target.ensurePwd = finder.castView(finder.findRequiredView(source, R.id.ensurePwd, "field 'ensurePwd'"), R.id.ensurePwd, "field 'ensurePwd'");
    target.tvPhone = finder.castView(finder.findRequiredView(source, R.id.tvPhone, "field 'tvPhone'"), R.id.tvPhone, "field 'tvPhone'");
    target.etCode = finder.castView(finder.findRequiredView(source, R.id.etCode, "field 'etCode'"), R.id.etCode, "field 'etCode'");
    view = finder.findRequiredView(source, R.id.tvGetCode, "field 'tvGetCode' and method 'onClick'");
    target.tvGetCode = finder.castView(view, R.id.tvGetCode, "field 'tvGetCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvDo, "field 'tvDo' and method 'onClick'");
    target.tvDo = finder.castView(view, R.id.tvDo, "field 'tvDo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields that bind set; the click listeners stay attached to the views
    // themselves.
    target.tvBack = null;
    target.tvCenter = null;
    target.oldPwd = null;
    target.etPwd = null;
    target.ensurePwd = null;
    target.tvPhone = null;
    target.etCode = null;
    target.tvGetCode = null;
    target.tvDo = null;
  }
}
