/*
 * Holds one parsed answer: WeatherManager.fetch fills the package-private fields directly. The
 * getters return the fields as stored, except the two Fahrenheit ones, which convert on each call.
 */
package com.zalrorio.multitaskingpro.weather;

import java.util.ArrayList;
import java.util.List;

/**
 * The current conditions of one place and its forecast days. The service gives degrees C; the
 * degrees F and the wind chill (in F) are worked out here.
 */
public class WeatherInfo {
    String today;
    String locationCity;
    String locationCountry;
    String weatherText;
    String windDirection;
    String windSpeed;
    /**
     * Holds degrees C as parsed from the chill attribute; only getWindChill converts it.
     */
    int windChillC;
    int temperatureC;
    String humidity;
    String pressure;
    String visibility;
    /**
     * Final, so fetch only appends to it; getForecasts hands out the list itself.
     */
    final List<ForecastDay> forecasts = new ArrayList<ForecastDay>();

    /**
     * celsius * 9 is integer, the division by 5f is float, then rounded: 20 gives 68, and −3 gives
     * −27 / 5 + 32 = 26.6, rounded to 27.
     */
    private static int toFahrenheit(int celsius) {
        return Math.round(celsius * 9 / 5f + 32);
    }

    public String getToday() {
        return today;
    }

    public String getLocationCity() {
        return locationCity;
    }

    public String getLocationCountry() {
        return locationCountry;
    }

    public String getWeatherText() {
        return weatherText;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public String getWindSpeed() {
        return windSpeed;
    }

    public int getWindChill() {
        return toFahrenheit(windChillC);
    }

    public int getTemperatureC() {
        return temperatureC;
    }

    public int getTemperatureF() {
        return toFahrenheit(temperatureC);
    }

    public String getHumidity() {
        return humidity;
    }

    public String getPressure() {
        return pressure;
    }

    public String getVisibility() {
        return visibility;
    }

    public List<ForecastDay> getForecasts() {
        return forecasts;
    }
}
