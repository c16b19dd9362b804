/*
 * Wraps a preference's parent saved state with one int, which is written to the Parcel and read
 * back from it.
 */
package com.zalrorio.multitaskingpro;

import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;

/**
 * Saves the bubble size preference's value across state saving.
 */
class PreferenceSavedState extends Preference.BaseSavedState {
    public static final Parcelable.Creator CREATOR = new ParcelableCreator();
    int value;

    public PreferenceSavedState(Parcel source) {
        super(source);
        // Read after super(source), mirroring writeToParcel, which writes the int after the
        // parent's data.
        this.value = source.readInt();
    }

    public PreferenceSavedState(Parcelable superState) {
        super(superState);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.value);
    }
}
