/*
 * Connects MapMoreChooseFragment's annotated fields to the views in its inflated layout and wires
 * up its two buttons. bind looks up each view by id through the Finder and casts it into the
 * matching target field. For reset and confirm it also attaches a listener that forwards clicks to
 * target.onClick. unbind later sets every bound field back to null, so the fragment keeps no view
 * references.
 */
package com.welbelio.linlilinwai.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.view.tagflowlayout.TagFlowLayout;

public class MapMoreChooseFragment$$ViewBinder<T extends MapMoreChooseFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the quoted field when the id is absent from
   * source, so every id used here must exist in the layout; castView then assigns the view as the
   * field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tagPrice, "field 'tagPrice'");
    target.tagPrice = finder.castView(view, R.id.tagPrice, "field 'tagPrice'");
    view = finder.findRequiredView(source, R.id.tagHouseType, "field 'tagHouseType'");
    target.tagHouseType = finder.castView(view, R.id.tagHouseType, "field 'tagHouseType'");
    view = finder.findRequiredView(source, R.id.tagBuildSpace, "field 'tagBuildSpace'");
    target.tagBuildSpace = finder.castView(view, R.id.tagBuildSpace, "field 'tagBuildSpace'");
    view = finder.findRequiredView(source, R.id.tagBuildStair, "field 'tagBuildStair'");
    target.tagBuildStair = finder.castView(view, R.id.tagBuildStair, "field 'tagBuildStair'");
    view = finder.findRequiredView(source, R.id.tagHeat, "field 'tagHeat'");
    target.tagHeat = finder.castView(view, R.id.tagHeat, "field 'tagHeat'");
    view = finder.findRequiredView(source, R.id.tagToward, "field 'tagToward'");
    target.tagToward = finder.castView(view, R.id.tagToward, "field 'tagToward'");
    view = finder.findRequiredView(source, R.id.tagYears, "field 'tagYears'");
    target.tagYears = finder.castView(view, R.id.tagYears, "field 'tagYears'");
    view = finder.findRequiredView(source, R.id.tagDecoration, "field 'tagDecoration'");
    target.tagDecoration = finder.castView(view, R.id.tagDecoration, "field 'tagDecoration'");
    view = finder.findRequiredView(source, R.id.tagLift, "field 'tagLift'");
    target.tagLift = finder.castView(view, R.id.tagLift, "field 'tagLift'");
    view = finder.findRequiredView(source, R.id.reset, "field 'reset' and method 'onClick'");
    target.reset = finder.castView(view, R.id.reset, "field 'reset'");
    // DebouncingOnClickListener drops a click that comes right after another, so a quick double
    // tap reaches target.onClick once; reset and confirm share that one handler, which tells them
    // apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onClick'");
    target.confirm = finder.castView(view, R.id.confirm, "field 'confirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.etMin, "field 'etMin'");
    target.etMin = finder.castView(view, R.id.etMin, "field 'etMin'");
    // The layout id is etPlus while the field is etMax, so the two names must stay paired here if
    // either one is renamed.
    view = finder.findRequiredView(source, R.id.etPlus, "field 'etMax'");
    target.etMax = finder.castView(view, R.id.etPlus, "field 'etMax'");
  }

  @Override public void unbind(T target) {
    target.tagPrice = null;
    target.tagHouseType = null;
    target.tagBuildSpace = null;
    target.tagBuildStair = null;
    target.tagHeat = null;
    target.tagToward = null;
    target.tagYears = null;
    target.tagDecoration = null;
    target.tagLift = null;
    target.reset = null;
    target.confirm = null;
    target.etMin = null;
    target.etMax = null;
  }
}
