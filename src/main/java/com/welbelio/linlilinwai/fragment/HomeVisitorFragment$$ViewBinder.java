/*
 * Binds the home fragment's views to its fields and hooks up its tap handlers. The bind method
 * looks up each view in source by its resource id, casts it to the field's type and stores it on
 * target. Four of the views also get a click listener that calls target.onClick. The unbind method
 * clears every field that bind set.
 */
package com.welbelio.linlilinwai.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.view.NoScrollGridView;
import com.youth.banner.Banner;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Works for HomeVisitorFragment or any subclass, because it writes straight to the fragment's
 * package-visible fields.
 */
public class HomeVisitorFragment$$ViewBinder<T extends HomeVisitorFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent from source, and the quoted text names the field
   * in that error. Each view is found and its field set before its listener is attached.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same view object is kept in view so the listener below goes onto the view that was just
    // stored in topLeft.
    view = finder.findRequiredView(source, R.id.topLeft, "field 'topLeft' and method 'onClick'");
    target.topLeft = finder.castView(view, R.id.topLeft, "field 'topLeft'");
    // DebouncingOnClickListener drops taps that arrive in quick succession, so a double tap does
    // not open two screens. All four listeners send the tap to one shared onClick, which tells the
    // views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_top_message, "field 'ivTopMessage' and method 'onClick'");
    target.ivTopMessage = finder.castView(view, R.id.iv_top_message, "field 'ivTopMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that take no click handler are found and cast in one expression, with no listener
    // added.
    target.banner = finder.castView(finder.findRequiredView(source, R.id.banner, "field 'banner'"), R.id.banner, "field 'banner'");
    view = finder.findRequiredView(source, R.id.toLoginRegister, "field 'toLoginRegister' and method 'onClick'");
    target.toLoginRegister = finder.castView(view, R.id.toLoginRegister, "field 'toLoginRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlToOpen = finder.castView(finder.findRequiredView(source, R.id.rlToOpen, "field 'rlToOpen'"), R.id.rlToOpen, "field 'rlToOpen'");
    target.message = finder.castView(finder.findRequiredView(source, R.id.message, "field 'message'"), R.id.message, "field 'message'");
    view = finder.findRequiredView(source, R.id.toOpenXiaoAi, "field 'toOpenXiaoAi' and method 'onClick'");
    target.toOpenXiaoAi = finder.castView(view, R.id.toOpenXiaoAi, "field 'toOpenXiaoAi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bannerIv = finder.castView(finder.findRequiredView(source, R.id.bannerIv, "field 'bannerIv'"), R.id.bannerIv, "field 'bannerIv'");
    target.recommend = finder.castView(finder.findRequiredView(source, R.id.recommend, "field 'recommend'"), R.id.recommend, "field 'recommend'");
    target.ivWater = finder.castView(finder.findRequiredView(source, R.id.ivWater, "field 'ivWater'"), R.id.ivWater, "field 'ivWater'");
    target.noGriView = finder.castView(finder.findRequiredView(source, R.id.noGriView, "field 'noGriView'"), R.id.noGriView, "field 'noGriView'");
    target.welcomeBack = finder.castView(finder.findRequiredView(source, R.id.welcomeBack, "field 'welcomeBack'"), R.id.welcomeBack, "field 'welcomeBack'");
    target.ptrFrameLayout = finder.castView(finder.findRequiredView(source, R.id.ptrFrameLayout, "field 'ptrFrameLayout'"), R.id.ptrFrameLayout, "field 'ptrFrameLayout'");
    target.scrollView = finder.castView(finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'"), R.id.scrollView, "field 'scrollView'");
  }

  /**
   * Clears all fourteen fields that bind set, so target no longer holds the views. The click
   * listeners stay on the views themselves. Fields read after this call are null, which is why the
   * fragment's network callbacks check ptrFrameLayout before using it.
   */
  @Override public void unbind(T target) {
    target.topLeft = null;
    target.ivTopMessage = null;
    target.banner = null;
    target.toLoginRegister = null;
    target.rlToOpen = null;
    target.message = null;
    target.toOpenXiaoAi = null;
    target.bannerIv = null;
    target.recommend = null;
    target.ivWater = null;
    target.noGriView = null;
    target.welcomeBack = null;
    target.ptrFrameLayout = null;
    target.scrollView = null;
  }
}
