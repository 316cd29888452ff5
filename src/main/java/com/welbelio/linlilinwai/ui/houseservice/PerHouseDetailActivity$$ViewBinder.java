/*
 * Connects each view of PerHouseDetailActivity's layout to its field. bind finds each view by
 * resource id in the source, casts it to the field's declared type and stores it on the target. It
 * also hooks the back view and the tvDo view to the target's onClick. unbind sets the same fields
 * back to null. bind must run once the layout with these ids is in place, because every lookup is
 * required and fails when its id is absent.
 */
package com.welbelio.linlilinwai.ui.houseservice;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;

/**
 * Typed on the activity, or a subclass of it, so every field written here must stay visible to
 * this package under the same name.
 */
public class PerHouseDetailActivity$$ViewBinder<T extends PerHouseDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted description passed to each lookup and cast names the field (and method) involved,
   * so a missing id or a wrong view type reports which binding failed.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The found view is kept in a local because it is used twice: stored as tvBack and given the
    // click listener.
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so finish cannot be triggered twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are found and cast in one expression, since nothing else is
    // done with them.
    target.tvCenter = finder.castView(finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'"), R.id.tv_center, "field 'tvCenter'");
    target.character = finder.castView(finder.findRequiredView(source, R.id.character, "field 'character'"), R.id.character, "field 'character'");
    target.viewpager = finder.castView(finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'"), R.id.viewpager, "field 'viewpager'");
    target.number = finder.castView(finder.findRequiredView(source, R.id.number, "field 'number'"), R.id.number, "field 'number'");
    target.name = finder.castView(finder.findRequiredView(source, R.id.name, "field 'name'"), R.id.name, "field 'name'");
    target.price = finder.castView(finder.findRequiredView(source, R.id.price, "field 'price'"), R.id.price, "field 'price'");
    target.houseInner = finder.castView(finder.findRequiredView(source, R.id.houseInner, "field 'houseInner'"), R.id.houseInner, "field 'houseInner'");
    target.houseArea = finder.castView(finder.findRequiredView(source, R.id.houseArea, "field 'houseArea'"), R.id.houseArea, "field 'houseArea'");
    target.decoration = finder.castView(finder.findRequiredView(source, R.id.decoration, "field 'decoration'"), R.id.decoration, "field 'decoration'");
    target.toward = finder.castView(finder.findRequiredView(source, R.id.toward, "field 'toward'"), R.id.toward, "field 'toward'");
    // tvDo follows the same pattern as the back view, and both route into the same onClick, which
    // tells them apart by view id.
    view = finder.findRequiredView(source, R.id.tvDo, "field 'tvDo' and method 'onClick'");
    target.tvDo = finder.castView(view, R.id.tvDo, "field 'tvDo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.averagePrice = finder.castView(finder.findRequiredView(source, R.id.averagePrice, "field 'averagePrice'"), R.id.averagePrice, "field 'averagePrice'");
    target.prePrice = finder.castView(finder.findRequiredView(source, R.id.prePrice, "field 'prePrice'"), R.id.prePrice, "field 'prePrice'");
    target.markTime = finder.castView(finder.findRequiredView(source, R.id.markTime, "field 'markTime'"), R.id.markTime, "field 'markTime'");
    target.useType = finder.castView(finder.findRequiredView(source, R.id.useType, "field 'useType'"), R.id.useType, "field 'useType'");
    target.stair = finder.castView(finder.findRequiredView(source, R.id.stair, "field 'stair'"), R.id.stair, "field 'stair'");
    target.houseType = finder.castView(finder.findRequiredView(source, R.id.houseType, "field 'houseType'"), R.id.houseType, "field 'houseType'");
    target.buildTime = finder.castView(finder.findRequiredView(source, R.id.buildTime, "field 'buildTime'"), R.id.buildTime, "field 'buildTime'");
    target.tvRentOrSell = finder.castView(finder.findRequiredView(source, R.id.tvRentOrSell, "field 'tvRentOrSell'"), R.id.tvRentOrSell, "field 'tvRentOrSell'");
    target.tvRentOrAveragePrice = finder.castView(finder.findRequiredView(source, R.id.tvRentOrAveragePrice, "field 'tvRentOrAveragePrice'"), R.id.tvRentOrAveragePrice, "field 'tvRentOrAveragePrice'");
    target.tvPayType = finder.castView(finder.findRequiredView(source, R.id.tvPayType, "field 'tvPayType'"), R.id.tvPayType, "field 'tvPayType'");
    target.tvChacter = finder.castView(finder.findRequiredView(source, R.id.tvChacter, "field 'tvChacter'"), R.id.tvChacter, "field 'tvChacter'");
    target.tvNoMarks = finder.castView(finder.findRequiredView(source, R.id.tvNoMarks, "field 'tvNoMarks'"), R.id.tvNoMarks, "field 'tvNoMarks'");
    target.noListView = finder.castView(finder.findRequiredView(source, R.id.noListView, "field 'noListView'"), R.id.noListView, "field 'noListView'");
  }

  /**
   * Clears every one of the 25 fields set in bind, so the target no longer holds these views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.tvBack = null;
    target.tvCenter = null;
    target.character = null;
    target.viewpager = null;
    target.number = null;
    target.name = null;
    target.price = null;
    target.houseInner = null;
    target.houseArea = null;
    target.decoration = null;
    target.toward = null;
    target.tvDo = null;
    target.averagePrice = null;
    target.prePrice = null;
    target.markTime = null;
    target.useType = null;
    target.stair = null;
    target.houseType = null;
    target.buildTime = null;
    target.tvRentOrSell = null;
    target.tvRentOrAveragePrice = null;
    target.tvPayType = null;
    target.tvChacter = null;
    target.tvNoMarks = null;
    target.noListView = null;
  }
}
