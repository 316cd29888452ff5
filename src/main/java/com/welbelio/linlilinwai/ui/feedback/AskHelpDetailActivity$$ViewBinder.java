/*
 * Binds AskHelpDetailActivity's views by id into its fields. The back view and the action view
 * also get debounced listeners that forward clicks to the activity's onClick; the other views are
 * bound as fields only. unbind nulls all nine fields again.
 */
package com.welbelio.linlilinwai.ui.feedback;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;

public class AskHelpDetailActivity$$ViewBinder<T extends com.welbelio.linlilinwai.ui.feedback.AskHelpDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCenter = finder.castView(finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'"), R.id.tv_center, "field 'tvCenter'");
    // Clicks on the action view reach onClick, which sends the request in goToHelpOther.
    view = finder.findRequiredView(source, R.id.tv_to_help, "field 'tvToHelp' and method 'onClick'");
    target.tvToHelp = finder.castView(view, R.id.tv_to_help, "field 'tvToHelp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.tvNewHelp = finder.castView(finder.findRequiredView(source, R.id.tv_new_help, "field 'tvNewHelp'"), R.id.tv_new_help, "field 'tvNewHelp'");
    target.tvContent = finder.castView(finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'"), R.id.tv_content, "field 'tvContent'");
    target.tvPublisher = finder.castView(finder.findRequiredView(source, R.id.tv_publisher, "field 'tvPublisher'"), R.id.tv_publisher, "field 'tvPublisher'");
    target.tvTime = finder.castView(finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'"), R.id.tv_time, "field 'tvTime'");
    // tv_coin is looked up as a required view like the others, so the layout must contain it even
    // when setKnownData hides it.
    target.tv_coin = finder.castView(finder.findRequiredView(source, R.id.tv_coin, "field 'tv_coin'"), R.id.tv_coin, "field 'tv_coin'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the listeners set in bind remain on the views.
    target.tvBack = null;
    target.tvCenter = null;
    target.tvToHelp = null;
    target.tvTitle = null;
    target.tvNewHelp = null;
    target.tvContent = null;
    target.tvPublisher = null;
    target.tvTime = null;
    target.tv_coin = null;
  }
}
