/*
 * Exercises the audio recorder popup. The mic button starts and stops a recording, a ticker on the
 * main looper updates the elapsed-time text, and the saved file is then listed with its size and
 * duration. Recordings live under Multitasking/Recordings on external storage. The recording
 * helper sets a file's byte length and registers a duration with ShadowMediaPlayer, so the list
 * can read both. Storage is marked mounted before each test, and a test that needs other storage
 * states overrides this before opening the window.
 */
package com.zalrorio.multitaskingpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

/** The sound recorder window; Robolectric's MediaRecorder and MediaPlayer stand in for the device. */
@RunWith(RobolectricTestRunner.class)
public class RecorderTest {
   private final Host host = new Host();
   /**
    * This is the folder the popup saves into; the first test checks the saved file's parent
    * against it.
    */
   private final File dir = new File(Environment.getExternalStorageDirectory(), "Multitasking/Recordings");
   private AudioRecorderPopup popup;
   private Window window;

   @Before
   public void mountStorage() {
      // Set as the default so that a recording can be saved;
      // withoutStorageTheMicToastsAndSavesNothing switches it to removed before opening.
      ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
   }

   /** Opens the window as the sidebar's Recorder row does. */
   private void open() {
      StandOutWindow.a(host.app, AudioRecorderPopup.class, 1);
      host.run();
      popup = host.service(AudioRecorderPopup.class);
      window = popup.p(1);
   }

   /** A recording of the given size and length, as the device's recorder and player see it. */
   private static void recording(File file, long size, int millis) throws Exception {
      try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
         // setLength gives the file the exact byte count that the list row formats with grouping
         // commas.
         out.setLength(size);
      }
      // MediaInfo(millis, 0) gives the player this duration with no preparation delay, which is
      // where the row's text_time comes from.
      ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(millis, 0));
   }

   private ListView list() {
      return (ListView) window.findViewById(R.id.simplelist);
   }

   /** The text of the toast window now shown. */
   private String toast() {
      assertNotNull(host.service(ToastPopup.class));
      // Checks that a toast window is up, then reads its text back from the "Toast" key in the
      // "option" preferences.
      return host.app.getSharedPreferences("option", Context.MODE_PRIVATE).getString("Toast", null);
   }

   @Test
   public void micRecordsTimesSavesListsAndOpensTheRecording() throws Exception {
      open();
      View mic = window.findViewById(R.id.mediarecorder1_AudioStartBtn);
      TextView timer = (TextView) window.findViewById(R.id.recordtime);
      mic.performClick();
      // The ticker reposts itself at once, so the looper is stepped rather than idled.
      shadowOf(Looper.getMainLooper()).runOneTask();
      assertTrue(popup.recordingFile.getName().startsWith("recaudio_"));
      // 3725000 ms is 3725 s, or 1 h 2 min 5 s, so one more ticker step renders 01:02:05.
      ShadowSystemClock.advanceBy(Duration.ofMillis(3725000));
      shadowOf(Looper.getMainLooper()).runOneTask();
      assertEquals("01:02:05", timer.getText().toString());

      // The size and length are set before the stop, so the new row shows 1,234,567 bytes and 65 s
      // as 00:01:05.
      recording(popup.recordingFile, 1234567, 65000);
      mic.performClick();
      host.run();
      File saved = popup.recordingFile;
      assertEquals(dir, saved.getParentFile());
      assertTrue(saved.getName().endsWith(".amr"));
      // Stopping the recording resets the timer text.
      assertEquals("00:00:00", timer.getText().toString());
      // The toast path is relative to the external storage root.
      assertEquals("Saved to: /Multitasking/Recordings/" + saved.getName(), toast());
      Map<?, ?> row = (Map<?, ?>) list().getItemAtPosition(0);
      assertEquals(saved.getName(), row.get("text"));
      assertEquals("1,234,567", row.get("text_length"));
      assertEquals("00:01:05", row.get("text_time"));

      // Tapping row 0 opens the recording with a VIEW intent built from the file's URI and the
      // "audio" type.
      list().performItemClick(null, 0, 0);
      Intent play = shadowOf(host.app).getNextStartedActivity();
      assertEquals(Intent.ACTION_VIEW, play.getAction());
      assertEquals(Uri.fromFile(saved), play.getData());
      assertEquals("audio", play.getType());
   }

   @Test
   public void listShowsOnlyRecordingsAndWrapsPastADay() throws Exception {
      dir.mkdirs();
      // 90000000 ms is 25 hours; the row shows 01:00:00, so the hour count wraps at 24.
      recording(new File(dir, "recaudio_1.amr"), 12, 90000000);
      // other.amr lacks the recaudio_ prefix and recaudio_2.txt lacks the .amr ending, so the list
      // leaves both out and shows only one row.
      recording(new File(dir, "other.amr"), 12, 1000);
      recording(new File(dir, "recaudio_2.txt"), 12, 1000);
      open();
      assertEquals(1, list().getCount());
      Map<?, ?> row = (Map<?, ?>) list().getItemAtPosition(0);
      assertEquals("recaudio_1.amr", row.get("text"));
      assertEquals("01:00:00", row.get("text_time"));
   }

   @Test
   public void anEmptyRecordingIsListedWithoutALength() throws Exception {
      dir.mkdirs();
      // A zero-byte file with no registered media info is still listed, with "error" as its time.
      new File(dir, "recaudio_1.amr").createNewFile();
      open();
      assertEquals("error", ((Map<?, ?>) list().getItemAtPosition(0)).get("text_time"));
   }

   @Test
   public void aRecordingThatCannotBeCreatedSavesNothing() throws Exception {
      dir.getParentFile().mkdirs();
      // A plain file sits at the recordings folder's path, so the folder cannot be created and the
      // recording has nowhere to go.
      dir.createNewFile();
      open();
      window.findViewById(R.id.mediarecorder1_AudioStartBtn).performClick();
      shadowOf(Looper.getMainLooper()).runOneTask();
      window.findViewById(R.id.mediarecorder1_AudioStartBtn).performClick();
      host.run();
      // No toast is shown and no row is added when the file could not be made.
      assertEquals(null, host.service(ToastPopup.class));
      assertEquals(0, list().getCount());
   }

   @Test
   public void withoutStorageTheMicToastsAndSavesNothing() {
      // With storage removed, the first click toasts the nomemory string and leaves recordingFile
      // null; the second click then saves nothing and never creates the folder.
      ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
      open();
      window.findViewById(R.id.mediarecorder1_AudioStartBtn).performClick();
      shadowOf(Looper.getMainLooper()).runOneTask();
      assertEquals(host.app.getString(R.string.nomemory), toast());
      assertEquals(null, popup.recordingFile);
      window.findViewById(R.id.mediarecorder1_AudioStartBtn).performClick();
      host.run();
      assertFalse(dir.exists());
      assertEquals(0, list().getCount());
   }
}
