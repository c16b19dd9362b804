/*
 * Checks the window framework's behaviour through the app's own windows. It covers showing and
 * closing, placement for the geometry codes, onClose, hiding into a notification and restoring,
 * drag moves and corner resizes, and data sent to a window. showSample opens SampleWindow with id
 * 1 and returns its window, and touch sends one synthetic motion event.
 */
package com.zalrorio.multitaskingpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotification;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.r;
import wei.mark.standout.ui.Window;

/** The framework's rules that the windows rest on, run through windows of the app. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
   private final Host host = new Host();

   private Window showSample() {
      StandOutWindow.a(host.app, SampleWindow.class, 1);
      host.run();
      return host.service(SampleWindow.class).p(1);
   }

   private static void touch(View view, int action, float x, float y) {
      // Down time and event time are equal and the meta state is 0; the event is recycled after
      // dispatch because obtain takes it from a shared pool.
      MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
      view.dispatchTouchEvent(event);
      event.recycle();
   }

   @Test
   public void showAddsTheWindowAndCloseAllRemovesIt() {
      Window window = showSample();
      assertNotNull(window);
      assertTrue(host.views().contains(window));
      assertEquals("Default Window", window.title.getText().toString());

      // Called without an id, this is expected to remove the window's view from the host's views.
      StandOutWindow.a(host.app, SampleWindow.class);
      host.run();
      assertNull(host.service(SampleWindow.class).p(1));
      assertFalse(host.views().contains(window));
   }

   @Test
   public void geometryCodesPlaceTheWindow() {
      int screenW = host.app.getResources().getDisplayMetrics().widthPixels;
      int screenH = host.app.getResources().getDisplayMetrics().heightPixels;
      Window window = showSample();
      // The sample window is expected to be 200 by 200 and centred, so on a 480-pixel-wide screen
      // x is (480 - 200) / 2 = 140.
      assertEquals((screenW - 200) / 2, window.c().x);
      assertEquals((screenH - 200) / 2, window.c().y);

      SampleWindow service = host.service(SampleWindow.class);
      // The assertions expect an x of Integer.MAX_VALUE to put a 100-wide window flush right (380
      // on a 480-wide screen), and the MIN_VALUE + 1 pair for id 3 to give x 120.
      r right = new r(service, 2, 100, 50, Integer.MAX_VALUE, 0);
      assertEquals(screenW - 100, right.x);
      r cascade = new r(service, 3, 100, 50, Integer.MIN_VALUE + 1, Integer.MIN_VALUE + 1);
      assertEquals(120, cascade.x);
      r bar = new r(service, 4, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Integer.MAX_VALUE, Integer.MIN_VALUE);
      // The mask drops the vertical bits, so only the horizontal gravity is compared.
      assertEquals(android.view.Gravity.RIGHT, bar.gravity & android.view.Gravity.HORIZONTAL_GRAVITY_MASK);
   }

   @Test
   public void closingAWindowRunsItsOnClose() {
      // ToastPopup is given text to show before it opens.
      host.app.getSharedPreferences("option", Context.MODE_PRIVATE).edit().putString("Toast", "Hello").commit();
      StandOutWindow.a(host.app, ToastPopup.class, 5);
      host.run();
      assertNotNull(host.service(ToastPopup.class).p(5));

      StandOutWindow.a(host.app, ToastPopup.class);
      host.run();
      // ToastPopup's onClose stops its service.
      assertNull(host.service(ToastPopup.class));
   }

   @Test
   public void hideShowsANotificationThatRestoresTheWindow() throws Exception {
      Window window = showSample();
      SampleWindow service = host.service(SampleWindow.class);
      service.hide(1);
      host.run();
      assertFalse(host.views().contains(window));
      NotificationManager manager = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
      // Hiding should leave exactly one notification, titled with the window title plus Hidden.
      assertEquals(1, shadowOf(manager).size());
      ShadowNotification notification = shadowOf(shadowOf(manager).getAllNotifications().get(0));
      assertEquals("Default Window Hidden", notification.getContentTitle().toString());

      // Sending the notification's content intent and running the host should put the window back
      // and cancel the notification.
      shadowOf(manager).getAllNotifications().get(0).contentIntent.send();
      host.run();
      assertTrue(host.views().contains(window));
      assertTrue(service.o(1));
      assertEquals(0, shadowOf(manager).size());
   }

   @Test
   public void moveAndResizeReachTheCallbacks() {
      Window window = showSample();
      int x = window.c().x;
      // Dragging the body from (10, 10) to (30, 25) moves the window 20 in x, and the move should
      // also rewrite the X label.
      touch(window.body, MotionEvent.ACTION_DOWN, 10, 10);
      touch(window.body, MotionEvent.ACTION_MOVE, 30, 25);
      touch(window.body, MotionEvent.ACTION_UP, 30, 25);
      assertEquals(x + 20, window.c().x);
      TextView xText = (TextView) window.findViewById(R.id.x);
      assertEquals("X: " + (x + 20), xText.getText().toString());

      // Child 1 of the window is dragged as the resize corner: moving it (40, 30) grows the 200 by
      // 200 window to 240 by 230.
      View corner = window.getChildAt(1);
      touch(corner, MotionEvent.ACTION_DOWN, 0, 0);
      touch(corner, MotionEvent.ACTION_MOVE, 40, 30);
      touch(corner, MotionEvent.ACTION_UP, 40, 30);
      assertEquals(240, window.c().width);
      assertEquals(230, window.c().height);
   }

   @Test
   public void sendDataReachesTheWindow() {
      StandOutWindow.a(host.app, MeasureHandler.class, 1);
      host.run();
      Bundle data = new Bundle();
      data.putInt("nr", 20);
      StandOutWindow.a(host.app, MeasureHandler.class, 1, 0, data, MeasureHandler.class, 0);
      host.run();
      float density = host.app.getResources().getDisplayMetrics().density;
      // The expected width converts nr by density with rounding: at density 1.5, 20 * 1.5 + 0.5 =
      // 30.5 truncates to 30.
      assertEquals((int) (20 * density + 0.5f), host.service(MeasureHandler.class).p(1).c().width);
   }
}
