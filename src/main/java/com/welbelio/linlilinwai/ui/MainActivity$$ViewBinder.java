/*
 * Wires MainActivity's views to their layout ids and releases them again. bind looks up each
 * required view through the finder and casts it into the matching field of the target. For the
 * four tab containers it also installs a debouncing click listener that forwards to
 * target.onClick. unbind nulls the same twelve fields, so the activity no longer holds its views.
 * bind must run after the layout is in place, because every lookup is required and fails when the
 * id is absent.
 */
package com.welbelio.linlilinwai.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;

public class MainActivity$$ViewBinder<T extends com.welbelio.linlilinwai.ui.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_container, "field 'container'");
    target.container = finder.castView(view, R.id.fl_container, "field 'container'");
    // The description string names both the field and the click method; it is used only in the
    // error raised when the id cannot be found.
    view = finder.findRequiredView(source, R.id.rlHome, "field 'rlHome' and method 'onClick'");
    target.rlHome = finder.castView(view, R.id.rlHome, "field 'rlHome'");
    // DebouncingOnClickListener ignores further clicks until its re-enable runnable, posted on the
    // view, has run, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_lock, "field 'rl_lock' and method 'onClick'");
    target.rl_lock = finder.castView(view, R.id.rl_lock, "field 'rl_lock'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_lock, "field 'll_lock' and method 'onClick'");
    target.ll_lock = finder.castView(view, R.id.ll_lock, "field 'll_lock'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlMine, "field 'rlMine' and method 'onClick'");
    target.rlMine = finder.castView(view, R.id.rlMine, "field 'rlMine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tabIvMain, "field 'tabIvMain'");
    target.tabIvMain = finder.castView(view, R.id.tabIvMain, "field 'tabIvMain'");
    view = finder.findRequiredView(source, R.id.tab_lock, "field 'tab_lock'");
    target.tab_lock = finder.castView(view, R.id.tab_lock, "field 'tab_lock'");
    // Field names do not follow ids one for one: tab_home fills tabHome, home_bottom_lock fills
    // tabLock, while tab_lock fills tab_lock.
    view = finder.findRequiredView(source, R.id.tab_home, "field 'tabHome'");
    target.tabHome = finder.castView(view, R.id.tab_home, "field 'tabHome'");
    view = finder.findRequiredView(source, R.id.tab_door, "field 'tabDoor'");
    target.tabDoor = finder.castView(view, R.id.tab_door, "field 'tabDoor'");
    view = finder.findRequiredView(source, R.id.home_bottom_lock, "field 'tabLock'");
    target.tabLock = finder.castView(view, R.id.home_bottom_lock, "field 'tabLock'");
    view = finder.findRequiredView(source, R.id.tabIvMine, "field 'tabIvMine'");
    target.tabIvMine = finder.castView(view, R.id.tabIvMine, "field 'tabIvMine'");
    view = finder.findRequiredView(source, R.id.tab_mine, "field 'tabMine'");
    target.tabMine = finder.castView(view, R.id.tab_mine, "field 'tabMine'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners set in bind stay on the views
    // themselves.
    target.container = null;
    target.rlHome = null;
    target.rl_lock = null;
    target.ll_lock = null;
    target.rlMine = null;
    target.tabIvMain = null;
    target.tab_lock = null;
    target.tabHome = null;
    target.tabDoor = null;
    target.tabLock = null;
    target.tabIvMine = null;
    target.tabMine = null;
  }
}
