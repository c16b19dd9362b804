/*
 * Immutable latitude/longitude point. The constructor wraps longitude into [-180, 180) and clamps
 * latitude to [-90, 90]. Equality and hashing compare the bit patterns of the two stored doubles.
 * writeToParcel uses e's numbered-field writer unless i.a() selects the other writer.
 */
package com.google.android.gms.maps.a;

import android.os.Parcel;

import com.google.android.gms.internal.i;

public final class d implements com.google.android.gms.internal.b_2 {
    /**
     * Creator that readers of this type use, c_2 among them.
     */
    public static final e a = new e();
    private final int version;
    public final double c;
    public final double b;

    public d(double latitude, double longitude) {
        this(1, latitude, longitude);
    }

    d(int version, double latitude, double longitude) {
        this.version = version;
        if ((-180.0D <= longitude) && (longitude < 180.0D)) {
            c = longitude;
        } else {
            // Example: longitude 190 gives (10 % 360 + 360) % 360 - 180 = -170, and -190 gives
            // (-10 + 360) % 360 - 180 = 170. Exactly 180 becomes -180.
            c = ((longitude - 180.0D) % 360.0D + 360.0D) % 360.0D - 180.0D;
        }
        // Latitude is clamped, not wrapped: 95 becomes 90, and -100 becomes -90.
        b = Math.max(-90.0D, Math.min(90.0D, latitude));
    }

    public final int a() {
        return version;
    }

    public final int describeContents() {
        return 0;
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof d)) {
            return false;
        }
        d other = (d) o;
        // doubleToLongBits makes NaN equal itself and tells 0.0 apart from -0.0, unlike ==.
        if (Double.doubleToLongBits(b) != Double.doubleToLongBits(other.b)) {
            return false;
        }
        if (Double.doubleToLongBits(c) != Double.doubleToLongBits(other.c)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        long l = Double.doubleToLongBits(b);
        // Folds the 64-bit pattern into an int by XOR of its high and low halves, in step with
        // equals.
        int hash = (int) (l ^ l >>> 32);
        l = Double.doubleToLongBits(c);
        return 31 * (hash + 31) + ((int) (l ^ l >>> 32));
    }

    public final String toString() {
        return "lat/lng: (" + b + "," + c + ")";
    }

    public final void writeToParcel(Parcel parcel, int flags) {
        if (i.a()) {
            com.espian.showcaseview.b.a_2.a(this, parcel);
            return;
        }
        e.a(this, parcel);
    }
}
