/*
 * Drives the app's start chain under Robolectric and checks each step through the private "option"
 * preferences and the windows the host lists. Most tests begin with switchOn, which grants the
 * overlay permission, builds HomeActivity, clicks its sidebar switch, runs pending work and then
 * picks the Handler window. touch then presses on a window body to move the chain on to the
 * sidebar. Other tests start windows directly through StandOutWindow.a or hand a boot intent to
 * Boot. The keys read or written here are switch, license, Toast, ToastColor and the default-*
 * size and place keys.
 */
package com.zalrorio.multitaskingpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

/** The start chain: launcher, sidebar service, edge handle, sidebar, toast and default size. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
   /**
    * JUnit builds a new instance for each test method, so every test gets its own Host and starts
    * from a clean app.
    */
   private final Host host = new Host();
   /**
    * The same preferences file the app's code reads; tests write keys such as license and switch
    * into it before acting, to choose which path the code takes.
    */
   private final SharedPreferences option = host.app.getSharedPreferences("option", Context.MODE_PRIVATE);

   /**
    * Finds the window whose context is the running service of cls. It fails the test if that
    * service is not running, returns null if it runs but shows no window, and takes the first
    * match in host.views() order if there are several.
    */
   private Window onlyWindow(Class<? extends StandOutWindow> cls) {
      StandOutWindow service = host.service(cls);
      assertNotNull(cls.getSimpleName() + " runs", service);
      for (Object view : host.views()) {
         if (view instanceof Window && ((Window) view).getContext() == service) {
            return (Window) view;
         }
      }
      return null;
   }

   private Window switchOn() {
      // Grants the overlay permission before the activity is built, as a user would before
      // switching the sidebar on.
      ShadowSettings.setCanDrawOverlays(true);
      HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
      ((Switch) home.findViewById(R.id.sidebarswitch)).performClick();
      // Runs the work the click queued, so the services have started before the Handler window is
      // looked up.
      host.run();
      return onlyWindow(Handler.class);
   }

   private void touch(Window window) {
      // A press at (1,1) in the body's coordinates with meta state 0; only ACTION_DOWN is sent,
      // with no ACTION_UP after it.
      MotionEvent down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0);
      window.body.dispatchTouchEvent(down);
      host.run();
   }

   @Test
   public void switchingOnStartsServicesWhichShowsTheHandle() {
      Window handle = switchOn();
      // The default of 2 passed here makes the check fail if the switch never wrote 1.
      assertEquals(1, option.getInt("switch", 2));
      assertNotNull(handle);
      float density = host.app.getResources().getDisplayMetrics().density;
      // The handle is 10 dp wide, rounded to pixels: at density 1.5, 10 * 1.5 + 0.5 = 15.5, which
      // truncates to 15.
      assertEquals((int) (10 * density + 0.5f), handle.c().width);
      // Started again while on (the screen unlocked), Services closes the handle and shows it anew.
      host.app.startService(new Intent(host.app, Services.class));
      host.run();
      assertNotNull(onlyWindow(Handler.class));
   }

   @Test
   public void theHandleOpensTheSidebarWhoseRowOpensItsWindow() {
      // Set before switching on; withoutTheLicenceTheSidebarClosesItself shows that without this
      // flag the sidebar does not stay open.
      option.edit().putBoolean("license", true).commit();
      touch(switchOn());
      Window bar = onlyWindow(SideBar.class);
      assertNotNull(bar);
      // Narrower than the screen, so a tap outside it dismisses it.
      assertTrue(bar.getWidth() < host.app.getResources().getDisplayMetrics().widthPixels);
      SideBar sideBar = host.service(SideBar.class);
      ListView list = (ListView) bar.findViewById(R.id.listView);
      // Row 0 holds the Applications heading, so app rows are found by their title in
      // sideBar.titles rather than by a fixed position.
      assertEquals("Applications", list.getAdapter().getItem(0));
      int row = sideBar.titles.indexOf("Calculator");
      // The adapter builds a real row view for the click; both the position and the id passed are
      // the row index.
      list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
      host.run();
      assertNotNull(host.service(CalculatorPopup.class).p(1));
      // The sidebar is dismissed and the handle comes back.
      assertNull(host.service(SideBar.class));
      assertNotNull(onlyWindow(Handler.class));
   }

   @Test
   public void withoutTheLicenceTheSidebarClosesItself() {
      touch(switchOn());
      assertNull(host.service(SideBar.class));
   }

   @Test
   public void bootStartsServicesOnlyWhenSwitchedOn() {
      // A value of 2 means off, so the boot broadcast must not start Services.
      option.edit().putInt("switch", 2).commit();
      new Boot().onReceive(host.app, new Intent(Intent.ACTION_BOOT_COMPLETED));
      host.run();
      assertNull(host.service(Services.class));

      // With switch 1 and the license set, the same broadcast starts Services, which in turn shows
      // the handle.
      option.edit().putInt("switch", 1).putBoolean("license", true).commit();
      new Boot().onReceive(host.app, new Intent(Intent.ACTION_BOOT_COMPLETED));
      host.run();
      assertNotNull(host.service(Services.class));
      assertNotNull(onlyWindow(Handler.class));
   }

   @Test
   public void aToastShowsItsTextInItsColourAndGoes() {
      // ToastPopup takes its text and colour from these keys, not from the start call, so they
      // must be written before it starts.
      option.edit().putString("Toast", "Saved").putInt("ToastColor", Color.GREEN).commit();
      StandOutWindow.a(host.app, ToastPopup.class, 7);
      host.run();
      Window toast = onlyWindow(ToastPopup.class);
      assertEquals("Saved", ((TextView) toast.findViewById(R.id.texttoast)).getText().toString());
      // The line shows Color.rgb(102, 152, 0) rather than the stored Color.GREEN, so the stored
      // colour selects a fixed shade instead of being used as is.
      assertEquals(Color.rgb(102, 152, 0), ((ColorDrawable) toast.findViewById(R.id.LineToast).getBackground()).getColor());
      // Advancing the clock by 3500 ms is enough for the toast to close and its service to stop.
      host.idleFor(3500);
      assertNull(host.service(ToastPopup.class));
   }

   @Test
   public void sampleWindowSetStoresTheDefaults() {
      StandOutWindow.a(host.app, SampleWindow.class, 1);
      host.run();
      Window window = host.service(SampleWindow.class).p(1);
      // The set button writes the window's current width, height, x and y under the default-*
      // keys; the fallback of -1 makes any key that was not written fail its check.
      window.findViewById(R.id.set).performClick();
      assertEquals(window.getWidth(), option.getInt("default-width", -1));
      assertEquals(window.getHeight(), option.getInt("default-height", -1));
      assertEquals(window.c().x, option.getInt("default-x", -1));
      assertEquals(window.c().y, option.getInt("default-y", -1));
      // Rules out a pass in which both the stored width and the live width are 0.
      assertTrue(window.getWidth() > 0);
   }
}
