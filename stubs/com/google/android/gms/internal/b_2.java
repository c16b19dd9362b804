/*
 * Stand-in for the Google Play services internals that the map's lat/lng class
 * (com.google.android.gms.maps.a) calls: the type of a value that writes itself to a parcel.
 */
package com.google.android.gms.internal;

import android.os.Parcelable;

public interface b_2 extends Parcelable {
}
