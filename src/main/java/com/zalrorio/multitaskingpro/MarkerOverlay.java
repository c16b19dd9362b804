/*
 * Holds the pins in its own list: addMarker appends an OverlayItem and calls populate(), after
 * which the overlay reads them back through size() and createItem(index), so the list order is the
 * item order.
 */
package com.zalrorio.multitaskingpro;

import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.api.IMapView;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.ItemizedOverlay;
import org.osmdroid.views.overlay.OverlayItem;

/**
 * The pins that GeocodeTask puts on the map, all drawn with one marker, each with its title and
 * snippet.
 */
final class MarkerOverlay extends ItemizedOverlay<OverlayItem> {

	private final List<OverlayItem> markers = new ArrayList<OverlayItem>();

	MarkerOverlay(Drawable marker, DefaultResourceProxyImpl resourceProxy) {
		super(marker, resourceProxy);
	}

	void addMarker(GeoPoint point, String title, String snippet) {
		markers.add(new OverlayItem(title, snippet, point));
		// populate() runs after every add, so the overlay reads the list again.
		populate();
	}

	@Override
	protected OverlayItem createItem(int index) {
		return markers.get(index);
	}

	@Override
	public int size() {
		return markers.size();
	}

	@Override
	public boolean onSnapToItem(int x, int y, Point snapPoint, IMapView mapView) {
		// Returning false turns down snapping to an item for every point.
		return false;
	}
}
