/*
 * Writes the superclass state first and then one two-int array, and reads them back in the same
 * order.
 */
package com.zalrorio.multitaskingpro;

import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;

/**
 * Saves the seek bar preference's height and value across state saving.
 */
class SeekBarSavedState extends Preference.BaseSavedState {
    /**
     * Reused buffer of length 2; readIntArray requires the same length that writeToParcel wrote,
     * and that length is always 2.
     */
    private int[] values = new int[2];
    int height;
    int value;

    public static final Parcelable.Creator CREATOR = new SavedStateCreator();

    public SeekBarSavedState(Parcel source) {
        super(source);
        // Reads in the order writeToParcel writes: superclass state first, then height and value.
        source.readIntArray(this.values);
        this.height = this.values[0];
        this.value = this.values[1];
    }

    /**
     * Leaves height and value at 0 until the caller sets them.
     */
    public SeekBarSavedState(Parcelable superState) {
        super(superState);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        this.values[0] = this.height;
        this.values[1] = this.value;
        dest.writeIntArray(this.values);
    }
}
