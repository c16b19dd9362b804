/*
 * Drives the gallery window over three PNGs written into Pictures and registered as image rows
 * through MediaTest's helpers. It covers searching, tapping a result to show it full size, a long
 * tap toasting a path, and GalleryStart opening the gallery from content URIs. setUp gives each
 * test the same three files, and open() returns the gallery service.
 */
package com.zalrorio.multitaskingpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

/** The gallery window, opened as the sidebar and GalleryStart open it, over images the test makes. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
   private final Host host = new Host();
   private String pictures;

   /**
    * The images differ in size so that the one shown can be identified by its width; cat.png is
    * the only 8-pixel-wide one.
    */
   private void image(String name, int width, int height) throws IOException {
      try (FileOutputStream out = new FileOutputStream(new File(pictures, name))) {
         Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
      }
   }

   @Before
   public void setUp() throws IOException {
      MediaTest.setUpDevice();
      File dir = new File(Environment.getExternalStorageDirectory(), "Pictures");
      dir.mkdirs();
      pictures = dir.getPath();
      image("Beach.png", 4, 4);
      image("cat.png", 8, 6);
      image("dog.png", 2, 2);
      // Row order counts: media/3 is expected to resolve to the third path, dog.png.
      MediaTest.MediaRows.put("images", pictures + "/Beach.png", pictures + "/cat.png", pictures + "/dog.png");
   }

   private GalleryPopup open() {
      StandOutWindow.a(host.app, GalleryPopup.class);
      StandOutWindow.a(host.app, GalleryPopup.class, 9);
      host.run();
      return host.service(GalleryPopup.class);
   }

   @Test
   public void galleryShowsTheTappedImageFullSizeAfterASearch() {
      GalleryPopup gallery = open();
      Window window = gallery.p(9);
      ViewPager pager = (ViewPager) window.findViewById(R.id.view_pager);
      assertEquals(3, gallery.galleryList.getAdapter().getCount());
      assertEquals(3, pager.getAdapter().getCount());

      // The upper-case CAT must still match cat.png, leaving one row.
      gallery.searchEdit.setText("CAT");
      window.findViewById(R.id.imagesearchimage).performClick();
      host.run();
      assertEquals(1, gallery.galleryList.getAdapter().getCount());
      gallery.galleryList.performItemClick(null, 0, 0);
      host.run();
      // Tapping the result hides the list and the line layout and shows the pager on item 0 with a
      // single page, the 8-wide cat image.
      assertEquals(View.GONE, gallery.galleryList.getVisibility());
      assertEquals(View.GONE, gallery.lineLayout.getVisibility());
      assertEquals(0, pager.getCurrentItem());
      assertEquals(1, pager.getChildCount());
      Bitmap shown = ((BitmapDrawable) ((ImageView) pager.getChildAt(0)).getDrawable()).getBitmap();
      assertEquals(8, shown.getWidth());

      gallery.searchEdit.setText("");
      // An empty search sent with the Done action should bring back all three images without
      // pressing the search button.
      gallery.searchEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
      assertEquals(3, gallery.galleryList.getAdapter().getCount());
   }

   @Test
   public void galleryStartTakesAnImageItsProviderHasNoRowFor() {
      // Media id 9 has no row, so the expected shared path is the URI's own path.
      Robolectric.buildActivity(GalleryStart.class, new Intent(Intent.ACTION_VIEW, Uri.parse("content://media/external/images/media/9"))).setup();
      host.run();
      assertEquals("/external/images/media/9", GalleryPopup.sharedImagePaths.get(0));
   }

   @Test
   public void galleryLongTapShowsThePathInAGreenToast() {
      GalleryPopup gallery = open();
      ListView list = gallery.galleryList;
      // Position 2 is dog.png; the expected toast is its path with the storage directory cut off,
      // and a ToastPopup should be running.
      list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
      host.run();
      assertEquals("/Pictures/dog.png", host.app.getSharedPreferences("option", Context.MODE_PRIVATE).getString("Toast", ""));
      assertTrue(host.service(ToastPopup.class) != null);
   }

   @Test
   public void galleryStartShowsTheImageFirstAndBackTogglesTheList() {
      Robolectric.buildActivity(GalleryStart.class, new Intent(Intent.ACTION_VIEW, Uri.parse("content://media/external/images/media/3"))).setup();
      host.run();
      GalleryPopup gallery = host.service(GalleryPopup.class);
      assertEquals(pictures + "/dog.png", GalleryPopup.sharedImagePaths.get(0));
      // Four entries are expected (the three rows plus the shared image), galleryurl stays unset,
      // and the list starts hidden.
      assertEquals(4, gallery.galleryList.getAdapter().getCount());
      assertEquals("", host.app.getSharedPreferences("option", Context.MODE_PRIVATE).getString("galleryurl", ""));
      assertEquals(View.GONE, gallery.galleryList.getVisibility());

      Window window = null;
      // The last Window among the host's views is taken as the gallery's.
      for (View view : host.views()) {
         if (view instanceof Window) {
            window = (Window) view;
         }
      }
      window.toggleMenu();
      // The menu should hold three entries; the first shows the list, and the Back key then hides
      // both the list and the line layout.
      assertEquals(3, window.menu.getChildCount());
      ((TextView) window.menu.getChildAt(0)).performClick();
      assertEquals(View.VISIBLE, gallery.galleryList.getVisibility());
      window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
      assertEquals(View.GONE, gallery.galleryList.getVisibility());
      assertEquals(View.GONE, gallery.lineLayout.getVisibility());
   }
}
