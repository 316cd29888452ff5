/*
 * Binds `recyclerView` and `tv_publish_message` of `AskHelpFragment` to their layout views. A
 * click on the publish view is routed to the fragment's `onClick`, and both fields are cleared on
 * unbind.
 */
package com.welbelio.linlilinwai.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.view.refresh.CommonRecyclerView;

public class AskHelpFragment$$ViewBinder<T extends com.welbelio.linlilinwai.fragment.AskHelpFragment> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {

		target.recyclerView = (CommonRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
		View view;
		// The same view lookup serves both the field and the click listener, so the view must
		// exist for either to work.
		view = (View) finder.findRequiredView(source, R.id.tv_publish_message, "field 'tv_publish_message' and method 'onClick'");
		target.tv_publish_message = (TextView) finder.castView(view, R.id.tv_publish_message, "field 'tv_publish_message'");
		((View) view).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(
			View clickedView
			) {
				target.onClick(clickedView);
			}
		});
	}

	@Override
	public void unbind(T target) {

		target.recyclerView = null;
		target.tv_publish_message = null;
	}
}
