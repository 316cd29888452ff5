/*
 * Wires AddMyAreaBlockActivity's seven view fields to their layout views by id and routes clicks
 * on six of them to the activity's single onClick method. bind finds each view as required and
 * casts it into its field. For each clickable view it attaches a DebouncingOnClickListener, which
 * can drop taps that come in quick succession before they reach onClick. unbind nulls the same
 * seven fields so the target no longer holds its views.
 */
package com.welbelio.linlilinwai.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;

public class AddMyAreaBlockActivity$$ViewBinder<T extends AddMyAreaBlockActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener attaches to whichever view was found
    // just before it.
    View view;
    // findRequiredView fails instead of returning null when the id is absent, so the layout must
    // contain every id looked up here; the text only labels that failure.
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title view gets no listener, matching its absence from the activity's @OnClick id list.
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
    view = finder.findRequiredView(source, R.id.tv_province_picker, "field 'tvProvince' and method 'onClick'");
    target.tvProvince = finder.castView(view, R.id.tv_province_picker, "field 'tvProvince'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_city_picker, "field 'tvCity' and method 'onClick'");
    target.tvCity = finder.castView(view, R.id.tv_city_picker, "field 'tvCity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_area_picker, "field 'tvArea' and method 'onClick'");
    target.tvArea = finder.castView(view, R.id.tv_area_picker, "field 'tvArea'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
    target.tvSubmit = finder.castView(view, R.id.tv_submit, "field 'tvSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_my_block, "field 'tvMyBlock' and method 'onClick'");
    target.tvMyBlock = finder.castView(view, R.id.tv_my_block, "field 'tvMyBlock'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The fields cleared here must match those set in bind; a field set there but not cleared here
    // would keep its view after unbinding.
    target.tvBack = null;
    target.tvCenter = null;
    target.tvProvince = null;
    target.tvCity = null;
    target.tvArea = null;
    target.tvSubmit = null;
    target.tvMyBlock = null;
  }
}
