/*
 * Connects the publish screen's view fields to the views in its layout and sends clicks on its
 * clickable views to the activity's one click handler. bind looks up each view by id, casts it to
 * the field's type and stores it on the target. Four of those views also get a listener that
 * forwards to target.onClick, which tells them apart by id. unbind clears every field that bind
 * set.
 */
package com.welbelio.linlilinwai.ui.feedback;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;

public class PublishAskHelpActivity$$ViewBinder<T extends PublishAskHelpActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description in its message when the id is absent from
    // the source, so a layout missing any of these ids stops binding instead of leaving a null
    // field.
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    // The debouncing listener drops repeat clicks that arrive almost together. The same forwarding
    // is repeated for the other three clickable views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCenter = finder.castView(finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'"), R.id.tv_center, "field 'tvCenter'");
    view = finder.findRequiredView(source, R.id.tv_publish_message, "field 'tvPublish' and method 'onClick'");
    target.tvPublish = finder.castView(view, R.id.tv_publish_message, "field 'tvPublish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvNumber = finder.castView(finder.findRequiredView(source, R.id.tvNumber, "field 'tvNumber'"), R.id.tvNumber, "field 'tvNumber'");
    target.tvWatch = finder.castView(finder.findRequiredView(source, R.id.tv_watch, "field 'tvWatch'"), R.id.tv_watch, "field 'tvWatch'");
    target.etTitle = finder.castView(finder.findRequiredView(source, R.id.et_title, "field 'etTitle'"), R.id.et_title, "field 'etTitle'");
    target.etContent = finder.castView(finder.findRequiredView(source, R.id.et_content, "field 'etContent'"), R.id.et_content, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.rlMin, "field 'rlMin' and method 'onClick'");
    target.rlMin = finder.castView(view, R.id.rlMin, "field 'rlMin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlPlus, "field 'rlPlus' and method 'onClick'");
    target.rlPlus = finder.castView(view, R.id.rlPlus, "field 'rlPlus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    // Nulling each field drops the activity's references to the views, so any later use of these
    // fields sees null.
    target.tvBack = null;
    target.tvCenter = null;
    target.tvPublish = null;
    target.tvNumber = null;
    target.tvWatch = null;
    target.etTitle = null;
    target.etContent = null;
    target.rlMin = null;
    target.rlPlus = null;
  }
}
