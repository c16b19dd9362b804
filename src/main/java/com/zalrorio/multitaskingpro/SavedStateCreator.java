/*
 * Rebuilds SeekBarSavedState objects from a Parcel and creates typed arrays of them, serving as
 * the CREATOR the platform uses to restore that state.
 */
package com.zalrorio.multitaskingpro;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new SeekBarSavedState(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SeekBarSavedState[size];
    }
}
