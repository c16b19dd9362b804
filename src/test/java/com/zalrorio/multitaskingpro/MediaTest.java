/*
 * Tests the music player, video list and video player services, started through Host as the
 * sidebar and the start activities start them. The device is simulated: MediaRows, a provider
 * registered under the authority "media", serves rows from static maps that each test fills;
 * ShadowMediaPlayer gets fixed durations; and AsyncTasks run inline. setUp must run setUpDevice
 * before seeding rows, since the maps are static and outlive a test. Assertions then read the
 * services' fields, the shadows' player state and the "option" shared preferences, where toast
 * text and handed-over URLs are kept.
 */
package com.zalrorio.multitaskingpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

/** Music player, video list and video player, opened as the sidebar and the start activities open them. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {
   /** The device's MediaStore: the files of each kind ("audio", "video", "images") and album art by audio id. */
   public static final class MediaRows extends ContentProvider {
      /**
       * Keyed by the second path segment of a query URI; each list index i becomes row _id i + 1.
       */
      static final Map<String, List<String>> files = new HashMap<>();
      /**
       * Keyed by the fourth path segment of the URI passed to openFile.
       */
      static final Map<String, File> art = new HashMap<>();

      /**
       * Replaces any earlier list for the kind, which the second part of a test uses to swap in
       * new rows.
       */
      static void put(String kind, String... paths) {
         files.put(kind, new ArrayList<>(List.of(paths)));
      }

      @Override
      public boolean onCreate() {
         return true;
      }

      @Override
      public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
         List<String> segments = uri.getPathSegments();
         // Without a projection, title is still a column but always null.
         String[] columns = projection != null ? projection : new String[] {"_id", "_data", "title"};
         MatrixCursor cursor = new MatrixCursor(columns);
         List<String> paths = files.getOrDefault(segments.get(1), List.of());
         for (int i = 0; i < paths.size(); i++) {
            if (segments.size() > 3 && !segments.get(3).equals(String.valueOf(i + 1))) {
               continue;
            }
            Object[] row = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
               // Any column besides _id and _data is null; _id is boxed as a long.
               row[c] = columns[c].equals("_id") ? (Object) (long) (i + 1) : columns[c].equals("_data") ? paths.get(i) : null;
            }
            cursor.addRow(row);
         }
         return cursor;
      }

      @Override
      public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
         // A missing key throws FileNotFoundException, the provider's answer for an item with no
         // album art.
         File file = art.get(uri.getPathSegments().get(3));
         if (file == null) {
            throw new FileNotFoundException(uri.toString());
         }
         return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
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

   /** Rows and playable files for a test: Alpha.mp3 plays for 7 s, every other source for 5 s. */
   static void setUpDevice() {
      // The maps are static, so rows from an earlier test would leak in without this.
      MediaRows.files.clear();
      MediaRows.art.clear();
      Robolectric.buildContentProvider(MediaRows.class).create("media");
      // The second MediaInfo argument is a preparation delay of 0. Alpha's 7 s keeps it playing
      // after the 7 s idle in the first music test.
      ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(
            source.equals(DataSource.toDataSource("/sdcard/Music/Alpha.mp3")) ? 7000 : 5000, 0));
      // Runs each AsyncTask on the calling thread, so a tap's results exist when the next
      // assertion runs.
      ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
   }

   @Rule
   public TemporaryFolder folder = new TemporaryFolder();

   private final Host host = new Host();

   @Before
   public void setUp() {
      setUpDevice();
      // Ids 1, 2 and 3 in this order.
      MediaRows.put("audio", "/sdcard/Music/Alpha.mp3", "/sdcard/Music/beta.mp3", "/sdcard/Music/gamma.ogg");
   }

   private MusicPopup openMusic() {
      StandOutWindow.a(host.app, MusicPopup.class);
      // Tests look the window up with p(7).
      StandOutWindow.a(host.app, MusicPopup.class, 7);
      host.run();
      return host.service(MusicPopup.class);
   }

   private static DataSource source(MusicPopup music) {
      // The source the shadow player was last given, used to see which track plays.
      return shadowOf(music.mediaPlayer).getDataSource();
   }

   private static void tap(ListView list, int position) {
      // Null view and id 0: only the position reaches the list's click listener.
      list.performItemClick(null, position, 0);
   }

   @Test
   public void musicPlaysTheTappedTrackAndMovesOn() {
      MusicPopup music = openMusic();
      View window = music.p(7);
      assertEquals(3, music.trackList.getAdapter().getCount());

      tap(music.trackList, 2);
      assertTrue(music.mediaPlayer.isPlaying());
      assertEquals(DataSource.toDataSource("/sdcard/Music/gamma.ogg"), source(music));
      // gamma.ogg lasts the default 5000 ms, shown as minutes and seconds.
      assertEquals("00:05", music.totalTimeView.getText().toString());
      assertEquals(View.GONE, music.trackList.getVisibility());

      // Next from the last track wraps to the first; previous then wraps back.
      window.findViewById(R.id.nextButton).performClick();
      assertEquals(DataSource.toDataSource("/sdcard/Music/Alpha.mp3"), source(music));
      window.findViewById(R.id.prevButton).performClick();
      assertEquals(DataSource.toDataSource("/sdcard/Music/gamma.ogg"), source(music));

      window.findViewById(R.id.playButton).performClick();
      assertFalse(music.mediaPlayer.isPlaying());
      window.findViewById(R.id.playButton).performClick();
      assertTrue(music.mediaPlayer.isPlaying());

      // gamma (5 s) finishes and play moves to Alpha, which at 7 s long is still playing 2 s in.
      host.idleFor(7000);
      assertEquals(DataSource.toDataSource("/sdcard/Music/Alpha.mp3"), source(music));
      assertTrue(music.mediaPlayer.isPlaying());
   }

   @Test
   public void musicSearchKeepsMatchingFileNamesIgnoringCase() {
      MusicPopup music = openMusic();
      music.searchEdit.setText("ALP");
      music.p(7).findViewById(R.id.imagesearchmusic).performClick();
      // "ALP" matches only Alpha.mp3; position 0 below indexes the filtered list, not the full
      // one.
      assertEquals(1, music.trackList.getAdapter().getCount());
      tap(music.trackList, 0);
      assertEquals(DataSource.toDataSource("/sdcard/Music/Alpha.mp3"), source(music));

      music.searchEdit.setText("");
      music.searchEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
      assertEquals(3, music.trackList.getAdapter().getCount());
   }

   @Test
   public void musicSeekBarSeeksByPercent() {
      MusicPopup music = openMusic();
      tap(music.trackList, 1);
      shadowOf(music.seekBar).getOnSeekBarChangeListener().onStartTrackingTouch(music.seekBar);
      // beta.mp3 lasts 5000 ms, so 40 percent is 2000 ms.
      music.seekBar.setProgress(40);
      host.run();
      assertEquals(2000, music.mediaPlayer.getCurrentPosition());
   }

   @Test
   public void musicShowsTheAlbumArtOfTheTrackId() throws IOException {
      File cover = folder.newFile("cover.png");
      try (FileOutputStream out = new FileOutputStream(cover)) {
         Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      // Key "2" is beta's _id, the track at position 1.
      MediaRows.art.put("2", cover);
      MusicPopup music = openMusic();
      tap(music.trackList, 1);
      assertEquals(4, ((BitmapDrawable) ((android.widget.ImageView) music.p(7).findViewById(R.id.albumImage)).getDrawable()).getBitmap().getWidth());
   }

   @Test
   public void musicStartPlaysTheHandedOverTrackFirstOnce() {
      Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("content://media/external/audio/media/2"));
      Robolectric.buildActivity(MusicStart.class, view).setup();
      host.run();
      MusicPopup music = host.service(MusicPopup.class);
      assertEquals(DataSource.toDataSource("/sdcard/Music/beta.mp3"), source(music));
      // One more than the three rows.
      assertEquals(4, music.playlist.size());
      assertEquals("", host.app.getSharedPreferences("option", Context.MODE_PRIVATE).getString("musicurl", ""));

      // A '#' or '%' in the file name is part of its path.
      MediaRows.put("audio", "/sdcard/Music/No #1 at 100%.mp3");
      Robolectric.buildActivity(MusicStart.class, new Intent(Intent.ACTION_VIEW, Uri.parse("content://media/external/audio/media/1"))).setup();
      host.run();
      assertEquals(DataSource.toDataSource("/sdcard/Music/No #1 at 100%.mp3"), source(host.service(MusicPopup.class)));
   }

   @Test
   public void musicStartOfAnItemWithNoRowOrPathStillOpensThePlayer() {
      Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("content://media/external/audio/media/9"));
      Robolectric.buildActivity(MusicStart.class, view).setup();
      host.run();
      // No row for id 9, yet the player opens with the same playlist size.
      assertEquals(4, host.service(MusicPopup.class).playlist.size());
      // A row whose _data is empty opens the player all the same.
      MediaRows.files.put("downloads", java.util.Arrays.asList((String) null));
      Robolectric.buildActivity(MusicStart.class, new Intent(Intent.ACTION_VIEW, Uri.parse("content://media/external/downloads/media/1"))).setup();
      host.run();
      assertEquals(4, host.service(MusicPopup.class).playlist.size());
   }

   @Test
   public void downloadOfABareHostGetsAGuessedName() {
      // Built but not created, so the fields its download handling uses are set by hand.
      WebPopup web = Robolectric.buildService(WebPopup.class).get();
      web.editor = host.app.getSharedPreferences("option", Context.MODE_PRIVATE).edit();
      web.downloadLabel = "Download";
      DownloadManager manager = (DownloadManager) host.app.getSystemService(Context.DOWNLOAD_SERVICE);
      new DownloadHandler(web, folder.getRoot(), manager).onDownloadStart("http://example.com", "agent", null, "text/plain", 10);
      assertEquals(1, shadowOf(manager).getRequestCount());
      assertTrue(host.app.getSharedPreferences("option", Context.MODE_PRIVATE).getString("Toast", "").endsWith("/Download/example.txt"));
   }

   @Test
   public void startWithoutDataShowsTheErrorToast() {
      Robolectric.buildActivity(MusicStart.class, new Intent(Intent.ACTION_VIEW)).setup();
      host.run();
      ToastPopup toast = host.service(ToastPopup.class);
      assertNotNull(toast);
      assertEquals(host.app.getString(R.string.erorr),
            host.app.getSharedPreferences("option", Context.MODE_PRIVATE).getString("Toast", ""));
   }

   @Test
   public void musicBackKeyTogglesTheListAndOpenShowsIt() {
      MusicPopup music = openMusic();
      // The list starts visible, so one back key hides it.
      music.p(7).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
      assertEquals(View.GONE, music.trackList.getVisibility());
      music.p(7).toggleMenu();
      assertEquals(3, music.p(7).menu.getChildCount());
      ((TextView) music.p(7).menu.getChildAt(0)).performClick();
      assertEquals(View.VISIBLE, music.trackList.getVisibility());
   }

   /**
    * Searches every view the WindowManager holds for a Window containing the view id; null if none
    * does.
    */
   private Window window(int viewId) {
      for (View view : host.views()) {
         if (view instanceof Window && view.findViewById(viewId) != null) {
            return (Window) view;
         }
      }
      return null;
   }

   private static MediaPlayer video(int width, int height) {
      MediaPlayer player = new MediaPlayer();
      // Sets the shadow's private fields so this player reports the given video size.
      ReflectionHelpers.setField(shadowOf(player), "videoWidth", width);
      ReflectionHelpers.setField(shadowOf(player), "videoHeight", height);
      return player;
   }

   @Test
   public void videoListShowsVideosSearchesAndOpensTheTappedOne() {
      MediaRows.put("video", "/sdcard/Movies/clip.mp4", "/sdcard/Movies/old.avi", "/sdcard/Movies/talk.3gp", "/sdcard/Movies/voice.mp4");
      // voice.mp4 is in both the audio and video rows; the next assertion pins the list at two of
      // the four video rows.
      MediaRows.put("audio", "/sdcard/Movies/voice.mp4", "/sdcard/Music/clip.mp4");
      // The player service is started before the list, so tapping an item can hand the video to
      // it.
      StandOutWindow.a(host.app, VideoPlayerPopup.class);
      StandOutWindow.a(host.app, VideoPlayerList.class);
      StandOutWindow.a(host.app, VideoPlayerList.class, 5);
      host.run();
      ListView list = (ListView) host.service(VideoPlayerList.class).p(5).findViewById(R.id.listViewVideo);
      assertEquals(2, list.getAdapter().getCount());

      EditText search = (EditText) list.getRootView().findViewById(R.id.editvideo);
      search.setText("TALK");
      search.onEditorAction(EditorInfo.IME_ACTION_DONE);
      assertEquals(1, list.getAdapter().getCount());
      tap(list, 0);
      host.run();
      // Opening a video stops the list service.
      assertNull(host.service(VideoPlayerList.class));
      VideoPlayerPopup player = host.service(VideoPlayerPopup.class);
      assertNotNull(player.p(0));
      assertEquals("/sdcard/Movies/talk.3gp", shadowOf(player.videoView).getVideoURIString());
      assertEquals("", host.app.getSharedPreferences("option", Context.MODE_PRIVATE).getString("videourl", ""));
   }

   @Test
   public void videoPlayerFitsTheVideoAndItsControllerPlaysPausesAndSeeks() {
      MediaRows.put("video", "/sdcard/Movies/clip.mp4");
      Robolectric.buildActivity(VideoStart.class, new Intent(Intent.ACTION_VIEW, Uri.parse("content://media/external/video/media/1"))).setup();
      host.run();
      VideoPlayerPopup player = host.service(VideoPlayerPopup.class);
      assertEquals("/sdcard/Movies/clip.mp4", shadowOf(player.videoView).getVideoURIString());
      Window window = window(R.id.videos);
      shadowOf(player.videoView).setDuration(100000);
      // A file with no video track reports a width of 0: it still plays.
      shadowOf(player.videoView).getOnPreparedListener().onPrepared(video(0, 0));
      assertTrue(player.videoView.isPlaying());
      shadowOf(player.videoView).getOnPreparedListener().onPrepared(video(640, 360));
      assertTrue(player.videoView.isPlaying());
      // 200 * 360 / 640 = 112 in integer math, plus the title bar.
      assertEquals(200 * 360 / 640 + player.titleBarHeight, window.c().height);

      window.findViewById(R.id.videoSurface).performClick();
      assertTrue(player.controller.isShown());
      window.findViewById(R.id.pause).performClick();
      assertFalse(player.videoView.isPlaying());
      window.findViewById(R.id.pause).performClick();
      assertTrue(player.videoView.isPlaying());
      window.findViewById(R.id.ffwd).performClick();
      // From 0, fast forward adds 15000 ms and rewind then takes 5000 ms off.
      assertEquals(15000, player.videoView.getCurrentPosition());
      window.findViewById(R.id.rew).performClick();
      assertEquals(10000, player.videoView.getCurrentPosition());
      SeekBar bar = (SeekBar) window.findViewById(R.id.mediacontroller_progress);
      SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
      drag.onStartTrackingTouch(bar);
      // Progress 250 of a 1000 scale on a 100000 ms video is 25000 ms, shown as 00:25.
      drag.onProgressChanged(bar, 250, true);
      drag.onStopTrackingTouch(bar);
      assertEquals(25000, player.videoView.getCurrentPosition());
      assertEquals("00:25", ((TextView) window.findViewById(R.id.time_current)).getText().toString());

      // After 3.5 s with no touch the controller is hidden again.
      host.idleFor(3500);
      assertFalse(player.controller.isShown());
   }

   @Test
   public void videoPlayerOpenGoesBackToTheList() {
      host.app.getSharedPreferences("option", Context.MODE_PRIVATE).edit().putString("videourl", "/sdcard/Movies/clip.mp4").commit();
      StandOutWindow.a(host.app, VideoPlayerPopup.class, 3);
      host.run();
      VideoPlayerPopup player = host.service(VideoPlayerPopup.class);
      player.p(3).toggleMenu();
      ((TextView) player.p(3).menu.getChildAt(0)).performClick();
      host.run();
      assertNull(player.p(3));
      assertNotNull(window(R.id.listViewVideo));
   }

   @Test
   public void videoPlayerErrorShowsTheToastAndReopensTheList() {
      host.app.getSharedPreferences("option", Context.MODE_PRIVATE).edit().putString("videourl", "/sdcard/Movies/bad.mp4").commit();
      StandOutWindow.a(host.app, VideoPlayerPopup.class, 4);
      host.run();
      VideoPlayerPopup player = host.service(VideoPlayerPopup.class);
      // Error code 1 with extra 0; the player answers by closing window 4, storing the toast text
      // and reopening the list.
      shadowOf(player.videoView).getOnErrorListener().onError(new MediaPlayer(), 1, 0);
      host.run();
      assertNull(player.p(4));
      assertEquals(host.app.getString(R.string.novalidvideo),
            host.app.getSharedPreferences("option", Context.MODE_PRIVATE).getString("Toast", ""));
      assertNotNull(host.service(ToastPopup.class));
      assertNotNull(window(R.id.listViewVideo));
   }
}
