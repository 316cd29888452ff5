package com.welbelio.linlilinwai.ui.houseservice;

import com.baidu.mapapi.map.MapView;

/**
 * Sets up the house map view: zoom buttons on, scale bar off.
 */
public class MapViewSetting {

    public MapViewSetting(MapView mapView) {
        mapView.showZoomControls(true);
        mapView.showScaleControl(false);
    }
}
