/*
 * Subclasses the Baidu map ItemizedOverlay for OverlayItem elements and passes the default marker
 * drawable and the map view straight to the superclass.
 */
package com.valsatro.monkeyking.drawTrack;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;

/**
 * 该类用于展示自定义的位置信息，继承自ItemizedOverlay
 * 
 */
public class LocationOverlay extends ItemizedOverlay<OverlayItem> {

	public LocationOverlay(Drawable defaultMarker, MapView mapView) {
		super(defaultMarker, mapView);
	}

}
