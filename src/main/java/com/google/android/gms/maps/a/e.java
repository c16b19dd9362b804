/*
 * Parcel writer and creator for d. a() writes the version, latitude and longitude as fields 1 to 3
 * between a start call and a closing g call. createFromParcel reads fields by number until the end
 * offset. It then rebuilds the point through d's version constructor, which normalizes the
 * coordinates again.
 */
package com.google.android.gms.maps.a;

import android.os.Parcel;
import android.os.Parcelable;

public final class e
        implements Parcelable.Creator {
    static void a(d location, Parcel parcel) {
        int start = com.espian.showcaseview.b.a_2.c(parcel);
        com.espian.showcaseview.b.a_2.a(parcel, 1, location.a());
        com.espian.showcaseview.b.a_2.a(parcel, 2, location.b);
        com.espian.showcaseview.b.a_2.a(parcel, 3, location.c);
        com.espian.showcaseview.b.a_2.g(parcel, start);
    }

    public Object createFromParcel(Parcel parcel) {
        int end = com.espian.showcaseview.b.a_2.b(parcel);
        int version = 0;
        // Missing fields default to 0, so an empty record reads as point (0, 0) with version 0.
        double longitude = 0.0D;
        double latitude = 0.0D;
        while (parcel.dataPosition() < end) {
            int header = com.espian.showcaseview.b.a_2.a(parcel);
            switch (com.espian.showcaseview.b.a_2.a(header)) {
                default:
                    // Any other field number is handed to b(parcel, header) and not used.
                    com.espian.showcaseview.b.a_2.b(parcel, header);
                    break;
                case 1:
                    version = com.espian.showcaseview.b.a_2.d(parcel, header);
                    break;
                case 2:
                    latitude = com.espian.showcaseview.b.a_2.f(parcel, header);
                    break;
                case 3:
                    longitude = com.espian.showcaseview.b.a_2.f(parcel, header);
                    break;
            }
        }
        // Throws when reading ran past end instead of returning partly read data.
        if (parcel.dataPosition() != end) {
            throw new com.google.android.gms.internal.a_2("Overread allowed size end=" + end, parcel);
        }
        // Passing the values through the constructor wraps or clamps out-of-range stored
        // coordinates again.
        return new d(version, latitude, longitude);
    }

    public Object[] newArray(int size) {
        return new d[size];
    }
}
