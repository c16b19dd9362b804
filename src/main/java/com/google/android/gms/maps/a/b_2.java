/*
 * Builder for a_2 that stores a d and three floats through chained setters, each returning this.
 * a() passes them to a new a_2, and any unset field stays null or 0.
 */
package com.google.android.gms.maps.a;

public final class b_2 {
    private d a;
    private float b;
    private float c;
    private float d;

    public final a_2 a() {
        return new a_2(this.a, this.b, this.c, this.d);
    }

    public final b_2 a(float b) {
        this.b = b;
        return this;
    }

    public final b_2 a(d a) {
        this.a = a;
        return this;
    }

    public final b_2 b(float c) {
        this.c = c;
        return this;
    }

    public final b_2 c(float d) {
        this.d = d;
        return this;
    }
}
