/*
 * Wires the fragment's six view fields to views found in the source by id. Clicks on the selection
 * icon and the submit text go through a debouncing listener to the fragment's single onClick
 * handler. unbind nulls the same fields so the fragment stops holding those views.
 */
package com.welbelio.linlilinwai.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;

public class MarketBlockSelfFragment$$ViewBinder<T extends MarketBlockSelfFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string is what ButterKnife puts in its error when the id is missing from
        // the layout, so it names the field being filled.
        view = finder.findRequiredView(source, R.id.rlParent, "field 'rlParent'");
        target.rlParent = finder.castView(view, R.id.rlParent, "field 'rlParent'");
        // One lookup serves both the field and the click listener, which is why the description
        // names the field and the onClick method together.
        view = finder.findRequiredView(source, R.id.ivSelectNumber, "field 'ivSelectNumber' and method 'onClick'");
        target.ivSelectNumber = finder.castView(view, R.id.ivSelectNumber, "field 'ivSelectNumber'");
        // DebouncingOnClickListener swallows repeated taps that arrive before the previous one has
        // been handled, so a quick double tap reaches onClick once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_submit, "field 'submit' and method 'onClick'");
        target.submit = finder.castView(view, R.id.tv_submit, "field 'submit'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.llBottom, "field 'llBottom'");
        target.llBottom = finder.castView(view, R.id.llBottom, "field 'llBottom'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
        target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    }

    /**
     * Only the field references are cleared; the click listeners stay attached to the views
     * themselves.
     */
    @Override
    public void unbind(T target) {
        target.rlParent = null;
        target.ivSelectNumber = null;
        target.submit = null;
        target.llBottom = null;
        target.recyclerView = null;
        target.listView = null;
    }
}
