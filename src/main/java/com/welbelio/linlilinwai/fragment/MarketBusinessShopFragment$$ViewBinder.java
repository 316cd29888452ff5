/*
 * ButterKnife binder for MarketBusinessShopFragment. bind looks up the two required views, the
 * category ListView and the shop CommonRecyclerView, and stores each in the fragment field of the
 * same name. unbind sets both fields back to null, which the fragment's null checks on
 * recyclerView rely on.
 */
package com.welbelio.linlilinwai.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.view.refresh.CommonRecyclerView;

public class MarketBusinessShopFragment$$ViewBinder<T extends com.welbelio.linlilinwai.fragment.MarketBusinessShopFragment> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {

		target.listView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.listView, "field 'listView'"), R.id.listView, "field 'listView'");
		target.recyclerView = (CommonRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
	}

	@Override
	public void unbind(T target) {

		target.listView = null;
		target.recyclerView = null;
	}
}
