/*
 * Parcel writer and creator for a_2, where each value is stored as a numbered field. a() writes a
 * version, a d and three floats as fields 1 to 5 between a start call and a closing g call.
 * createFromParcel reads headers until the end offset and chooses each value by field number. It
 * then builds a new a_2 from what it read.
 */
package com.google.android.gms.maps.a;

import android.os.Parcel;
import android.os.Parcelable;

public final class c_2 implements Parcelable.Creator {

    static void a(a_2 source, Parcel parcel, int flags) {
        int start = com.espian.showcaseview.b.a_2.c(parcel);
        com.espian.showcaseview.b.a_2.a(parcel, 1, source.a());
        com.espian.showcaseview.b.a_2.a(parcel, 2, source.b, flags, false);
        com.espian.showcaseview.b.a_2.a(parcel, 3, source.c);
        com.espian.showcaseview.b.a_2.a(parcel, 4, source.d);
        com.espian.showcaseview.b.a_2.a(parcel, 5, source.e);
        com.espian.showcaseview.b.a_2.g(parcel, start);
    }

    public final Object createFromParcel(Parcel parcel) {
        int end = com.espian.showcaseview.b.a_2.b(parcel);
        float thirdValue = 0.0F;
        float fourthValue = 0.0F;
        float fifthValue = 0.0F;
        d location = null;
        // Any field missing from the parcel keeps these defaults: 0 for the version and floats,
        // and null for the location.
        int version = 0;
        while (parcel.dataPosition() < end) {
            int header = com.espian.showcaseview.b.a_2.a(parcel);
            switch (com.espian.showcaseview.b.a_2.a(header)) {
                default:
                    // Any other field number goes to b(parcel, header), and its value is not used.
                    com.espian.showcaseview.b.a_2.b(parcel, header);
                    break;

                case 1:
                    version = com.espian.showcaseview.b.a_2.d(parcel, header);
                    break;

                case 2:
                    // d.a, the creator for d, rebuilds the nested point.
                    location = com.espian.showcaseview.b.a_2.a(parcel, header, d.a);
                    break;

                case 3:
                    thirdValue = com.espian.showcaseview.b.a_2.e(parcel, header);
                    break;

                case 4:
                    fourthValue = com.espian.showcaseview.b.a_2.e(parcel, header);
                    break;

                case 5:
                    fifthValue = com.espian.showcaseview.b.a_2.e(parcel, header);
                    break;
            }
        }
        // Reading past end means a field's size disagreed with its header, so the method throws
        // instead of returning a partly read object.
        if (parcel.dataPosition() != end) {
            throw new com.google.android.gms.internal.a_2((new StringBuilder("Overread allowed size end=")).append(end).toString(), parcel);
        } else {
            // The constructor takes the version first, then the location, then the floats in field
            // order 3, 4 and 5.
            return new a_2(version, location, thirdValue, fourthValue, fifthValue);
        }
    }

    public final Object[] newArray(int size) {
        return new a_2[size];
    }
}
