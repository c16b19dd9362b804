/*
 * Checks the compass, calendar, stopwatch and text-to-speech popups under Robolectric by driving
 * them the way a user or the device would. Each test gets a window through open() or
 * openStopwatch(), feeds it clicks, sensor events, touches or clock advances, then inspects its
 * views, Robolectric shadows or the shared preferences. The helpers find views by their exact
 * text, lay views out at a fixed size, record the angles a view rotates by while drawing, and
 * parse shown times. Because the stopwatch ticks in steps, time checks accept any shown value
 * within the last 200 ms.
 */
package com.zalrorio.multitaskingpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.squareup.timessquare.CalendarPickerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

/** The compass, calendar, stopwatch and text to speech windows, opened as the sidebar opens them. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
   /**
    * JUnit builds a new test instance per method, so each test gets its own Host, and every helper
    * reads the application, services and shown views from it.
    */
   private final Host host = new Host();

   /**
    * Uses window id 1 both to request the window and to look it up through the service's p, so
    * later close(1) calls in the tests refer to the same window.
    */
   private <T extends StandOutWindow> Window open(Class<T> cls) {
      StandOutWindow.a(host.app, cls, 1);
      host.run();
      return host.service(cls).p(1);
   }

   /** The turns a view draws with, in degrees. */
   private static List<Float> turns(View view) {
      final List<Float> turns = new ArrayList<>();
      // The anonymous Canvas overrides rotate to record each angle and never calls super, so
      // drawing only collects angles in call order and index 0 is the view's first rotate.
      view.draw(new Canvas() {
         @Override
         public void rotate(float degrees) {
            turns.add(degrees);
         }
      });
      return turns;
   }

   /** Lays a view out at 480 by 3000 pixels. */
   private static void layOut(View view) {
      // Exact specs fix the size whatever the layout params say; the 3000-pixel height lets lists
      // and the calendar create enough children to index rows 0 and 1, and gives the drawer test a
      // bound to stay under.
      view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
      view.layout(0, 0, 480, 3000);
   }

   /** The last view under root that shows text (a key, not the display above it). */
   static TextView find(View root, String text) {
      // Searches children from last to first, depth first, and tests root itself only after its
      // children, so the latest and deepest match wins; a view that is not a ViewGroup starts i at
      // -1 and skips the loop. Returns null when no TextView's text equals text exactly.
      for (int i = root instanceof ViewGroup ? ((ViewGroup) root).getChildCount() - 1 : -1; i >= 0; i--) {
         TextView found = find(((ViewGroup) root).getChildAt(i), text);
         if (found != null) {
            return found;
         }
      }
      return root instanceof TextView && text.equals(((TextView) root).getText().toString()) ? (TextView) root : null;
   }

   @Test
   public void calendarShowsItsMonthsWithTodaySelected() {
      CalendarPickerView calendar = (CalendarPickerView) open(CalendarPopup.class).findViewById(R.id.calendar_view);
      Calendar today = Calendar.getInstance();
      // Expects 25 months in the adapter, or 24 when today is the first day of a month.
      assertEquals(today.get(Calendar.DAY_OF_MONTH) == 1 ? 24 : 25, calendar.getAdapter().getCount());
      // Without a layout pass the calendar has no child views, and getChildAt(0) would return
      // null.
      layOut(calendar);
      View month = calendar.getChildAt(0);
      // Child 0 is the current month, whose title is the full month name followed by the
      // four-digit year.
      assertNotNull(find(month, DateFormat.format("MMMM yyyy", today).toString()));
      assertTrue(find(month, String.valueOf(today.get(Calendar.DAY_OF_MONTH))).isSelected());

      // Clicking day 1 in the next month's view must move the selection; the second layout rebinds
      // the visible cells so they show the new state.
      find(calendar.getChildAt(1), "1").performClick();
      layOut(calendar);
      assertTrue(find(calendar.getChildAt(1), "1").isSelected());
      // The old cell must lose its selection, so only one day can be selected at a time.
      assertFalse(find(calendar.getChildAt(0), String.valueOf(today.get(Calendar.DAY_OF_MONTH))).isSelected());
   }

   @Test
   public void compassDialFollowsTheSensors() {
      SensorManager sensors = (SensorManager) host.app.getSystemService(Context.SENSOR_SERVICE);
      Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
      Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
      // Both sensors are registered with the shadow manager before the window opens, so they
      // already exist when the popup is created.
      shadowOf(sensors).addSensor(accelerometer);
      shadowOf(sensors).addSensor(magnetometer);
      CompassView dial = (CompassView) open(CompassPopup.class).findViewById(R.id.compassView);
      // A direct layout gives the dial a 300 by 200 size without a measure pass, which is enough
      // for draw() in turns().
      dial.layout(0, 0, 300, 200);
      // Held upright, facing east: gravity along y, the field's north to the left, down along -y.
      shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 9.81f, 0}).build());
      shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetometer, new float[] {-20, -30, 0}).build());
      // The dial's first rotation must be -90 degrees, give or take half a degree.
      assertEquals(-90f, turns(dial).get(0), 0.5f);
      host.service(CompassPopup.class).close(1);
      // After close(1) no listener may remain on either sensor.
      assertTrue(shadowOf(sensors).getListeners().isEmpty());
   }

   @Test
   public void compassGrowsOnceOnItsFirstResize() {
      Window window = open(CompassPopup.class);
      int height = window.c().height;
      // Two touch-downs go to the window's second child, yet the height may grow by 30 only once.
      for (int i = 0; i < 2; i++) {
         MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);
         window.getChildAt(1).dispatchTouchEvent(down);
      }
      assertEquals(height + 30, window.c().height);
   }

   /** Opens the stopwatch, which binds to its running service as Android binds. */
   private Window openStopwatch() {
      // The service is started first, and its binder is registered with the shadow application, so
      // a bindService call for that component receives this instance's binder.
      host.app.startService(new Intent(host.app, StopwatchService.class));
      host.run();
      shadowOf(host.app).setComponentNameAndServiceForBindService(new ComponentName(host.app, StopwatchService.class),
            host.service(StopwatchService.class).onBind(null));
      return open(StopwatchPopup.class);
   }

   private static String shown(Window window, int id) {
      return ((TextView) window.findViewById(id)).getText().toString();
   }

   private static boolean visible(Window window, String key) {
      return find(window.body, key).getVisibility() == View.VISIBLE;
   }

   /** Asserts that a time shown as hours:minutes:seconds.tenths is that of a tick in the last 200 ms since start. */
   private static void assertShowsTimeSince(long start, String time) {
      // The split on colon or dot yields hours, minutes, seconds and tenths. For example
      // "00:01:02.3" gives ((0*60+1)*60+2)*1000 + 3*100 = 62300 ms.
      String[] parts = time.split("[:.]");
      long shown = ((Long.parseLong(parts[0]) * 60 + Long.parseLong(parts[1])) * 60 + Long.parseLong(parts[2])) * 1000 + Long.parseLong(parts[3]) * 100;
      long elapsed = SystemClock.elapsedRealtime() - start;
      // The check passes when the shown time is in the range (elapsed - 200, elapsed]. For
      // example, 62300 shown after 62450 ms passes, but fails after 62600 ms.
      assertTrue(time + " after " + elapsed + " ms", shown <= elapsed && shown > elapsed - 200);
   }

   @Test
   public void stopwatchTimesAndTakesLaps() {
      Window window = openStopwatch();
      // The start time is read just before Start is clicked, so the elapsed time counts only the
      // time idled afterwards.
      long start = SystemClock.elapsedRealtime();
      find(window.body, "Start").performClick();
      // While the stopwatch runs, only Pause and Lap may be visible.
      assertFalse(visible(window, "Start") || visible(window, "Reset"));
      assertTrue(visible(window, "Pause") && visible(window, "Lap"));
      host.idleFor(1500);
      assertShowsTimeSince(start, shown(window, R.id.ElapsedTime));
      find(window.body, "Lap").performClick();
      host.idleFor(1000);
      find(window.body, "Lap").performClick();
      ListView laps = (ListView) window.findViewById(R.id.liststop);
      layOut(laps);
      // Row 1 must hold the time of the lap just taken, because the check compares against the
      // current clock. It must be white, while row 0 is grey.
      assertShowsTimeSince(start, ((TextView) laps.getChildAt(1)).getText().toString());
      assertEquals(Color.WHITE, ((TextView) laps.getChildAt(1)).getCurrentTextColor());
      assertEquals(Color.GRAY, ((TextView) laps.getChildAt(0)).getCurrentTextColor());

      find(window.body, "Pause").performClick();
      // Idling 200 ms lets any tick already due land before the paused value is read. The next
      // 1000 ms must not change it.
      host.idleFor(200);
      String paused = shown(window, R.id.ElapsedTime);
      host.idleFor(1000);
      assertEquals(paused, shown(window, R.id.ElapsedTime));
      assertTrue(visible(window, "Start") && visible(window, "Reset"));
      find(window.body, "Reset").performClick();
      host.idleFor(200);
      // Reset must zero the display and empty the lap list.
      assertEquals("00:00:00.0", shown(window, R.id.ElapsedTime));
      assertEquals(0, laps.getAdapter().getCount());
   }

   @Test
   public void stopwatchRunsOnWhileItsWindowIsClosed() {
      Window first = openStopwatch();
      long start = SystemClock.elapsedRealtime();
      find(first.body, "Start").performClick();
      // This call passes no id. After it, 65 s of idling must leave nothing scheduled on the main
      // looper, which Robolectric reports as Duration.ZERO.
      StandOutWindow.a(host.app, StopwatchPopup.class);
      host.idleFor(65000);
      assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
      Window window = open(StopwatchPopup.class);
      host.idleFor(300);
      // The reopened window must still show the full time since start, so the count has to survive
      // without any ticks from the main looper.
      assertShowsTimeSince(start, shown(window, R.id.ElapsedTime));
      assertTrue(visible(window, "Pause"));
   }

   @Test
   public void textToSpeechSpeaksInThePickedLanguageRateAndPitch() {
      Window window = open(TTSpopup.class);
      ((TextView) window.findViewById(R.id.speak_area)).setText("Bonjour");
      ((WheelView) window.findViewById(R.id.speak_language)).setCurrentItem(3);
      ((SeekBar) window.findViewById(R.id.speak_rate)).setProgress(150);
      ((SeekBar) window.findViewById(R.id.speak_pitch)).setProgress(19);
      // With item 3 picked, the assertions below expect Locale.FRANCE. Rate progress 150 must
      // reach the engine as 150 and show as 1.5, and pitch progress 19 must reach it as 200.
      window.findViewById(R.id.button_speak).performClick();

      TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
      assertEquals("Bonjour", shadowOf(tts).getLastSpokenText());
      assertEquals(Locale.FRANCE, shadowOf(tts).getCurrentLanguage());
      assertEquals(TextToSpeech.QUEUE_FLUSH, shadowOf(tts).getQueueMode());
      // Rate and pitch are read from the private mParams Bundle of the TextToSpeech instance by
      // reflection.
      Bundle engine = ReflectionHelpers.getField(tts, "mParams");
      assertEquals(150, engine.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));
      assertEquals(200, engine.getInt(TextToSpeech.Engine.KEY_PARAM_PITCH));
      assertEquals("Speech Rate: 1.5 ", shown(window, R.id.speak_rate_label));
   }

   @Test
   public void textToSpeechSettingsDrawerWrapsItsContent() {
      View drawer = open(TTSpopup.class).findViewById(R.id.slidingDrawer1);
      layOut(drawer);
      // Even under an exact 3000-pixel spec, the drawer must measure shorter, so its height has to
      // come from its content.
      assertTrue(drawer.getMeasuredHeight() < 3000);
   }

   @Test
   public void textToSpeechAsksForText() {
      open(TTSpopup.class).findViewById(R.id.button_speak).performClick();
      host.run();
      // With no text, the message goes to the "Toast" preference, the ToastPopup service is
      // created, and nothing is spoken.
      assertEquals("Insert some text", host.app.getSharedPreferences("option", Context.MODE_PRIVATE).getString("Toast", null));
      assertNotNull(host.service(ToastPopup.class));
      assertNull(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
   }

   @Test
   public void textToSpeechMenuOpensItsSettings() {
      Window window = open(TTSpopup.class);
      window.toggleMenu();
      ((TextView) window.menu.getChildAt(0)).performClick();
      Intent settings = shadowOf(host.app).getNextStartedActivity();
      assertEquals(PopupPreferencesFragment.class.getName(), settings.getComponent().getClassName());
      // The first menu row must start PopupPreferencesFragment with "current" set to TextToSpeech.
      assertEquals("TextToSpeech", settings.getStringExtra("current"));
   }

   @Test
   public void textToSpeechHonoursAnimationsOff() {
      PreferenceManager.getDefaultSharedPreferences(host.app).edit().putBoolean("animation", false).commit();
      Window window = open(TTSpopup.class);
      host.service(TTSpopup.class).close(1);
      // With animation off in the default preferences, close(1) must remove the window from the
      // shown views at once, without a host.run() in between.
      assertFalse(host.views().contains(window));
   }
}
