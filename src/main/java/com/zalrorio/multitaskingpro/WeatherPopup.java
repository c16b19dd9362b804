/*
 * Shows the current weather and a five-day forecast for a place name in a floating StandOutWindow,
 * using the WeatherManager instance and receiving results through onWeatherReceived.
 * onStartCommand has to run first: it opens both preference stores that the view-building code
 * reads, loads the stored bounds and reads the interaction settings. Building the view restores
 * the last saved place from "meteo", starts a query at once and attaches
 * WeatherEditorActionListener and WeatherClickListener to the search field and icon. Each result
 * rebuilds the forecast rows. submitSearch saves a new place and posts status text to ToastPopup
 * through the "Toast" preference.
 */
package com.zalrorio.multitaskingpro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorio.multitaskingpro.weather.ForecastDay;
import com.zalrorio.multitaskingpro.weather.LocationType;
import com.zalrorio.multitaskingpro.weather.WeatherInfo;
import com.zalrorio.multitaskingpro.weather.WeatherListener;
import com.zalrorio.multitaskingpro.weather.WeatherManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.a.a_2;
import wei.mark.standout.p;
import wei.mark.standout.r;
import wei.mark.standout.ui.Window;

public class WeatherPopup extends StandOutWindow implements WeatherListener {

    /**
     * Labels for the drop-down menu items
     */
    private String saveLocationLabel;
    private String saveSizeLabel;

    /**
     * These three, and colorLayout, are reassigned for every forecast row in onWeatherReceived, so
     * after a result they point to the last row built.
     */
    private TextView forecastText;
    private TextView weatherDetailText;
    private TextView weatherInfoText;
    private TextView dateText;
    private TextView todayText;
    SharedPreferences.Editor prefsEditor;

    private SharedPreferences prefs;
    private SharedPreferences settings;
    private TextView errorText;
    private ImageView searchIcon;
    private LinearLayout colorLayout;
    private LinearLayout infoContainer;


    private boolean doubleTapHide = false;
    private int resizeType = 1;
    private boolean doubleTapClose = false;
    private boolean focusableTap = false;
    private int focusMode = 3;
    private boolean pinch = false;
    private boolean keepInsideScreen;
    private boolean animate = true;

    private String location;
    private View weatherView;

    private LinearLayout welcomeLayout;

    /**
     * Obtained once when the popup is created; searchWeather sets its options again before every
     * query.
     */
    private WeatherManager weatherService = WeatherManager.getInstance();

    private EditText areaEdit;

    /**
     * Width, height, x and y in that order, filled by onStartCommand and passed unchanged when the
     * bounds object is built.
     */
    private int[] bounds = new int[4];
    private LinearLayout linesLayout;
    private LayoutInflater inflater;


    /**
     * Sets icon download and place-name lookup again on each call, then queries with this popup as
     * listener, so the result arrives in onWeatherReceived.
     */
    private void searchWeather(String location) {
        weatherService.setDownloadIcons(true);
        weatherService
                .setLocationType(LocationType.PLACE_NAME);

        weatherService.queryWeather(
                getApplicationContext(),
                location,this);
    }

    public final String a() {
        return "Weather";
    }

    public final r a(int id) {
        // The last two arguments are a fixed 160 each, with no title-bar height added.
        return new r(this, id, bounds[0], bounds[1], bounds[2], bounds[3],
                +160, +160);
    }

    /**
     * Reads prefs and settings, so onStartCommand must already have assigned them. Also sets
     * inflater, which onWeatherReceived uses to build forecast rows.
     */
    public final void a(int id, FrameLayout frame) {


        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        weatherView = inflater.inflate(R.layout.weatherlayout, frame, true);

        welcomeLayout = (LinearLayout) weatherView
                .findViewById(R.id.welo);
        weatherInfoText = (TextView) weatherView
                .findViewById(R.id.textview_weather_info_0);
        weatherDetailText = (TextView) weatherView
                .findViewById(R.id.textview_weather_info_1);
        todayText = (TextView) weatherView.findViewById(R.id.today);
        errorText = (TextView) weatherView
                .findViewById(R.id.textview_error_message);
        linesLayout = (LinearLayout) weatherView
                .findViewById(R.id.lines);
        // Falls back to "london" until submitSearch has saved another place under "meteo".
        location = prefs.getString("meteo", "london");

        areaEdit = (EditText) weatherView
                .findViewById(R.id.edittext_area);

        // The query starts here, before searchIcon, infoContainer and the menu labels are looked
        // up. onWeatherReceived uses infoContainer and, under theme 2, searchIcon.
        searchWeather(location);
        areaEdit.setOnEditorActionListener(new WeatherEditorActionListener(this));

        searchIcon = (ImageView) weatherView.findViewById(R.id.lupa);
        searchIcon.setOnClickListener(new WeatherClickListener(this));
        infoContainer = (LinearLayout) weatherView
                .findViewById(R.id.weather_infos);

        // Theme 2 sets a white search field, the lupa2 icon and a light-blue welcome background;
        // other themes keep the layout's own styling.
        if (Integer.parseInt(settings.getString("themes", "2")) == 2) {

            areaEdit.setBackgroundColor(Color.WHITE);
            searchIcon.setImageResource(R.drawable.lupa2);
            welcomeLayout.setBackgroundColor(Color.rgb(176, 242, 254));
        }


        // These labels are read by e(int id); if the menu were built before this line, its items
        // would get null labels.
        saveSizeLabel = getResources().getString(R.string.savesize);
        saveLocationLabel = getResources().getString(R.string.savelocation);


    }

    @Override
    public final void onWeatherReceived(WeatherInfo weatherInfo) {
        // A null result hides the forecast container and shows a fixed error message instead.
        if (weatherInfo != null) {
            infoContainer.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.INVISIBLE);
            // searchWeather always sets PLACE_NAME, so this branch runs only if the manager's
            // location type is GPS when the result is handled.
            if (weatherService.getLocationType() == LocationType.GPS) {
                areaEdit.setText("YOUR CURRENT LOCATION");
            }
            todayText.setText(weatherInfo.getToday());
            weatherDetailText
                    .setText("Location: "
                            + weatherInfo.getLocationCity()
                            + ", "
                            + weatherInfo.getLocationCountry()
                            + "\nWeather: "
                            + weatherInfo.getWeatherText()
                            + "\nWind direction: "
                            + weatherInfo.getWindDirection()
                            + "\u00B0 \nWind speed: "
                            + weatherInfo.getWindSpeed()
                            + "\nWind chill: "
                            + weatherInfo.getWindChill()
                            + "\u00B0F");
            // Temperature info
            weatherInfoText
                    .setText("Temperature: "
                            + weatherInfo.getTemperatureC()
                            + "\u00B0C/"
                            + weatherInfo.getTemperatureF()
                            + "\u00B0F \nHumidity: "
                            + weatherInfo.getHumidity()
                            + "\nPressure: "
                            + weatherInfo.getPressure()
                            + "\nVisibility: "
                            + weatherInfo.getVisibility());


            // Clearing first stops repeated results from piling up rows. The loop then inflates
            // one forecastinfo row for each index from 0 to 4.
            infoContainer.removeAllViews();
            for (int i = 0; i < 5; i++) {
                LinearLayout forecastLayout = (LinearLayout) inflater.inflate(
                        R.layout.forecastinfo, infoContainer, false);

                colorLayout = (LinearLayout) forecastLayout.findViewById(R.id.colorlay);
                forecastText = (TextView) forecastLayout
                        .findViewById(R.id.textview_forecast_info);
                dateText = (TextView) forecastLayout.findViewById(R.id.date);
                // get(i) requires the forecast list to hold at least five entries.
                ForecastDay forecastDay = weatherInfo.getForecasts().get(i);

                // A day with low 12 and high 20 shows as "12/20°C".
                forecastText.setText(String.valueOf(forecastDay.getLowTemperatureC()) + "/"
                        + forecastDay.getHighTemperatureC() + "\u00B0C");


                // Theme 2 recolors every row. For row 0, the branch below then overrides the date
                // background set here.
                if (Integer.parseInt(settings.getString("themes", "2")) == 2) {
                    areaEdit.setBackgroundColor(Color.WHITE);
                    searchIcon.setImageResource(R.drawable.lupa2);
                    welcomeLayout.setBackgroundColor(Color.rgb(176, 242, 254));
                    dateText.setBackgroundColor(Color.rgb(21, 201, 233));
                    colorLayout.setBackgroundColor(Color.WHITE);
                    forecastText.setTextColor(Color.rgb(51, 181, 230));
                    dateText.setTextColor(Color.WHITE);
                }

                // The first row is labeled "Today" instead of a date. Its date background matches
                // the welcome background under theme 2 and is light grey otherwise.
                if (i == 0) {

                    dateText.setText("Today");
                    if (Integer.parseInt(settings.getString("themes", "2")) == 2) {
                        dateText.setBackgroundColor(Color.rgb(176, 242, 254));
                    } else {
                        dateText.setBackgroundColor(Color.rgb(243, 243, 243));
                    }


                } else {
                    dateText.setText(forecastDay.getDate());
                }


                ImageView forecastImage = (ImageView) forecastLayout
                        .findViewById(R.id.imageview_forecast_info);
                // With no downloaded icon, the layout's default image stays in place.
                if (forecastDay.getIcon() != null) {
                    forecastImage.setImageBitmap(forecastDay.getIcon());
                }
                // Each row gets the same weight, 20.0f, so the five rows share the container's
                // spare width equally.
                infoContainer.addView(forecastLayout,
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT, 20.0f));

            }


        } else {
            infoContainer.setVisibility(View.INVISIBLE);
            errorText.setVisibility(View.VISIBLE);
            errorText.setText("Sorry, no result returned");


        }

        // The lines layout is made visible after both a successful and a failed result.
        if (Integer.parseInt(settings.getString("themes", "2")) == 2) {
            linesLayout.setBackgroundColor(Color.rgb(176, 242, 254));
        }
        linesLayout.setVisibility(View.VISIBLE);


    }

    public final boolean a(int id, Window window) {

        // stop service
        Intent serviceIntent = new Intent(getBaseContext(), WeatherPopup.class);
        // Stops the service for this class, then the base class handles the rest for this id.
        stopService(serviceIntent);

        return super.a(id, window);
    }

    public final int b() {

        return R.drawable.weathericon;

    }

    public final int b(int id) {
        // Same scheme as the video popup but with a different base set: pinch, keepInsideScreen
        // and focusMode 1 each add flags on top of three base flags.
        int flag = a_2.f | a_2.a | a_2.g;

        if (pinch) {// Allow to pinch resize the window
            flag |= a_2.g | a_2.l
            ;
        }
        if (keepInsideScreen) {
            flag |= a_2.j;
        }
        if (focusMode == 1) {

            flag |= a_2.i;
        }

        return flag;
    }

    public final Intent c(int id) {
        return StandOutWindow.c(this, this.getClass(), id);
    }

    public final Animation c() {

        if (animate) {
            return AnimationUtils.loadAnimation(this, R.drawable.animation2);
        } else {
            return null;
        }

    }

    public final int d() {
        return R.drawable.weatherbubble;

    }

    public final Animation d(int id) {
        if (animate) {
            if (o(id)) {
                return AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
            } else {
                return AnimationUtils.loadAnimation(this, R.drawable.animation1);
            }

        } else {
            return null;
        }


    }

    public final int e() {
        return Integer.parseInt(settings.getString("themes", "2"));
    }

    public final List<p> e(int id) {

        List<p> items = new ArrayList<p>();
        // Both saver runnables receive this popup and the same window object for id.
        Window w = p(id);

        items.add(new p(this, R.drawable.relocate,
                saveLocationLabel,
                new WeatherPositionSaver(this,
                        w)));
        items.add(new p(this, R.drawable.resize,
                saveSizeLabel,
                new WeatherSizeSaver(this, w)));


        return items;
    }

    public final int f() {
        return settings.getInt("bubblesize", 40);

    }

    public final boolean g() {
        return doubleTapHide;
    }

    public final String h() {
        return "Weather";
    }

    public final boolean i() {
        return doubleTapClose;
    }

    public final boolean j() {
        return focusableTap;
    }

    public final int k() {
        return resizeType;
    }

    public final int l() {
        return R.drawable.weathericon;
    }

    public final int m() {
        return R.drawable.weathernotif;
    }

    public final String n() {
        return "Weather" + " Hidden";
    }

    public final String o() {
        return "Click to restore: " + "Weather";
    }

    public int onStartCommand(Intent intent, int flags, int startId) {

        prefs = getSharedPreferences("option",
                Context.MODE_PRIVATE);

        prefsEditor = prefs.edit();
        // Each bound tries the weather-specific key, then the shared default key, then a constant.
        // With nothing stored, width and height are both 200.
        bounds[0] = prefs.getInt("weather-width", prefs.getInt("default-width", 200));
        bounds[1] = prefs.getInt("weather-height", prefs.getInt("default-height", 200));
        bounds[2] = prefs.getInt("weather-x", prefs.getInt("default-x", -2147483647));
        bounds[3] = prefs.getInt("weather-y", prefs.getInt("default-y", -2147483647));


        settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());


        animate = settings.getBoolean("animation", true);
        pinch = settings.getBoolean("pinch", false);
        keepInsideScreen = settings.getBoolean("autside", false);
        // 2 means close on double tap and 1 means hide. Any other value, including the default
        // "3", enables neither.
        int doubleTap = Integer.parseInt(settings.getString("doubletap", "3"));
        doubleTapClose = doubleTapHide = false;

        if (doubleTap == 2) {
            doubleTapClose = true;

        } else if (doubleTap == 1) {
            doubleTapHide = true;

        }
        resizeType = Integer.parseInt(settings.getString("resizetype", "1"));
        // A value of 1 adds an extra flag in b(int id), 2 sets focusableTap, and any other value
        // enables neither.
        focusMode = Integer.parseInt(settings.getString("focusable", "1"));

        focusableTap = false;
        if (focusMode == 2) {
            focusableTap = true;
        }


        return super.onStartCommand(intent, flags, startId);
    }

    public final Animation p() {
        if (animate) {
            return AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
        } else {
            return null;
        }

    }

    public final void submitSearch() {
        // Reads the current text of the search field, which the view-building method must have
        // assigned.
        String newLocation = areaEdit.getText().toString();
        // An empty field only posts the insertloc message; it does not write ToastColor, so any
        // color stored earlier stays.
        if (!TextUtils.isEmpty(newLocation)) {
        /* Hide the keypad after hitting the "Search" button.*/

            final InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(areaEdit.getWindowToken(), 0);
            // The query is started before the place is saved, so the next view build restores this
            // place from "meteo".
            searchWeather(newLocation);
            prefsEditor.putString("meteo", newLocation);
            prefsEditor.commit();
            prefsEditor.putString("Toast", this.getResources().getString(R.string.loading));
            // The loading message is paired with green and committed in a second write before
            // ToastPopup is started with a random id.
            prefsEditor.putInt("ToastColor", Color.GREEN);
            prefsEditor.commit();
            StandOutWindow.a(this.getApplicationContext(), ToastPopup.class, new Random().nextInt());

        } else {
            prefsEditor.putString("Toast", this.getResources().getString(R.string.insertloc)).commit();


            StandOutWindow.a(this.getApplicationContext(), ToastPopup.class, new Random().nextInt());

        }
    }
}
