/*
 * Connects an XiaoAiOperateActivity to its inflated layout. bind looks up thirty views by resource
 * id through the supplied Finder and stores each one, cast to the field's type, in the matching
 * field of the target. Eight of those views also get a debouncing click listener that sends every
 * click to target.onClick. unbind sets the same thirty fields back to null and does not touch the
 * listeners. bind must run once the layout exists, because every lookup is required.
 */
package com.welbelio.linlilinwai.ui.water;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;

/**
 * T can be the activity or any subclass of it, because the binder only writes fields and calls
 * onClick, both declared on XiaoAiOperateActivity.
 */
public class XiaoAiOperateActivity$$ViewBinder<T extends com.welbelio.linlilinwai.ui.water.XiaoAiOperateActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Binds the views in a fixed order: for each one, look it up, assign the field, then attach a
   * listener if the view has one. source is whatever the Finder resolves views from.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each field is assigned, and its listener attached,
    // before the next lookup overwrites the local.
    View view;
    // findRequiredView throws if the id is missing from source, and its message uses this
    // description. The description names both the field and the handler, so a failure shows what
    // needed the view.
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    // castView converts the found view to the field's declared type, here ImageView. A layout that
    // uses a different widget for this id fails here rather than later.
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    // A DebouncingOnClickListener ignores clicks that arrive again before the first one has been
    // handled, so a fast double tap on these views reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in bind forwards the view it received, so the single onClick tells the
        // eight sources apart by v.getId().
        target.onClick(p0);
      }
    });
    // tvCenter is only assigned; the activity sets its title text and it gets no listener.
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
    view = finder.findRequiredView(source, R.id.toPayMoney, "field 'toPayMoney' and method 'onClick'");
    target.toPayMoney = finder.castView(view, R.id.toPayMoney, "field 'toPayMoney'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvWash, "field 'tvWash' and method 'onClick'");
    target.tvWash = finder.castView(view, R.id.tvWash, "field 'tvWash'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvChangeFilter, "field 'tvChangeFilter' and method 'onClick'");
    target.tvChangeFilter = finder.castView(view, R.id.tvChangeFilter, "field 'tvChangeFilter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From inTDS to remainTime the views are display-only; setViewData writes to them on every
    // successful poll.
    view = finder.findRequiredView(source, R.id.inTDS, "field 'inTDS'");
    target.inTDS = finder.castView(view, R.id.inTDS, "field 'inTDS'");
    view = finder.findRequiredView(source, R.id.outTDS, "field 'outTDS'");
    target.outTDS = finder.castView(view, R.id.outTDS, "field 'outTDS'");
    view = finder.findRequiredView(source, R.id.dayAmount, "field 'dayAmount'");
    target.dayAmount = finder.castView(view, R.id.dayAmount, "field 'dayAmount'");
    view = finder.findRequiredView(source, R.id.temperature, "field 'temperature'");
    target.temperature = finder.castView(view, R.id.temperature, "field 'temperature'");
    view = finder.findRequiredView(source, R.id.useTime, "field 'useTime'");
    target.useTime = finder.castView(view, R.id.useTime, "field 'useTime'");
    view = finder.findRequiredView(source, R.id.remainTime, "field 'remainTime'");
    target.remainTime = finder.castView(view, R.id.remainTime, "field 'remainTime'");
    view = finder.findRequiredView(source, R.id.tvPP, "field 'tvPP'");
    target.tvPP = finder.castView(view, R.id.tvPP, "field 'tvPP'");
    view = finder.findRequiredView(source, R.id.tvCTO, "field 'tvCTO'");
    target.tvCTO = finder.castView(view, R.id.tvCTO, "field 'tvCTO'");
    view = finder.findRequiredView(source, R.id.tvRo, "field 'tvRo'");
    target.tvRo = finder.castView(view, R.id.tvRo, "field 'tvRo'");
    view = finder.findRequiredView(source, R.id.tvCTOC, "field 'tvCTOC'");
    target.tvCTOC = finder.castView(view, R.id.tvCTOC, "field 'tvCTOC'");
    // The four filter progress bars are clickable as well as being assigned. A click opens the
    // info dialog for that filter.
    view = finder.findRequiredView(source, R.id.pbPPFilter, "field 'pbPPFilter' and method 'onClick'");
    target.pbPPFilter = finder.castView(view, R.id.pbPPFilter, "field 'pbPPFilter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pbCTOFilter, "field 'pbCTOFilter' and method 'onClick'");
    target.pbCTOFilter = finder.castView(view, R.id.pbCTOFilter, "field 'pbCTOFilter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pbROFilter, "field 'pbROFilter' and method 'onClick'");
    target.pbROFilter = finder.castView(view, R.id.pbROFilter, "field 'pbROFilter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pbCTOCFilter, "field 'pbCTOCFilter' and method 'onClick'");
    target.pbCTOCFilter = finder.castView(view, R.id.pbCTOCFilter, "field 'pbCTOCFilter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on, the icon and label pairs for Wi-Fi, water making and washing, the filter
    // status label and the four percent labels are assigned without listeners.
    view = finder.findRequiredView(source, R.id.ivWifi, "field 'ivWifi'");
    target.ivWifi = finder.castView(view, R.id.ivWifi, "field 'ivWifi'");
    view = finder.findRequiredView(source, R.id.tvWifi, "field 'tvWifi'");
    target.tvWifi = finder.castView(view, R.id.tvWifi, "field 'tvWifi'");
    view = finder.findRequiredView(source, R.id.ivWater, "field 'ivWater'");
    target.ivWater = finder.castView(view, R.id.ivWater, "field 'ivWater'");
    view = finder.findRequiredView(source, R.id.tvWater, "field 'tvWater'");
    target.tvWater = finder.castView(view, R.id.tvWater, "field 'tvWater'");
    view = finder.findRequiredView(source, R.id.ivWashing, "field 'ivWashing'");
    target.ivWashing = finder.castView(view, R.id.ivWashing, "field 'ivWashing'");
    view = finder.findRequiredView(source, R.id.tvWashing, "field 'tvWashing'");
    target.tvWashing = finder.castView(view, R.id.tvWashing, "field 'tvWashing'");
    view = finder.findRequiredView(source, R.id.tvFilter, "field 'tvFilter'");
    target.tvFilter = finder.castView(view, R.id.tvFilter, "field 'tvFilter'");
    view = finder.findRequiredView(source, R.id.ppFilterPercent, "field 'ppFilterPercent'");
    target.ppFilterPercent = finder.castView(view, R.id.ppFilterPercent, "field 'ppFilterPercent'");
    view = finder.findRequiredView(source, R.id.ctoFilterPercent, "field 'ctoFilterPercent'");
    target.ctoFilterPercent = finder.castView(view, R.id.ctoFilterPercent, "field 'ctoFilterPercent'");
    view = finder.findRequiredView(source, R.id.roFilterPercent, "field 'roFilterPercent'");
    target.roFilterPercent = finder.castView(view, R.id.roFilterPercent, "field 'roFilterPercent'");
    view = finder.findRequiredView(source, R.id.ctosFilterPercent, "field 'ctosFilterPercent'");
    target.ctosFilterPercent = finder.castView(view, R.id.ctosFilterPercent, "field 'ctosFilterPercent'");
  }

  /**
   * Clears exactly the thirty fields that bind assigned, so the activity stops holding references
   * to the views. Any use of these fields after this point meets null.
   */
  @Override
  public void unbind(T target) {
    target.tvBack = null;
    target.tvCenter = null;
    target.toPayMoney = null;
    target.tvWash = null;
    target.tvChangeFilter = null;
    target.inTDS = null;
    target.outTDS = null;
    target.dayAmount = null;
    target.temperature = null;
    target.useTime = null;
    target.remainTime = null;
    target.tvPP = null;
    target.tvCTO = null;
    target.tvRo = null;
    target.tvCTOC = null;
    target.pbPPFilter = null;
    target.pbCTOFilter = null;
    target.pbROFilter = null;
    target.pbCTOCFilter = null;
    target.ivWifi = null;
    target.tvWifi = null;
    target.ivWater = null;
    target.tvWater = null;
    target.ivWashing = null;
    target.tvWashing = null;
    target.tvFilter = null;
    target.ppFilterPercent = null;
    target.ctoFilterPercent = null;
    target.roFilterPercent = null;
    target.ctosFilterPercent = null;
  }
}
