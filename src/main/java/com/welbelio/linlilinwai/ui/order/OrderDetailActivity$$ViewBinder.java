/*
 * Binds the order detail screen's views. bind looks up each required view by resource id in the
 * source and casts it into the matching field of the target activity. For five clickable views
 * (back, more, cancel-or-mark, buy-again and submit-mark) it also attaches a listener that
 * forwards the tap to target.onClick, where the view id picks the action. unbind clears the same
 * fields. bind must run after the layout is in place, because every lookup is required and fails
 * when its id is absent.
 */
package com.welbelio.linlilinwai.ui.order;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;

/**
 * Works for any subclass of OrderDetailActivity and writes the activity's fields directly, so
 * those fields must stay visible within this package and keep the types declared there.
 */
public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Fills the 24 fields in declaration order. A required lookup throws, with the quoted
   * description, when its id is missing from source, so a layout that lacks any one of these ids
   * stops binding partway through.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The found view is kept in view so it can both fill the field and receive the click listener
    // without a second lookup.
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    // The debouncing listener drops a repeat tap that arrives before the previous one has been
    // handled, so a quick double tap does not, for example, open two confirmation dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are found and cast in one expression. castView's description
    // names the field in the error if the view's type does not match.
    target.tvCenter = finder.castView(finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'"), R.id.tv_center, "field 'tvCenter'");
    view = finder.findRequiredView(source, R.id.ivMore, "field 'ivMore' and method 'onClick'");
    target.ivMore = finder.castView(view, R.id.ivMore, "field 'ivMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvStatus = finder.castView(finder.findRequiredView(source, R.id.tvStatus, "field 'tvStatus'"), R.id.tvStatus, "field 'tvStatus'");
    target.tvOrderNumber = finder.castView(finder.findRequiredView(source, R.id.tvOrderNumber, "field 'tvOrderNumber'"), R.id.tvOrderNumber, "field 'tvOrderNumber'");
    target.tvName = finder.castView(finder.findRequiredView(source, R.id.tvName, "field 'tvName'"), R.id.tvName, "field 'tvName'");
    target.tvPhone = finder.castView(finder.findRequiredView(source, R.id.tvPhone, "field 'tvPhone'"), R.id.tvPhone, "field 'tvPhone'");
    target.tvAddress = finder.castView(finder.findRequiredView(source, R.id.tvAddress, "field 'tvAddress'"), R.id.tvAddress, "field 'tvAddress'");
    target.listView = finder.castView(finder.findRequiredView(source, R.id.listView, "field 'listView'"), R.id.listView, "field 'listView'");
    target.llMark = finder.castView(finder.findRequiredView(source, R.id.llMark, "field 'llMark'"), R.id.llMark, "field 'llMark'");
    target.ratingbar = finder.castView(finder.findRequiredView(source, R.id.ratingbar, "field 'ratingbar'"), R.id.ratingbar, "field 'ratingbar'");
    target.etContent1 = finder.castView(finder.findRequiredView(source, R.id.etContent1, "field 'etContent1'"), R.id.etContent1, "field 'etContent1'");
    target.etContent = finder.castView(finder.findRequiredView(source, R.id.etContent, "field 'etContent'"), R.id.etContent, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.cancelOrMark, "field 'cancelOrMark' and method 'onClick'");
    target.cancelOrMark = finder.castView(view, R.id.cancelOrMark, "field 'cancelOrMark'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.buyAgain, "field 'buyAgain' and method 'onClick'");
    target.buyAgain = finder.castView(view, R.id.buyAgain, "field 'buyAgain'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvSubmitMark, "field 'tvSubmitMark' and method 'onClick'");
    target.tvSubmitMark = finder.castView(view, R.id.tvSubmitMark, "field 'tvSubmitMark'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llBottom = finder.castView(finder.findRequiredView(source, R.id.llBottom, "field 'llBottom'"), R.id.llBottom, "field 'llBottom'");
    target.llPost = finder.castView(finder.findRequiredView(source, R.id.llPost, "field 'llPost'"), R.id.llPost, "field 'llPost'");
    target.tvPostType = finder.castView(finder.findRequiredView(source, R.id.tvPostType, "field 'tvPostType'"), R.id.tvPostType, "field 'tvPostType'");
    target.tvPostNumber = finder.castView(finder.findRequiredView(source, R.id.tvPostNumber, "field 'tvPostNumber'"), R.id.tvPostNumber, "field 'tvPostNumber'");
    target.tvShopNote = finder.castView(finder.findRequiredView(source, R.id.tvShopNote, "field 'tvShopNote'"), R.id.tvShopNote, "field 'tvShopNote'");
    target.llHadMark = finder.castView(finder.findRequiredView(source, R.id.llHadMark, "field 'llHadMark'"), R.id.llHadMark, "field 'llHadMark'");
    target.ratingbarMark = finder.castView(finder.findRequiredView(source, R.id.ratingbarMark, "field 'ratingbarMark'"), R.id.ratingbarMark, "field 'ratingbarMark'");
    target.tvHadContent = finder.castView(finder.findRequiredView(source, R.id.tvHadContent, "field 'tvHadContent'"), R.id.tvHadContent, "field 'tvHadContent'");
  }

  /**
   * Nulls exactly the 24 fields set in bind. The listeners attached in bind stay on the views, and
   * any code that reads these fields after this call sees null.
   */
  @Override public void unbind(T target) {
    target.tvBack = null;
    target.tvCenter = null;
    target.ivMore = null;
    target.tvStatus = null;
    target.tvOrderNumber = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvAddress = null;
    target.listView = null;
    target.llMark = null;
    target.ratingbar = null;
    target.etContent1 = null;
    target.etContent = null;
    target.cancelOrMark = null;
    target.buyAgain = null;
    target.tvSubmitMark = null;
    target.llBottom = null;
    target.llPost = null;
    target.tvPostType = null;
    target.tvPostNumber = null;
    target.tvShopNote = null;
    target.llHadMark = null;
    target.ratingbarMark = null;
    target.tvHadContent = null;
  }
}
