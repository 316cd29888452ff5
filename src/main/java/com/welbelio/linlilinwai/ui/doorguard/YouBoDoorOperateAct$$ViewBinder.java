/*
 * Binds four required views of the door screen into the target's fields and clears them in unbind;
 * no click listeners are attached.
 */
package com.welbelio.linlilinwai.ui.doorguard;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.welbelio.linlilinwai.R;

public class YouBoDoorOperateAct$$ViewBinder<T extends YouBoDoorOperateAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup fails with its description if the id is absent from the layout, and castView
    // fails if the view does not match the field's type.
    target.rlLockOpen = finder.castView((View) finder.findRequiredView(source, R.id.rlLockOpen, "field 'rlLockOpen'"), R.id.rlLockOpen, "field 'rlLockOpen'");
    target.rvDoors = finder.castView((View) finder.findRequiredView(source, R.id.rv_doors, "field 'rvDoors'"), R.id.rv_doors, "field 'rvDoors'");
    target.ivShake = finder.castView((View) finder.findRequiredView(source, R.id.ivShake, "field 'ivShake'"), R.id.ivShake, "field 'ivShake'");
    target.toolbar = finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.rlLockOpen = null;
    target.rvDoors = null;
    target.ivShake = null;
    target.toolbar = null;
  }
}
