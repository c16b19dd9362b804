/*
 * Recreates PreferenceSavedState objects from a Parcel and builds typed arrays of them for
 * Android's Parcelable machinery.
 */
package com.zalrorio.multitaskingpro;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelableCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(final Parcel in) {
		return new PreferenceSavedState(in);
	}

	@Override
	public Object[] newArray(final int size) {
		return new PreferenceSavedState[size];
	}

}
