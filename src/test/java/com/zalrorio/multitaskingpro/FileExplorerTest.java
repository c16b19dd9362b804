/*
 * Drives the file explorer window over files that the tests write under external storage. It
 * checks the listing order, hidden files, moving down and up, the Back key, a missing path, and
 * where each file type opens. license() stores the license flag before any window opens, and
 * explorer() opens the explorer with id 1 and returns its service. rows, tap and back read and
 * drive the window's list, and toasts are checked through the Toast string in the option
 * preferences.
 */
package com.zalrorio.multitaskingpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

/** The file explorer, opened as the sidebar opens it, on files that the test makes. */
@RunWith(RobolectricTestRunner.class)
public class FileExplorerTest {
   private final Host host = new Host();
   /**
    * Everything the explorer lists on opening lives here, and the first test expects the window
    * title to be this directory's canonical path.
    */
   private final File root = Environment.getExternalStorageDirectory();
   private SharedPreferences options;

   @Before
   public void license() {
      options = host.app.getSharedPreferences("option", Context.MODE_PRIVATE);
      // commit writes synchronously, so the flag is stored before the first window reads it.
      options.edit().putBoolean("license", true).commit();
   }

   private FileExplorerPopup explorer() {
      StandOutWindow.a(host.app, FileExplorerPopup.class, 1);
      host.run();
      return host.service(FileExplorerPopup.class);
   }

   private static List<String> rows(Window window) {
      ListView list = (ListView) window.findViewById(R.id.lista);
      List<String> names = new ArrayList<>();
      for (int i = 0; i < list.getAdapter().getCount(); i++) {
         // Each row view is built afresh from the adapter with no view to reuse, so the names come
         // out in adapter order, with the Back row at position 0.
         names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.textView)).getText().toString());
      }
      return names;
   }

   private static void tap(Window window, int position) {
      ListView list = (ListView) window.findViewById(R.id.lista);
      list.performItemClick(null, position, 0);
   }

   private static void back(Window window) {
      // Only the key-up event is sent, and the tests expect the window to act on it alone.
      window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
   }

   @Test
   public void browsesNewestFirstGoesUpAndOpensATextFileInTheTextpad() throws Exception {
      File docs = new File(root, "Docs");
      File note = EditorsTest.write(new File(docs, "note.txt"), "remember");
      EditorsTest.write(new File(root, ".hidden"), "x");
      File older = EditorsTest.write(new File(root, "older.pdf"), "x");
      // Docs is newer (1100000000000 ms against 1000000000000 ms), so a newest-first listing puts
      // it before older.pdf, while .hidden should not appear at all.
      older.setLastModified(1000000000000L);
      docs.setLastModified(1100000000000L);
      Window window = explorer().p(1);
      assertEquals(List.of("Back", "Docs", "older.pdf"), rows(window));
      assertEquals(root.getCanonicalPath(), window.title.getText().toString());

      // Position 0 is the Back row, so position 1 opens Docs, and tapping 0 afterwards returns to
      // the root.
      tap(window, 1);
      assertEquals(List.of("Back", "note.txt"), rows(window));
      tap(window, 0);
      assertEquals(List.of("Back", "Docs", "older.pdf"), rows(window));
      tap(window, 1);
      // The Back key from inside Docs must give the same root listing as the Back row did.
      back(window);
      assertEquals(List.of("Back", "Docs", "older.pdf"), rows(window));

      // Into Docs again, where position 1 is note.txt, which should open in the textpad with its
      // text and path.
      tap(window, 1);
      tap(window, 1);
      host.run();
      Window pad = EditorsTest.shown(host, TextViewPopup.class);
      assertEquals("remember", ((EditText) pad.findViewById(R.id.editText1Boh)).getText().toString());
      assertEquals(note.getPath(), host.service(TextViewPopup.class).file.getPath());
   }

   @Test
   public void backKeyStaysWhenTheFolderAboveCannotBeListed() throws Exception {
      File gone = new File(root, "Gone");
      File inner = new File(gone, "Inner");
      EditorsTest.write(new File(inner, "a.txt"), "x");
      FileExplorerPopup explorer = explorer();
      // The folders are deleted after the explorer has listed inner, so the Back key finds no
      // listable parent and the stale a.txt row stays.
      explorer.openPath(inner);
      new File(inner, "a.txt").delete();
      inner.delete();
      gone.delete();
      back(explorer.p(1));
      assertEquals(List.of("Back", "a.txt"), rows(explorer.p(1)));
   }

   @Test
   public void aMissingPathGivesTheNoFileToast() {
      explorer().openPath(new File(root, "nowhere"));
      assertEquals("No file here", options.getString("Toast", null));
   }

   /** The windows that the calls so far start, by class name, without running them. */
   private List<String> started() {
      List<String> names = new ArrayList<>();
      Intent intent;
      // Drains Robolectric's queue of started services, so each call reports only the intents
      // queued since the last drain.
      while ((intent = shadowOf(host.app).getNextStartedService()) != null) {
         // Short class names keep a leading dot for classes in the app's package; + marks a show
         // intent and - marks any other action.
         names.add(intent.getComponent().getShortClassName() + (StandOutWindow.ACTION_SHOW.equals(intent.getAction()) ? "+" : "-"));
      }
      return names;
   }

   @Test
   public void filesOpenInTheAppsWindowsByTypeOrOutsideIt() throws Exception {
      FileExplorerPopup explorer = explorer();
      // Each case holds a file name, the preference key that should receive the file's URI, and
      // the window expected to open it; song.MP3 checks that an upper-case extension still
      // matches.
      String[][] cases = {{"song.MP3", "musicurl", "MusicPopup"}, {"clip.mp4", "videourl", "VideoPlayerPopup"},
            {"pic.webp", "galleryurl", "GalleryPopup"}, {"page.html", "weburl", "WebPopup"}};
      for (String[] c : cases) {
         File file = EditorsTest.write(new File(root, c[0]), "x");
         explorer.openFile(file, 1);
         assertEquals(Uri.fromFile(file).toString(), options.getString(c[1], null));
         // Each file should queue exactly a non-show intent followed by a show intent for its
         // window.
         assertEquals(List.of("." + c[2] + "-", "." + c[2] + "+"), started());
      }

      // A PDF has no window here, so it goes to an outside ACTION_VIEW activity carrying the
      // application/pdf type and the file's URI.
      File pdf = EditorsTest.write(new File(root, "book.pdf"), "x");
      explorer.openFile(pdf, 1);
      Intent view = shadowOf(host.app).getNextStartedActivity();
      assertEquals(Intent.ACTION_VIEW, view.getAction());
      assertEquals("application/pdf", view.getType());
      assertEquals(Uri.fromFile(pdf), view.getData());
      assertNull(explorer.p(1));

      PreferenceManager.getDefaultSharedPreferences(host.app).edit().putBoolean("openapp", false).commit();
      explorer = explorer();
      File song = new File(root, "song.MP3");
      explorer.openFile(song, 1);
      view = shadowOf(host.app).getNextStartedActivity();
      assertEquals("audio/*", view.getType());
      assertEquals(Uri.fromFile(song), view.getData());
      assertTrue(started().isEmpty());
   }
}
