/*
 * Binds the ID-code entry screen's views to the activity's fields and routes clicks on the back
 * icon and the done button to the activity's onClick method. unbind clears the same four fields
 * again.
 */
package com.welbelio.linlilinwai.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;

public class InPutIdCodeActivity$$ViewBinder<T extends InPutIdCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
    // The back view both fills a field and gets a debouncing click listener that forwards each
    // accepted click to target.onClick.
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // etIdCode gets no listener here; its text watcher is added by the activity.
    view = finder.findRequiredView(source, R.id.etIdCode, "field 'etIdCode'");
    target.etIdCode = finder.castView(view, R.id.etIdCode, "field 'etIdCode'");
    view = finder.findRequiredView(source, R.id.done, "field 'done' and method 'onClick'");
    target.done = finder.castView(view, R.id.done, "field 'done'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Setting every bound field to null drops the activity's references to views that are no
    // longer bound.
    target.tvCenter = null;
    target.tvBack = null;
    target.etIdCode = null;
    target.done = null;
  }
}
