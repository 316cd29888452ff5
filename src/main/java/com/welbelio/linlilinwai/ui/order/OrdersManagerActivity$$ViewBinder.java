/*
 * Connects OrdersManagerActivity to its layout for ButterKnife. bind looks up each required view
 * by id, casts it into the matching activity field, and sends clicks on the back button and the
 * five tab labels to the activity's single onClick. unbind clears the same nine fields. bind must
 * run after the layout is set, because every lookup is required.
 */
package com.welbelio.linlilinwai.ui.order;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;

public class OrdersManagerActivity$$ViewBinder<T extends OrdersManagerActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * One local view is reused for each clickable widget, so the same found instance gets both the
     * field assignment and the listener. The description string is used only in the error
     * ButterKnife raises when an id is missing.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
        target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
        // DebouncingOnClickListener drops a click that comes right after another accepted one,
        // then forwards through doClick. All six listeners call target.onClick, which switches on
        // the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Fields with no click handler are found and cast in one expression, and no listener is
        // attached.
        target.tvCenter = finder.castView(finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'"), R.id.tv_center, "field 'tvCenter'");
        view = finder.findRequiredView(source, R.id.tvAll, "field 'tvAll' and method 'onClick'");
        target.tvAll = finder.castView(view, R.id.tvAll, "field 'tvAll'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tvWaitPay, "field 'tvWaitPay' and method 'onClick'");
        target.tvWaitPay = finder.castView(view, R.id.tvWaitPay, "field 'tvWaitPay'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tvWaitSend, "field 'tvWaitSend' and method 'onClick'");
        target.tvWaitSend = finder.castView(view, R.id.tvWaitSend, "field 'tvWaitSend'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tvWaitGet, "field 'tvWaitGet' and method 'onClick'");
        target.tvWaitGet = finder.castView(view, R.id.tvWaitGet, "field 'tvWaitGet'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tvWaitMark, "field 'tvWaitMark' and method 'onClick'");
        target.tvWaitMark = finder.castView(view, R.id.tvWaitMark, "field 'tvWaitMark'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rlTabLine = finder.castView(finder.findRequiredView(source, R.id.rl_tab_line, "field 'rlTabLine'"), R.id.rl_tab_line, "field 'rlTabLine'");
        target.viewPager = finder.castView(finder.findRequiredView(source, R.id.vp, "field 'viewPager'"), R.id.vp, "field 'viewPager'");
    }

    /**
     * Nulls exactly the fields that bind set, so the activity no longer holds the views after
     * teardown. The listeners set on those views are not touched here.
     */
    @Override public void unbind(T target) {
        target.tvBack = null;
        target.tvCenter = null;
        target.tvAll = null;
        target.tvWaitPay = null;
        target.tvWaitSend = null;
        target.tvWaitGet = null;
        target.tvWaitMark = null;
        target.rlTabLine = null;
        target.viewPager = null;
    }
}
