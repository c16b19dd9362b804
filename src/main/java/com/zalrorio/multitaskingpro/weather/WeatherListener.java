package com.zalrorio.multitaskingpro.weather;

/** Gets the result of WeatherManager.queryWeather on the UI thread: null when nothing was found. */
public interface WeatherListener {
    void onWeatherReceived(WeatherInfo weatherInfo);
}
