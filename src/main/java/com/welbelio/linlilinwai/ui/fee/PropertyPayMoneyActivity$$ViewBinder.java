/*
 * Wires PropertyPayMoneyActivity's view fields to the views of its inflated layout, and routes
 * clicks on the back button and the two tab labels to the activity's single onClick. bind must run
 * before the activity touches any of these fields, and unbind clears them again so the activity no
 * longer holds the views.
 */
package com.welbelio.linlilinwai.ui.fee;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;

public class PropertyPayMoneyActivity$$ViewBinder<T extends PropertyPayMoneyActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Each findRequiredView fails with the given description when the id is not in the layout, so
     * a layout edit that drops one of these ids breaks binding instead of leaving a null field.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
        target.tvBack = (ImageView) finder.castView(view, R.id.tv_back, "field 'tvBack'");
        // The debouncing listener drops a click that arrives right after one already handled, so a
        // fast double tap does not call onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvCenter = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'"), R.id.tv_center, "field 'tvCenter'");
        view = (View) finder.findRequiredView(source, R.id.no_pay, "field 'no_pay' and method 'onClick'");
        target.no_pay = (TextView) finder.castView(view, R.id.no_pay, "field 'no_pay'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.had_pay, "field 'had_pay' and method 'onClick'");
        target.had_pay = (TextView) finder.castView(view, R.id.had_pay, "field 'had_pay'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rlTabLine = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_tab_line, "field 'rlTabLine'"), R.id.rl_tab_line, "field 'rlTabLine'");
        target.viewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.vp, "field 'viewPager'"), R.id.vp, "field 'viewPager'");
    }

    /**
     * Nulls every field that bind set; the click listeners stay attached to the views.
     */
    @Override
    public void unbind(T target) {
        target.tvBack = null;
        target.tvCenter = null;
        target.no_pay = null;
        target.had_pay = null;
        target.rlTabLine = null;
        target.viewPager = null;
    }
}
