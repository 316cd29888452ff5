/*
 * Binds the views of RepairDetailNewActivity to its fields and wires its click handlers. bind
 * looks up each required view in the source, casts it to the field's type and stores it on the
 * target. Three of those views also get a click listener that forwards to target.onClick. unbind
 * clears every field that bind set, so the target keeps no view references after unbinding.
 */
package com.welbelio.linlilinwai.ui.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;

public class RepairDetailNewActivity$$ViewBinder<T extends RepairDetailNewActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each field is filled through findRequiredView and castView. The quoted description is only
   * used to name the field or method in the error raised when a view is missing or has the wrong
   * type, so binding fails fast rather than leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The local view is reused here because this view is needed twice: once to cast into the field
    // and once to attach the click listener.
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCenter = finder.castView((View) finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'"), R.id.tv_center, "field 'tvCenter'");
    target.tvContent = finder.castView((View) finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'"), R.id.tvContent, "field 'tvContent'");
    target.publishName = finder.castView((View) finder.findRequiredView(source, R.id.publishName, "field 'publishName'"), R.id.publishName, "field 'publishName'");
    target.publishTime = finder.castView((View) finder.findRequiredView(source, R.id.publishTime, "field 'publishTime'"), R.id.publishTime, "field 'publishTime'");
    target.tvRepairName = finder.castView((View) finder.findRequiredView(source, R.id.tvRepairName, "field 'tvRepairName'"), R.id.tvRepairName, "field 'tvRepairName'");
    target.tvRepairPhone = finder.castView((View) finder.findRequiredView(source, R.id.tvRepairPhone, "field 'tvRepairPhone'"), R.id.tvRepairPhone, "field 'tvRepairPhone'");
    view = finder.findRequiredView(source, R.id.tvDone, "field 'tvDone' and method 'onClick'");
    target.tvDone = finder.castView(view, R.id.tvDone, "field 'tvDone'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.nestedScrollView = finder.castView((View) finder.findRequiredView(source, R.id.nestedScrollView, "field 'nestedScrollView'"), R.id.nestedScrollView, "field 'nestedScrollView'");
    target.viewStubNameMoney = finder.castView((View) finder.findRequiredView(source, R.id.viewStubNameMoney, "field 'viewStubNameMoney'"), R.id.viewStubNameMoney, "field 'viewStubNameMoney'");
    target.viewStubRating = finder.castView((View) finder.findRequiredView(source, R.id.viewStubRating, "field 'viewStubRating'"), R.id.viewStubRating, "field 'viewStubRating'");
    target.viewStubShowContent = finder.castView((View) finder.findRequiredView(source, R.id.viewStubShowContent, "field 'viewStubShowContent'"), R.id.viewStubShowContent, "field 'viewStubShowContent'");
    target.viewstubService = finder.castView((View) finder.findRequiredView(source, R.id.viewstubService, "field 'viewstubService'"), R.id.viewstubService, "field 'viewstubService'");
    target.nineGrid = finder.castView((View) finder.findRequiredView(source, R.id.nineGrid, "field 'nineGrid'"), R.id.nineGrid, "field 'nineGrid'");
    view = finder.findRequiredView(source, R.id.rlVideo, "field 'rlVideo' and method 'onClick'");
    target.rlVideo = finder.castView(view, R.id.rlVideo, "field 'rlVideo'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.videoThumbnail = finder.castView((View) finder.findRequiredView(source, R.id.videoThumbnail, "field 'videoThumbnail'"), R.id.videoThumbnail, "field 'videoThumbnail'");
  }

  /**
   * Sets to null the same sixteen fields that bind assigned. Any field added to bind must also be
   * cleared here.
   */
  @Override public void unbind(T target) {
    target.tvBack = null;
    target.tvCenter = null;
    target.tvContent = null;
    target.publishName = null;
    target.publishTime = null;
    target.tvRepairName = null;
    target.tvRepairPhone = null;
    target.tvDone = null;
    target.nestedScrollView = null;
    target.viewStubNameMoney = null;
    target.viewStubRating = null;
    target.viewStubShowContent = null;
    target.viewstubService = null;
    target.nineGrid = null;
    target.rlVideo = null;
    target.videoThumbnail = null;
  }
}
