package com.zalrorio.multitaskingpro.weather;

import android.graphics.Bitmap;

/** One forecast day: low and high in degrees C, its date and, when icons are downloaded, its icon. */
public class ForecastDay {
    private final int lowTemperatureC;
    private final int highTemperatureC;
    private final String date;
    final String code;
    Bitmap icon;

    ForecastDay(int lowTemperatureC, int highTemperatureC, String date, String code) {
        this.lowTemperatureC = lowTemperatureC;
        this.highTemperatureC = highTemperatureC;
        this.date = date;
        this.code = code;
    }

    public int getLowTemperatureC() {
        return lowTemperatureC;
    }

    public int getHighTemperatureC() {
        return highTemperatureC;
    }

    public String getDate() {
        return date;
    }

    public Bitmap getIcon() {
        return icon;
    }
}
