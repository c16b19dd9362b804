package com.zalrorio.multitaskingpro;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

/**
 * The README's start command: host glue that does what Android does at the start. It launches
 * the launcher activity, switches the sidebar on as a user does (granting the overlay
 * permission), runs the services that then start, and prints each window shown with its view
 * tree. It tests nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

   @Test
   public void start() {
      Host host = new Host();
      ShadowSettings.setCanDrawOverlays(true);
      HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
      ((Switch) home.findViewById(R.id.sidebarswitch)).performClick();
      host.run();
      for (View view : host.views()) {
         if (view instanceof Window) {
            Window window = (Window) view;
            System.out.println("window " + window.getContext().getClass().getSimpleName() + " id " + window.id
                  + " title " + ((StandOutWindow) window.getContext()).h());
            print(view, "  ");
         }
      }
   }

   private static void print(View view, String indent) {
      String line = indent + view.getClass().getSimpleName();
      if (view.getId() != View.NO_ID) {
         try {
            line += " #" + view.getResources().getResourceEntryName(view.getId());
         } catch (Resources.NotFoundException e) {
            line += " #" + view.getId();
         }
      }
      if (view instanceof TextView) {
         line += " \"" + ((TextView) view).getText() + "\"";
      }
      System.out.println(line);
      if (view instanceof ViewGroup) {
         for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i), indent + "  ");
         }
      }
   }
}
