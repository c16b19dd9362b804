/*
 * Looks up a place name on a background thread with the platform Geocoder and, back on the UI
 * thread, pins the matches on the owning MapPopup's map. doInBackground passes its parameters to
 * geocode, and the resulting list, or null, becomes the argument of onPostExecute. onPostExecute
 * writes directly into the popup's editor, mapView, mapMarker, pinOverlay and mapController
 * fields.
 */
package com.zalrorio.multitaskingpro;

import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.google.android.gms.maps.a.d;

import java.io.IOException;
import java.util.List;
import java.util.Random;

import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.util.GeoPoint;

import wei.mark.standout.StandOutWindow;

final class GeocodeTask extends AsyncTask {

	private MapPopup mapPopup;

	private GeocodeTask(MapPopup mapPopup) {
		this.mapPopup = mapPopup;
	}

	// Entry point for callers that pass an extra byte marker.
	GeocodeTask(MapPopup mapPopup, byte ignored) {
		this(mapPopup);
	}

	private List<Address> geocode(String... strings) {
		List<Address> addresses = null;
		Geocoder geocoder = new Geocoder(mapPopup.getBaseContext());

		try {
			// Asks for at most 3 matches for element 0 of the parameters. An IOException is
			// printed and leaves the result null, which onPostExecute handles like an empty list.
			addresses = geocoder.getFromLocationName(strings[0], 3);
		} catch (IOException exception) {
			exception.printStackTrace();
		}
		return addresses;
	}

	@Override
	protected final Object doInBackground(Object... data) {
		return geocode((String[]) data);
	}

	@Override
	protected final void onPostExecute(Object data) {

		List<Address> result = (List<Address>) data;
		if (result == null || result.size() == 0) {
			mapPopup.editor.putString("Toast",
					mapPopup.getResources().getString(R.string.nolocfound)).commit();
			StandOutWindow.a(mapPopup.getApplicationContext(), ToastPopup.class,
					new Random().nextInt());
		}

		// Old pins are cleared even when nothing was found, so a failed search leaves the map
		// without pins.
		mapPopup.mapView.getOverlays().clear();

		for (int index = 0; result != null && index < result.size(); index++) {
			Address address = result.get(index);
			mapPopup.mapMarker = new d(address.getLatitude(), address.getLongitude());
			// The label is the first address line plus the country. When getMaxAddressLineIndex()
			// is 0 or less, the line part is empty, giving for example ", Canada".
			String addressText = String.format("%s, %s",
					address.getMaxAddressLineIndex() > 0 ? address.getAddressLine(0) : "",
					address.getCountryName());

			Drawable marker = mapPopup.getResources().getDrawable(R.drawable.pin_red);
			int markerWidth = marker.getIntrinsicWidth();
			int markerHeight = marker.getIntrinsicHeight();
			marker.setBounds(0, markerHeight, markerWidth, 0);

			DefaultResourceProxyImpl resourceProxy = new DefaultResourceProxyImpl(
					mapPopup.getApplicationContext());
			// All matches go on one overlay, made on the first pass and added after the loop.
			if (index == 0) {
				mapPopup.pinOverlay = new MarkerOverlay(marker, resourceProxy);
			}

			GeoPoint point = new GeoPoint(mapPopup.mapMarker.b, mapPopup.mapMarker.c);
			mapPopup.pinOverlay.addMarker(point, addressText, mapPopup.mapMarker.c + ", "
					+ mapPopup.mapMarker.b);
			// The zoom is set only once, but the map is re-centred on every match, so it ends up
			// on the last one.
			if (index == 0) {
				mapPopup.mapController.setZoom(12);
			}
			mapPopup.mapController.animateTo(point);
			mapPopup.mapController.setCenter(point);
		}
		// pinOverlay is only created inside the loop, so it is added only when at least one match
		// came back.
		if (result != null && result.size() > 0) {
			mapPopup.mapView.getOverlayManager().add(mapPopup.pinOverlay);
		}
	}
}
