/*
 * Looks up the activity's views by id in the given source, stores each in the matching field of
 * the target, and sends clicks on llShake, rlLockOpen and close to the target's single onClick
 * method; unbind later sets the same nine fields back to null. bind has to run before the activity
 * reads any of these fields. The description strings passed to findRequiredView and castView are
 * the text ButterKnife reports when an id is missing or a view has the wrong type.
 */
package com.welbelio.linlilinwai.ui.doorguard;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;

public class ChuangJuDoorOperateActivity$$ViewBinder<T extends ChuangJuDoorOperateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The local view is reused for each clickable id, so the same instance is both cast into the
    // field and given the click listener.
    view = finder.findRequiredView(source, R.id.llShake, "field 'llShake' and method 'onClick'");
    target.llShake = finder.castView(view, R.id.llShake, "field 'llShake'");
    // ButterKnife's DebouncingOnClickListener ignores clicks that arrive before the main thread
    // has moved on from a handled click, so a quick double tap on the shake area reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    // Views with no click binding are found and cast in a single expression.
    target.ivLeft = finder.castView(finder.findRequiredView(source, R.id.ivLeft, "field 'ivLeft'"), R.id.ivLeft, "field 'ivLeft'");
    target.ivRight = finder.castView(finder.findRequiredView(source, R.id.ivRight, "field 'ivRight'"), R.id.ivRight, "field 'ivRight'");
    view = finder.findRequiredView(source, R.id.rlLockOpen, "field 'rlLockOpen' and method 'onClick'");
    target.rlLockOpen = finder.castView(view, R.id.rlLockOpen, "field 'rlLockOpen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    target.rlNoLogin = finder.castView(finder.findRequiredView(source, R.id.rlNoLogin, "field 'rlNoLogin'"), R.id.rlNoLogin, "field 'rlNoLogin'");
    view = finder.findRequiredView(source, R.id.close, "field 'close' and method 'onClick'");
    target.close = finder.castView(view, R.id.close, "field 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    target.rlParent = finder.castView(finder.findRequiredView(source, R.id.rlParent, "field 'rlParent'"), R.id.rlParent, "field 'rlParent'");
    target.rvDoors = finder.castView(finder.findRequiredView(source, R.id.rv_doors, "field 'rvDoors'"), R.id.rv_doors, "field 'rvDoors'");
    target.tvDoorPwd = finder.castView(finder.findRequiredView(source, R.id.tv_door_pwd, "field 'tvDoorPwd'"), R.id.tv_door_pwd, "field 'tvDoorPwd'");
  }

  /**
   * Clears every field that bind assigned, so the activity stops holding its views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.llShake = null;
    target.ivLeft = null;
    target.ivRight = null;
    target.rlLockOpen = null;
    target.rlNoLogin = null;
    target.close = null;
    target.rlParent = null;
    target.rvDoors = null;
    target.tvDoorPwd = null;
  }
}
