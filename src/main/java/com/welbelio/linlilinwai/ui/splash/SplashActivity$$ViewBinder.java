/*
 * Binds the splash screen's background image and bottom view stub into the target activity's
 * fields by resource id, failing if either view is missing, and clears both fields on unbind.
 */
package com.welbelio.linlilinwai.ui.splash;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.welbelio.linlilinwai.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.ivBg, "field 'ivBg'");
    target.ivBg = (ImageView) finder.castView(view, R.id.ivBg, "field 'ivBg'");
    // The viewBottom field is bound to the viewStub id, not to an id named after the field.
    view = (View) finder.findRequiredView(source, R.id.viewStub, "field 'viewBottom'");
    target.viewBottom = (ViewStub) finder.castView(view, R.id.viewStub, "field 'viewBottom'");
  }

  @Override
  public void unbind(T target) {
    target.ivBg = null;
    target.viewBottom = null;
  }
}
