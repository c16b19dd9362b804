/*
 * Runs one weather lookup per queryWeather call: an AsyncTask calls fetch on a background thread
 * and passes its WeatherInfo, or null, to the listener in onPostExecute. fetch reads the RSS
 * answer into a DOM document. It copies attributes of the first location, wind, atmosphere and
 * condition elements into a new WeatherInfo, and adds a ForecastDay for each forecast element,
 * fetching its icon when downloadIcons is set. The single shared instance from getInstance holds
 * these settings for every caller.
 */
package com.zalrorio.multitaskingpro.weather;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Queries the weather service for a place off the UI thread and hands the result to the listener
 * on the UI thread, or null when the place is unknown or the answer can't be read. The service is
 * at the base URL in the system property "weather.url": forecastrss?p=PLACE answers an RSS
 * channel with yweather:location, wind, atmosphere, condition and forecast elements (degrees C),
 * and icons/CODE.gif the icon of a condition code.
 */
public class WeatherManager {

    private static WeatherManager instance;

    private boolean downloadIcons;
    private LocationType locationType = LocationType.PLACE_NAME;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized WeatherManager getInstance() {
        if (instance == null) {
            instance = new WeatherManager();
        }
        return instance;
    }

    public void setDownloadIcons(boolean downloadIcons) {
        this.downloadIcons = downloadIcons;
    }

    public void setLocationType(LocationType locationType) {
        this.locationType = locationType;
    }

    public LocationType getLocationType() {
        return locationType;
    }

    /**
     * Returns at once. A null place makes URLEncoder.encode throw inside fetch's try, so the
     * listener gets null.
     */
    public void queryWeather(Context context, String place, final WeatherListener listener) {
        new AsyncTask<String, Void, WeatherInfo>() {
            @Override
            protected WeatherInfo doInBackground(String... places) {
                return fetch(places[0]);
            }

            @Override
            protected void onPostExecute(WeatherInfo weatherInfo) {
                listener.onWeatherReceived(weatherInfo);
            }
        }.execute(place);
    }

    private WeatherInfo fetch(String place) {
        // The property is read on every fetch, so changing it affects the next query.
        String base = System.getProperty("weather.url", "http://weather.yahooapis.com");
        try {
            InputStream in = new URL(base + "/forecastrss?u=c&p=" + URLEncoder.encode(place, "UTF-8"))
                    .openStream();
            Document document;
            try {
                document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            } finally {
                // Closed in finally, so a parse error still releases the stream.
                in.close();
            }
            Element location = first(document, "yweather:location");
            // A missing location element is the one case checked for; later missing elements throw
            // instead.
            if (location == null) {
                return null;
            }
            WeatherInfo info = new WeatherInfo();
            info.locationCity = location.getAttribute("city");
            info.locationCountry = location.getAttribute("country");
            Element wind = first(document, "yweather:wind");
            // A missing wind, atmosphere or condition element throws a NullPointerException, and a
            // non-integer chill, temp, low or high throws a NumberFormatException; both are caught
            // below and yield null.
            info.windChillC = Integer.parseInt(wind.getAttribute("chill"));
            info.windDirection = wind.getAttribute("direction");
            info.windSpeed = wind.getAttribute("speed");
            Element atmosphere = first(document, "yweather:atmosphere");
            info.humidity = atmosphere.getAttribute("humidity");
            info.pressure = atmosphere.getAttribute("pressure");
            info.visibility = atmosphere.getAttribute("visibility");
            Element condition = first(document, "yweather:condition");
            info.weatherText = condition.getAttribute("text");
            info.temperatureC = Integer.parseInt(condition.getAttribute("temp"));
            info.today = condition.getAttribute("date");
            // Days are added in document order.
            NodeList days = document.getElementsByTagName("yweather:forecast");
            for (int i = 0; i < days.getLength(); i++) {
                Element day = (Element) days.item(i);
                ForecastDay forecastDay = new ForecastDay(Integer.parseInt(day.getAttribute("low")),
                        Integer.parseInt(day.getAttribute("high")), day.getAttribute("date"),
                        day.getAttribute("code"));
                // Icons are fetched one after another on the background thread, and any failed
                // icon makes the whole result null.
                if (downloadIcons) {
                    InputStream icon = new URL(base + "/icons/" + forecastDay.code + ".gif").openStream();
                    try {
                        forecastDay.icon = BitmapFactory.decodeStream(icon);
                    } finally {
                        icon.close();
                    }
                }
                info.forecasts.add(forecastDay);
            }
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The default DocumentBuilderFactory is not namespace-aware, so elements are matched by the
     * prefixed name as written in the document.
     */
    private static Element first(Document document, String tag) {
        NodeList nodes = document.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? null : (Element) nodes.item(0);
    }
}
