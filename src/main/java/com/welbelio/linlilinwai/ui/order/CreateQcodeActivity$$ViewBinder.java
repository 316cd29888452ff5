/*
 * Connects CreateQcodeActivity's five annotated view fields to the views of a layout source. bind
 * finds each required view by id and casts it into its field. For the back view it also installs a
 * debounced listener that forwards to the target's onClick. unbind nulls all five fields so the
 * target drops its view references.
 */
package com.welbelio.linlilinwai.ui.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;

public class CreateQcodeActivity$$ViewBinder<T extends CreateQcodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, so a double
    // tap produces one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivCode = finder.castView(finder.<View>findRequiredView(source, R.id.ivCode, "field 'ivCode'"), R.id.ivCode, "field 'ivCode'");
    target.ivOneCode = finder.castView(finder.<View>findRequiredView(source, R.id.ivOneCode, "field 'ivOneCode'"), R.id.ivOneCode, "field 'ivOneCode'");
    target.tvOrderId = finder.castView(finder.<View>findRequiredView(source, R.id.tvOrderId, "field 'tvOrderId'"), R.id.tvOrderId, "field 'tvOrderId'");
    target.tvCenter = finder.castView(finder.<View>findRequiredView(source, R.id.tv_center, "field 'tvCenter'"), R.id.tv_center, "field 'tvCenter'");
  }

  @Override public void unbind(T target) {
    target.tvBack = null;
    target.ivCode = null;
    target.ivOneCode = null;
    target.tvOrderId = null;
    target.tvCenter = null;
  }
}
