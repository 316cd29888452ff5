/*
 * Looks up the four views of DaHaoDoorOperateActivity by resource id and assigns them to its
 * fields. Clicks on rlLockOpen go to target.onClick through a debouncing listener. unbind clears
 * the same four fields.
 */
package com.welbelio.linlilinwai.ui.doorguard;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;

public class DaHaoDoorOperateActivity$$ViewBinder<T extends com.welbelio.linlilinwai.ui.doorguard.DaHaoDoorOperateActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not in the inflated layout, and the description
    // string names the field and method in that error.
    view = finder.findRequiredView(source, R.id.rlLockOpen, "field 'rlLockOpen' and method 'onClick'");
    target.rlLockOpen = finder.castView(view, R.id.rlLockOpen, "field 'rlLockOpen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rvDoors = finder.castView(finder.findRequiredView(source, R.id.rv_doors, "field 'rvDoors'"), R.id.rv_doors, "field 'rvDoors'");
    target.ivShake = finder.castView(finder.findRequiredView(source, R.id.ivShake, "field 'ivShake'"), R.id.ivShake, "field 'ivShake'");
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each bound field drops the activity's references to its views after unbinding.
    target.rlLockOpen = null;
    target.rvDoors = null;
    target.ivShake = null;
    target.toolbar = null;
  }
}
