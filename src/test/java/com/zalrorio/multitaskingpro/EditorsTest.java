/*
 * Exercises the note, textpad and paint popups. It covers typing, menu actions, loading and saving
 * files, drawing, erasing, and how each popup stores its place and size in the "option"
 * preferences. A fake provider, MediaFiles, supplies the text file paths the textpad lists.
 * Helpers write and read UTF-8 files, tap menu rows by label, find the shown window of a class,
 * and dispatch synthetic touches and strokes.
 */
package com.zalrorio.multitaskingpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.larswerkman.holocolorpicker.ColorPicker;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

/** The notes, textpad and paint windows, opened as the sidebar opens them. */
@RunWith(RobolectricTestRunner.class)
public class EditorsTest {
   private final Host host = new Host();
   /**
    * Holds the "option" preferences, so tests can read what the windows stored there, such as note
    * text, the Toast message and saved positions.
    */
   private SharedPreferences options;

   @Before
   public void license() {
      // Every test starts with "license" set true in "option".
      options = host.app.getSharedPreferences("option", Context.MODE_PRIVATE);
      options.edit().putBoolean("license", true).commit();
   }

   /** The device's media store as the textpad queries it: the text files that a test made. */
   public static final class MediaFiles extends ContentProvider {
      /**
       * TEXT is a static list shared across provider instances and tests, so a test that uses it
       * must clear it first.
       */
      static final List<String> TEXT = new ArrayList<>();

      @Override
      public boolean onCreate() {
         return true;
      }

      @Override
      public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
         MatrixCursor cursor = new MatrixCursor(new String[] {"_data"});
         // Only a query whose first selection argument is "text/plain" gets the stored paths. Any
         // other query gets an empty cursor that has just the "_data" column.
         if ("text/plain".equals(args[0])) {
            for (String path : TEXT) {
               cursor.addRow(new Object[] {path});
            }
         }
         return cursor;
      }

      @Override
      public String getType(Uri uri) {
         return null;
      }

      @Override
      public Uri insert(Uri uri, ContentValues values) {
         return null;
      }

      @Override
      public int delete(Uri uri, String selection, String[] args) {
         return 0;
      }

      @Override
      public int update(Uri uri, ContentValues values, String selection, String[] args) {
         return 0;
      }
   }

   static File write(File file, String text) throws Exception {
      // Creating the parent folders lets nested paths such as Docs/shopping.txt be written.
      // Files.write replaces any existing content.
      file.getParentFile().mkdirs();
      Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
      return file;
   }

   static String read(File file) throws Exception {
      return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
   }

   /** Opens the window's drop-down and taps the row with this label. */
   static void menu(Window window, String label) {
      window.toggleMenu();
      for (int i = 0; i < window.menu.getChildCount(); i++) {
         TextView row = (TextView) window.menu.getChildAt(i);
         if (row.getText().toString().equals(label)) {
            row.performClick();
            return;
         }
      }
      // Reached only when no row's text matches the label exactly, so a renamed menu entry fails
      // the test.
      throw new AssertionError("no menu row " + label);
   }

   private TextViewPopup textpad() {
      StandOutWindow.a(host.app, TextViewPopup.class);
      // The textpad is requested twice, once without an id and once with id 7. Tests then use
      // window 7.
      StandOutWindow.a(host.app, TextViewPopup.class, 7);
      host.run();
      return host.service(TextViewPopup.class);
   }

   private Window note(int id) {
      return host.service(NotePopup.class).p(id);
   }

   @Test
   public void noteKeepsItsTextAndPlusAndCrossOpenAndCloseNotes() {
      StandOutWindow.a(host.app, NotePopup.class, 1);
      host.run();
      ((EditText) note(1).findViewById(R.id.editTextNote)).setText("milk");
      // Typing alone must store the text under Note1 right away and set boh1 to 2.
      assertEquals("milk", options.getString("Note1", null));
      assertEquals(2, options.getInt("boh1", 0));

      note(1).findViewById(R.id.imagepiu).performClick();
      host.run();
      assertNotNull(note(2));
      // The plus button must open note 2, 20 pixels to the right of note 1, with empty text.
      assertEquals(note(1).c().x + 20, note(2).c().x);
      assertEquals("", ((EditText) note(2).findViewById(R.id.editTextNote)).getText().toString());

      note(2).findViewById(R.id.Imageix).performClick();
      host.run();
      assertNull(note(2));
      // Closing note 2 must leave boh1 at 2.
      assertEquals(2, options.getInt("boh1", 0));
      note(1).findViewById(R.id.Imageix).performClick();
      host.run();
      assertNull(note(1));

      StandOutWindow.a(host.app, NotePopup.class, 1);
      host.run();
      // Reopening id 1 after closing it must restore "milk" from the preferences.
      assertEquals("milk", ((EditText) note(1).findViewById(R.id.editTextNote)).getText().toString());
   }

   @Test
   public void textpadListsOpensEditsAndSavesTextFiles() throws Exception {
      File root = Environment.getExternalStorageDirectory();
      File shopping = write(new File(root, "Docs/shopping.txt"), "bread");
      MediaFiles.TEXT.clear();
      MediaFiles.TEXT.add(shopping.getPath());
      MediaFiles.TEXT.add(write(new File(root, "todo.txt"), "call").getPath());
      // The provider is attached under the "media" authority, so the textpad's media-store query
      // reaches MediaFiles.
      Robolectric.buildContentProvider(MediaFiles.class).create("media");
      TextViewPopup pad = textpad();
      Window window = pad.p(7);
      ListView list = (ListView) window.findViewById(R.id.listView1Boh);
      assertEquals(2, list.getAdapter().getCount());
      View row = list.getAdapter().getView(0, null, list);
      assertEquals("shopping.txt", ((TextView) row.findViewById(R.id.textView)).getText().toString());

      window.toggleMenu();
      // While the file list shows, the menu has exactly two rows.
      assertEquals(2, window.menu.getChildCount());
      window.toggleMenu();
      // Opening a row must hide the list and load that file's text into the editor.
      list.performItemClick(row, 0, 0);
      assertEquals(View.GONE, list.getVisibility());
      EditText text = (EditText) window.findViewById(R.id.editText1Boh);
      assertEquals("bread", text.getText().toString());
      text.setText("bread and milk");
      menu(window, "Save");
      host.run();
      // Save must overwrite the opened file and report its name through the Toast preference.
      assertEquals("bread and milk", read(shopping));
      assertEquals("Saved to shopping.txt", options.getString("Toast", null));
      assertNotNull(host.service(ToastPopup.class));

      menu(window, "Open");
      assertEquals(View.VISIBLE, list.getVisibility());
   }

   /** The window of this class that the WindowManager shows. */
   static Window shown(Host host, Class<?> cls) {
      for (View view : host.views()) {
         // Matches on the window's context, which is compared against cls. Returns the first match
         // in the host's view order, or null if none is found.
         if (view instanceof Window && cls.isInstance(view.getContext())) {
            return (Window) view;
         }
      }
      return null;
   }

   @Test
   public void textViewStartOpensItsFileOnceAndNothingWithoutOne() throws Exception {
      // An ACTION_VIEW intent with no data must open no textpad window.
      Robolectric.buildActivity(TextViewStart.class, new Intent(Intent.ACTION_VIEW)).create();
      host.run();
      assertNull(shown(host, TextViewPopup.class));

      File file = write(new File(Environment.getExternalStorageDirectory(), "readme.txt"), "hello");
      Robolectric.buildActivity(TextViewStart.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))).create();
      host.run();
      Window window = shown(host, TextViewPopup.class);
      assertEquals("hello", ((EditText) window.findViewById(R.id.editText1Boh)).getText().toString());
      assertEquals(View.GONE, window.findViewById(R.id.listView1Boh).getVisibility());
      // A file opened through the activity must not be stored under "textviewurl".
      assertFalse(options.contains("textviewurl"));
   }

   @Test
   public void textpadRefusesToReadOrWriteTheAppsDataFolder() throws Exception {
      String data = host.app.getApplicationInfo().dataDir;
      File secret = write(new File(data, "secret.txt"), "key");
      // Storing a file URI under "textviewurl" makes it the file the textpad tries to load when it
      // starts.
      options.edit().putString("textviewurl", Uri.fromFile(secret).toString()).commit();
      Window window = textpad().p(7);
      EditText text = (EditText) window.findViewById(R.id.editText1Boh);
      assertEquals("", text.getText().toString());
      assertEquals("This file can't be opened", options.getString("Toast", null));

      options.edit().remove("Toast").commit();
      text.setText("changed");
      menu(window, "Save");
      // Save must leave the file inside the data folder unchanged and repeat the refusal message.
      assertEquals("key", read(secret));
      assertEquals("This file can't be opened", options.getString("Toast", null));

      // A sibling folder whose name only begins with the data folder's is outside it.
      File beside = write(new File(data + "2", "beside.txt"), "fine");
      // Setting the file field directly and calling loadFileText checks that a path that only
      // shares the data folder's prefix, like the data folder's name plus "2", still loads.
      host.service(TextViewPopup.class).file = beside;
      host.service(TextViewPopup.class).loadFileText();
      assertEquals("fine", text.getText().toString());
   }

   private static void touch(View view, int action, float x, float y) {
      // Both the down time and the event time come from uptimeMillis, and each event is recycled
      // once dispatched.
      long time = SystemClock.uptimeMillis();
      MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
      view.dispatchTouchEvent(event);
      event.recycle();
   }

   private static void stroke(View view, float y) {
      long time = SystemClock.uptimeMillis();
      int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
      // Down at x 10, a move to 60, and up at 60, all on row y, trace a horizontal line, so pixel
      // (30, y) lies on it.
      float[] xs = {10, 60, 60};
      for (int i = 0; i < 3; i++) {
         MotionEvent event = MotionEvent.obtain(time, time, actions[i], xs[i], y, 0);
         view.dispatchTouchEvent(event);
         event.recycle();
      }
   }

   private static int pixel(PaintView view, int x, int y) {
      // Destroying the cache first forces getDrawingCache to rebuild from what is drawn now, not
      // from an older snapshot.
      view.destroyDrawingCache();
      return view.getDrawingCache().getPixel(x, y);
   }

   @Test
   @GraphicsMode(GraphicsMode.Mode.NATIVE)
   public void paintDrawsInThePickedColourErasesClearsAndSaves() throws Exception {
      StandOutWindow.a(host.app, PaintPopup.class, 1);
      host.run();
      PaintPopup paint = host.service(PaintPopup.class);
      Window window = paint.p(1);
      menu(window, "Settings");
      View panel = window.findViewById(R.id.real);
      assertEquals(View.VISIBLE, panel.getVisibility());
      ((ColorPicker) window.findViewById(R.id.picker)).setColor(Color.RED);
      window.toggleMenu();
      // While the settings panel shows, the menu must have three rows, with Back first.
      assertEquals(3, window.menu.getChildCount());
      assertEquals("Back", ((TextView) window.menu.getChildAt(0)).getText().toString());
      window.toggleMenu();
      // The back key must hide the settings panel.
      window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
      assertEquals(View.GONE, panel.getVisibility());

      stroke(paint.paintView, 10);
      menu(window, "Save");
      host.run();
      // The image name must be Image_, then a date written as four, two and two digits, then one
      // to four digits.
      assertTrue(paint.imageName.matches("Image_\\d{4}-\\d{2}-\\d{2}_\\d{1,4}"));
      File file = new File(Environment.getExternalStorageDirectory(), "Multitasking/Drawings/" + paint.imageName + ".jpg");
      byte[] jpeg = Files.readAllBytes(file.toPath());
      Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
      // The thresholds allow for JPEG loss: the stroke pixel needs red above 200 and green below
      // 60.
      assertTrue(Color.red(saved.getPixel(30, 10)) > 200 && Color.green(saved.getPixel(30, 10)) < 60);
      // The OR sets the low four bits of each channel, so any channel of 0xF0 or more becomes
      // 0xFF. For example 0xFFF4FAFD | 0x0F0F0F = 0xFFFFFFFF, which is white.
      assertEquals(Color.WHITE, saved.getPixel(30, 60) | 0x0F0F0F);
      assertEquals("Saved to Multitasking/Drawings/" + paint.imageName, options.getString("Toast", null));
      assertNotNull(host.service(ToastPopup.class));

      menu(window, "Eraser");
      // The eraser sets an Xfermode on the view's paint. A stroke over the red line must then
      // leave white.
      assertNotNull(paint.paintView.paint.getXfermode());
      stroke(paint.paintView, 10);
      assertEquals(Color.WHITE, pixel(paint.paintView, 30, 10));
      menu(window, "Pen");
      stroke(paint.paintView, 40);
      assertEquals(Color.RED, pixel(paint.paintView, 30, 40));
      touch(paint.paintView, MotionEvent.ACTION_DOWN, 100, 100);
      touch(paint.paintView, MotionEvent.ACTION_UP, 100, 100);
      // A down and up at the same point, with no move between them, must still paint a red dot.
      assertEquals(Color.RED, pixel(paint.paintView, 100, 100));
      menu(window, "Clear");
      // Clear must whiten both the line and the dot.
      assertEquals(Color.WHITE, pixel(paint.paintView, 30, 40));
      assertEquals(Color.WHITE, pixel(paint.paintView, 100, 100));
   }

   @Test
   public void paintSaveThatCannotWriteOrHasNoImageSaysNothingSaved() throws Exception {
      StandOutWindow.a(host.app, PaintPopup.class, 1);
      host.run();
      PaintPopup paint = host.service(PaintPopup.class);
      // A file where the Drawings folder goes, so the image can't be opened.
      File drawings = write(new File(Environment.getExternalStorageDirectory(), "Multitasking/Drawings"), "x");
      menu(paint.p(1), "Save");
      // When the image can't be written, no Toast preference is stored.
      assertFalse(options.contains("Toast"));
      drawings.delete();
      // A view not yet laid out has no drawing cache.
      paint.paintView = new PaintView(paint);
      paint.saveDrawing(paint.imageName);
      // A view with no drawing cache must also produce no Toast.
      assertFalse(options.contains("Toast"));
   }

   @Test
   public void noteSavesItsPlaceAndSizeOnlyWhenTheTouchEnds() {
      StandOutWindow.a(host.app, NotePopup.class, 1);
      host.run();
      Window window = note(1);
      int x = window.c().x;
      // One pixel right of the title's left edge puts the touch inside the title.
      int bar = window.title.getLeft() + 1;
      touch(window.j, MotionEvent.ACTION_DOWN, bar, 10);
      touch(window.j, MotionEvent.ACTION_MOVE, bar + 30, 30);
      // Moving alone must not store the position.
      assertFalse(options.contains("note-x"));
      touch(window.j, MotionEvent.ACTION_UP, bar + 30, 30);
      assertEquals(x + 30, window.c().x);
      // Only on ACTION_UP are x and y stored, after the window has moved 30 pixels right.
      assertEquals(window.c().x, options.getInt("note-x", 0));
      assertEquals(window.c().y, options.getInt("note-y", 0));

      View corner = window.getChildAt(1);
      touch(corner, MotionEvent.ACTION_DOWN, 0, 0);
      touch(corner, MotionEvent.ACTION_MOVE, 50, 20);
      // Even after host.run() between the move and the up, no size is stored yet.
      host.run();
      assertFalse(options.contains("note-width"));
      touch(corner, MotionEvent.ACTION_UP, 50, 20);
      // The stored size of 250 by 220 matches adding the 50 by 20 drag to a 200 by 200 window.
      assertEquals(250, options.getInt("note-width", 0));
      assertEquals(220, options.getInt("note-height", 0));
   }

   @Test
   public void paintAndTextpadSaveTheirOwnPlaceAndSizeAndOpenWithThem() {
      // Paint has its own x of 70, which overrides default-x, while the textpad falls back to
      // default-x of 40. Both take default-width of 300.
      options.edit().putInt("default-width", 300).putInt("default-x", 40).putInt("paint-x", 70).commit();
      StandOutWindow.a(host.app, PaintPopup.class, 1);
      host.run();
      Window paint = host.service(PaintPopup.class).p(1);
      assertEquals(300, paint.c().width);
      assertEquals(70, paint.c().x);
      Window pad = textpad().p(7);
      assertEquals(40, pad.c().x);

      menu(paint, "Save size");
      menu(pad, "Save location");
      assertEquals(paint.getWidth(), options.getInt("paint-width", 0));
      assertEquals(paint.getHeight(), options.getInt("paint-height", 0));
      assertEquals(pad.c().x, options.getInt("textview-x", 0));
      assertEquals(pad.c().y, options.getInt("textview-y", 0));
      // Save location stores only textview-x and textview-y, never a width.
      assertFalse(options.contains("textview-width"));
   }
}
