package com.zalrorio.multitaskingpro.weather;

/** How WeatherManager finds the place to query. */
public enum LocationType {
    PLACE_NAME, GPS
}
