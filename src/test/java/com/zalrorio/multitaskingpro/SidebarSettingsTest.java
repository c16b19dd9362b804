/*
 * Covers several sidebar features through their own activities and services: the handle-width
 * setting and its live preview, the floating bubble's drag and tap, the reordering and hiding of
 * sidebar rows, saving a default window size, the first-use hint, the home-screen widget switch,
 * and the Parcelable saved states. State is split between the "option" preferences, which hold
 * values such as license, switch, side and the bubble position, and the default preferences, which
 * hold "position" and "mhandler". switchOn turns the sidebar on through HomeActivity's switch with
 * overlay permission granted. touch dispatches one synthetic MotionEvent at view coordinates.
 * Several tests set "license" first; the widget test shows that without it the switch stays off.
 */
package com.zalrorio.multitaskingpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowSettings;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

/** Settings, bubble launcher, sidebar order, default size, first-use hint and widget. */
@RunWith(RobolectricTestRunner.class)
public class SidebarSettingsTest {
   private final Host host = new Host();
   private final SharedPreferences option = host.app.getSharedPreferences("option", Context.MODE_PRIVATE);
   private final SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(host.app);
   /**
    * density converts dp to pixels with +0.5 rounding, and screenW is used to compute right-edge
    * positions.
    */
   private final float density = host.app.getResources().getDisplayMetrics().density;
   private final int screenW = host.app.getResources().getDisplayMetrics().widthPixels;

   private void switchOn() {
      // Overlay permission is granted first, so the switch is allowed to start the overlay
      // windows.
      ShadowSettings.setCanDrawOverlays(true);
      HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
      ((Switch) home.findViewById(R.id.sidebarswitch)).performClick();
      host.run();
   }

   private static void touch(View view, int action, float x, float y) {
      // The down time and event time are equal, and the event is recycled after dispatch because
      // obtain() hands out pooled events.
      MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
      view.dispatchTouchEvent(event);
      event.recycle();
   }

   @Test
   public void theHandleWidthSettingShowsItsPreviewAndSizesTheHandle() {
      // The "current" extra becomes the settings screen's title.
      PopupPreferencesFragment settings = Robolectric.buildActivity(PopupPreferencesFragment.class,
            new Intent().putExtra("current", "TextToSpeech")).setup().get();
      assertEquals("TextToSpeech", settings.getTitle().toString());
      SeekBarPreference preference = (SeekBarPreference) settings.findPreference("mhandler");
      View row = preference.getView(null, settings.getListView());
      SeekBar bar = (SeekBar) row.findViewById(R.id.seekBar1);
      // Tracking starts before the progress changes, so that the MeasureHandler preview window is
      // open while the bar is dragged.
      preference.onStartTrackingTouch(bar);
      bar.setProgress(18);
      host.run();
      // The preview strip takes the dragged width: min 2 + progress 18 = 20 dp.
      assertEquals((int) (20 * density + 0.5f), host.service(MeasureHandler.class).p(1).c().width);
      // Stopping the tracking closes the preview and stores the width, 20 dp, under "mhandler".
      preference.onStopTrackingTouch(bar);
      host.run();
      assertNull(host.service(MeasureHandler.class).p(1));
      assertEquals(20, defaults.getInt("mhandler", 0));

      // With position "1", the handle sits on the right edge, at x = screenW minus its width.
      defaults.edit().putString("position", "1").commit();
      switchOn();
      Window handle = null;
      for (View view : host.views()) {
         // Handler here is a class of this package, not android.os.Handler; its window is found
         // among all the host's views by its context.
         if (view instanceof Window && ((Window) view).getContext() instanceof Handler) {
            handle = (Window) view;
         }
      }
      assertEquals((int) (20 * density + 0.5f), handle.c().width);
      assertEquals(screenW - handle.c().width, handle.c().x);
   }

   @Test
   public void theBubbleSnapsToTheNearerEdgeAndATapOpensTheSidebar() {
      option.edit().putBoolean("license", true).commit();
      // With position "3" and the licence set, switching on brings up a Bubble service.
      defaults.edit().putString("position", "3").commit();
      switchOn();
      Bubble bubble = host.service(Bubble.class);
      assertNotNull(bubble);
      // The bubble is 45 dp square, so its right-edge x is screenW minus that size in pixels.
      int size = (int) (45 * density + 0.5f);
      touch(bubble.bubbleView, MotionEvent.ACTION_DOWN, 10, 110);
      // The drag moves 200 px right and 50 px down before release.
      touch(bubble.bubbleView, MotionEvent.ACTION_MOVE, 210, 160);
      touch(bubble.bubbleView, MotionEvent.ACTION_UP, 210, 160);
      // Idling 700 ms lets the snap finish before the saved position is read.
      host.idleFor(700);
      // After the snap, x is at the right edge and y is 150, and both are saved along with side 1.
      assertEquals(screenW - size, bubble.layoutParams.x);
      assertEquals(1, option.getInt("side", 2));
      assertEquals(screenW - size, option.getInt("bubble-x", 0));
      assertEquals(150, option.getInt("bubble-y", 0));

      // A down and an up at the same point with no move counts as a tap, which opens the SideBar.
      touch(bubble.bubbleView, MotionEvent.ACTION_DOWN, 300, 160);
      touch(bubble.bubbleView, MotionEvent.ACTION_UP, 300, 160);
      host.run();
      assertNotNull(host.service(SideBar.class));
   }

   @Test
   public void aDropAndAnUntickAreSavedAndShownBySideBar() {
      SidebarOrder order = Robolectric.buildActivity(SidebarOrder.class).setup().get();
      ListView list = (ListView) order.findViewById(R.id.listorder);
      // Row height is measured so the drag goes from the middle of row 0 to the middle of row 2.
      int rowHeight = list.getChildAt(0).getHeight();
      touch(list, MotionEvent.ACTION_DOWN, 20, rowHeight / 2);
      touch(list, MotionEvent.ACTION_MOVE, 20, rowHeight * 2 + rowHeight / 2);
      touch(list, MotionEvent.ACTION_UP, 20, rowHeight * 2 + rowHeight / 2);
      // The new order is saved as a comma-separated list in "sidebarlist".
      assertTrue(option.getString("sidebarlist", "").startsWith("Calculator,Calendar,Browser,"));
      list.getChildAt(0).performClick();
      // Clicking row 0 unticks it, and "sidebarvisibility" stores a 0 at that place in the list.
      assertTrue(option.getString("sidebarvisibility", "").startsWith("0,1,1,"));

      option.edit().putBoolean("license", true).commit();
      StandOutWindow.a(host.app, SideBar.class, 1);
      host.run();
      SideBar sideBar = host.service(SideBar.class);
      // The SideBar reads both saved lists, showing rows in the saved order and leaving out the
      // unticked one.
      assertEquals("Calendar", sideBar.titles.get(1));
      assertEquals("Browser", sideBar.titles.get(2));
      assertFalse(sideBar.titles.contains("Calculator"));
   }

   @Test
   public void theDefaultSizeIsTakenByANewWindow() {
      StandOutWindow.a(host.app, SampleWindow.class, 1);
      host.run();
      Window sample = host.service(SampleWindow.class).p(1);
      // The window's second child is the corner that resizes it; dragging it by 50 by 20 changes
      // the window's size.
      View corner = sample.getChildAt(1);
      touch(corner, MotionEvent.ACTION_DOWN, 0, 0);
      touch(corner, MotionEvent.ACTION_MOVE, 50, 20);
      touch(corner, MotionEvent.ACTION_UP, 50, 20);
      host.run();
      sample.findViewById(R.id.set).performClick();
      // The set button saves the window's current width, 250, as "default-width".
      assertEquals(250, option.getInt("default-width", 0));

      StandOutWindow.a(host.app, MapPopup.class, 1);
      host.run();
      assertEquals(250, host.service(MapPopup.class).p(1).c().width);
      // A newly opened MapPopup takes the saved default size of 250 by 220.
      assertEquals(220, host.service(MapPopup.class).p(1).c().height);
   }

   @Test
   public void theHintShowsUntilTheSidebarOpensAndATouchClosesIt() {
      switchOn();
      // Switching on shows the hint as window 0 of the Animations service, and a touch on its body
      // closes the service.
      Window hint = host.service(Animations.class).p(0);
      assertNotNull(hint);
      touch(hint.body, MotionEvent.ACTION_DOWN, 5, 5);
      host.run();
      assertNull(host.service(Animations.class));

      option.edit().putBoolean("license", true).commit();
      StandOutWindow.a(host.app, SideBar.class, 1);
      host.run();
      // Opening the SideBar clears "firstoption", so opening a Handler window afterwards does not
      // bring the hint back.
      assertFalse(option.getBoolean("firstoption", true));
      StandOutWindow.a(host.app, Handler.class, 2);
      host.run();
      assertNull(host.service(Animations.class));
   }

   /** Sends what a tap on the widget sends: the PendingIntent that WidgetProvider set. */
   private void tap() throws Exception {
      // FLAG_NO_CREATE only fetches the PendingIntent that already exists, so send() fires exactly
      // what the widget set up.
      PendingIntent.getService(host.app, 0, new Intent(host.app, WidgetService.class),
            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_NO_CREATE).send();
      host.run();
   }

   @Test
   public void theWidgetTurnsTheSidebarOnAndOffBehindTheLicence() throws Exception {
      ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(host.app));
      // Creating the widget runs WidgetProvider, which attaches the tap intent to the widget's
      // view.
      int widget = widgets.createWidget(WidgetProvider.class, R.layout.widget);
      tap();
      // "switch" is 1 when on and 2 when off; without the licence, a tap leaves it at 2 and starts
      // no Services.
      assertEquals(2, option.getInt("switch", 2));
      assertNull(host.service(Services.class));

      option.edit().putBoolean("license", true).commit();
      tap();
      assertEquals(1, option.getInt("switch", 2));
      assertNotNull(host.service(Services.class));
      // The widget's text follows the switch, showing On and then Off.
      assertEquals("On", ((TextView) widgets.getViewFor(widget)).getText().toString());

      tap();
      assertEquals(2, option.getInt("switch", 2));
      assertNull(host.service(Services.class));
      assertEquals("Off", ((TextView) widgets.getViewFor(widget)).getText().toString());
   }

   @Test
   public void theSavedStatesComeBackFromAParcel() {
      // EMPTY_STATE is the parent state; the fields are written and then read back in the same
      // order.
      SeekBarSavedState seekState = new SeekBarSavedState(View.BaseSavedState.EMPTY_STATE);
      seekState.height = 300;
      seekState.value = 12;
      Parcel parcel = Parcel.obtain();
      seekState.writeToParcel(parcel, 0);
      // The parcel is rewound to position 0 before CREATOR reads it, or the read would start past
      // the written data.
      parcel.setDataPosition(0);
      SeekBarSavedState seekBack = (SeekBarSavedState) SeekBarSavedState.CREATOR.createFromParcel(parcel);
      assertEquals(300, seekBack.height);
      assertEquals(12, seekBack.value);

      PreferenceSavedState bubbleState = new PreferenceSavedState(View.BaseSavedState.EMPTY_STATE);
      bubbleState.value = 60;
      parcel = Parcel.obtain();
      bubbleState.writeToParcel(parcel, 0);
      parcel.setDataPosition(0);
      assertEquals(60, ((PreferenceSavedState) PreferenceSavedState.CREATOR.createFromParcel(parcel)).value);
   }
}
