/*
 * Binds the fragment's location button and map view from its layout, sends button clicks to the
 * fragment's onClick, and clears both references on unbind.
 */
package com.welbelio.linlilinwai.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baidu.mapapi.map.MapView;
import com.welbelio.linlilinwai.R;

public class MapHouseFragment$$ViewBinder<T extends MapHouseFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The required lookup throws when the id is absent, so binding fails for a layout without
        // the location button.
        view = finder.findRequiredView(source, R.id.ivMyLocation, "field 'myLocation' and method 'onClick'");
        target.myLocation = finder.castView(view, R.id.ivMyLocation, "field 'myLocation'");
        // ButterKnife's debouncing listener drops rapid repeat clicks before passing a click on to
        // the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mapView = finder.castView(finder.findRequiredView(source, R.id.mapView, "field 'mapView'"), R.id.mapView, "field 'mapView'");
    }

    @Override
    public void unbind(T target) {
        target.myLocation = null;
        target.mapView = null;
    }
}
