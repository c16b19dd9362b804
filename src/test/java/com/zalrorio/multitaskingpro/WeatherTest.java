/*
 * Tests the weather window against a local WeatherServer loaded from a places file, whose address
 * reaches the app through the weather.url system property. Before each test the window is opened,
 * and setup waits until the saved place, London when nothing is stored, has loaded, so every test
 * starts from a filled-in window. search enters a place and submits it by the IME Done action or
 * by the lupa button, and waitUntil polls because replies arrive after the call returns. The
 * option preferences show the side effects: meteo holds the last place searched and Toast the
 * message shown for an empty field.
 */
package com.zalrorio.multitaskingpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;
import weatherservice.WeatherServer;

/** The weather window against the weather service's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
   private final Host host = new Host();
   private WeatherServer server;
   private Window window;

   @Before
   public void openWindow() throws Exception {
      server = WeatherServer.start(new File("stubs/weatherservice/places.txt"));
      // Set before the window opens, because opening it already loads the saved place.
      System.setProperty("weather.url", server.url());
      StandOutWindow.a(host.app, WeatherPopup.class, 1);
      host.run();
      window = host.service(WeatherPopup.class).p(1);
      // The window opens on the saved place, London by default.
      waitUntil(() -> text(R.id.textview_weather_info_1).startsWith("Location: London, United Kingdom"));
   }

   @After
   public void stopServer() {
      server.stop();
      System.clearProperty("weather.url");
   }

   private void waitUntil(BooleanSupplier condition) throws InterruptedException {
      // Polls up to 500 times, 20 ms apart (about 10 s), running queued work between checks; the
      // final assert fails the test if the condition never held.
      for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
         Thread.sleep(20);
         host.run();
      }
      assertTrue(condition.getAsBoolean());
   }

   private String text(int id) {
      return ((TextView) window.findViewById(id)).getText().toString();
   }

   private void search(String place, boolean done) {
      EditText area = (EditText) window.findViewById(R.id.edittext_area);
      area.setText(place);
      // done chooses how the search is submitted: true sends IME_ACTION_DONE to the field, false
      // clicks the lupa button. The tests use both paths.
      if (done) {
         area.onEditorAction(EditorInfo.IME_ACTION_DONE);
      } else {
         window.findViewById(R.id.lupa).performClick();
      }
      host.run();
   }

   @Test
   public void searchShowsConditionsAndFiveForecastDays() throws Exception {
      search("Rome", false);
      waitUntil(() -> text(R.id.textview_weather_info_1).startsWith("Location: Rome, Italy"));
      // Direction is shown in degrees with a trailing space after the degree sign, and wind chill
      // in Fahrenheit, one line per value.
      assertEquals("Location: Rome, Italy\nWeather: Sunny\nWind direction: 180\u00B0 \nWind speed: 8"
            + "\nWind chill: 64\u00B0F", text(R.id.textview_weather_info_1));
      assertEquals("Temperature: 18\u00B0C/64\u00B0F \nHumidity: 55\nPressure: 1020\nVisibility: 16",
            text(R.id.textview_weather_info_0));
      LinearLayout days = (LinearLayout) window.findViewById(R.id.weather_infos);
      // One row per forecast day: the first is labelled Today, the second shows low/high in
      // Celsius (11/20°C), and the last still gets an icon.
      assertEquals(5, days.getChildCount());
      assertEquals("Today", ((TextView) days.getChildAt(0).findViewById(R.id.date)).getText().toString());
      assertEquals("11/20\u00B0C", ((TextView) days.getChildAt(1).findViewById(R.id.textview_forecast_info)).getText().toString());
      assertNotNull(((ImageView) days.getChildAt(4).findViewById(R.id.imageview_forecast_info)).getDrawable());
      // A successful search stores the place under meteo; opening on London before it had not
      // stored anything.
      assertEquals("Rome", host.app.getSharedPreferences("option", Context.MODE_PRIVATE).getString("meteo", null));
   }

   @Test
   public void unknownPlaceShowsTheErrorText() throws Exception {
      // A place the server's file does not know, so the reply has no result in it.
      search("Atlantis", true);
      waitUntil(() -> window.findViewById(R.id.textview_error_message).getVisibility() == View.VISIBLE);
      assertEquals("Sorry, no result returned", text(R.id.textview_error_message));
      // The forecast area becomes INVISIBLE, which keeps its space, rather than GONE.
      assertEquals(View.INVISIBLE, window.findViewById(R.id.weather_infos).getVisibility());
   }

   @Test
   public void emptyFieldAsksForAPlaceAndSearchesNothing() {
      // An empty field is rejected before any request: a toast asks for a place and meteo is never
      // written.
      search("", false);
      SharedPreferences option = host.app.getSharedPreferences("option", Context.MODE_PRIVATE);
      assertEquals(host.app.getString(R.string.insertloc), option.getString("Toast", null));
      assertNotNull(host.service(ToastPopup.class));
      assertEquals(null, option.getString("meteo", null));
   }
}
