/*
 * Stand-in for the Google Play services internals that the map's lat/lng class
 * (com.google.android.gms.maps.a) calls: whether a value is written by the shared parcel helper
 * (com.espian.showcaseview.b.a_2) rather than by its own creator. Without Play services on the
 * device, it is not.
 */
package com.google.android.gms.internal;

public final class i {
	private i() {
	}

	public static boolean a() {
		return false;
	}
}
