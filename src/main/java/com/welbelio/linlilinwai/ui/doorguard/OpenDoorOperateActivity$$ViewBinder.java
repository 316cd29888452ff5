/*
 * Binds the door-operation screen's views for ButterKnife. bind looks up five required views in
 * the source and casts each into the matching target field. It attaches debounced click listeners
 * to the back button and the two entry rows, and all three call the target's single onClick.
 * unbind clears the five fields.
 */
package com.welbelio.linlilinwai.ui.doorguard;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;

public class OpenDoorOperateActivity$$ViewBinder<T extends OpenDoorOperateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is absent, so the layout must
    // contain every id used here.
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    // The debouncing listener ignores a click that arrives too soon after the previous one, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCenter = finder.castView(finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'"), R.id.tv_center, "field 'tvCenter'");
    target.tvVisitor = finder.castView(finder.findRequiredView(source, R.id.tvVisitor, "field 'tvVisitor'"), R.id.tvVisitor, "field 'tvVisitor'");
    view = finder.findRequiredView(source, R.id.rlOpenDoor, "field 'rlOpenDoor' and method 'onClick'");
    target.rlOpenDoor = finder.castView(view, R.id.rlOpenDoor, "field 'rlOpenDoor'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlVisitorQcode, "field 'rlVisitorQcode' and method 'onClick'");
    target.rlVisitorQcode = finder.castView(view, R.id.rlVisitorQcode, "field 'rlVisitorQcode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the view fields are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.tvBack = null;
    target.tvCenter = null;
    target.tvVisitor = null;
    target.rlOpenDoor = null;
    target.rlVisitorQcode = null;
  }
}
