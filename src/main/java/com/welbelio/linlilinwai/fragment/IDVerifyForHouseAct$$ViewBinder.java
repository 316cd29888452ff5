/*
 * Connects an IDVerifyForHouseAct to its layout. bind looks up each required view by id from the
 * source and casts it into the matching target field. For the back and add-house views it also
 * installs a debouncing listener that forwards clicks to target.onClick. unbind later clears the
 * same four fields so the target keeps no view references.
 */
package com.welbelio.linlilinwai.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.view.refresh.CommonRecyclerView;

public class IDVerifyForHouseAct$$ViewBinder<T extends IDVerifyForHouseAct> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same view local is reused for every lookup, so the listener set just below attaches to
    // the back view found here, not to a later one.
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
    view = finder.findRequiredView(source, R.id.addhouse, "field 'addHouse' and method 'onClick'");
    target.addHouse = finder.castView(view, R.id.addhouse, "field 'addHouse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.tvBack = null;
    target.tvCenter = null;
    target.addHouse = null;
    target.recyclerView = null;
  }
}
