/*
 * Stand-in for the Google Play services internals that the map's lat/lng class
 * (com.google.android.gms.maps.a) calls: the error thrown when a parcel can't be read.
 */
package com.google.android.gms.internal;

import android.os.Parcel;

public class a_2 extends RuntimeException {
	public a_2(String message, Parcel parcel) {
		super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
	}
}
