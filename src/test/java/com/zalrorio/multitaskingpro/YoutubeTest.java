/*
 * Tests the YouTube window against a local YoutubeServer built from a stub directory; the
 * youtube.gdata and youtube.www system properties both point at it and are cleared after each
 * test. open starts YoutubePopup twice, the second time with window id 7, and most tests work in
 * that window; search types a query, clicks the search icon and waits until the result adapter has
 * rows. Toast text is read back by scanning every shown view for the texttoast field. The later
 * tests cover playback: tapping a row, opening a link in YoutubeStart, the itag ladder in
 * resolveStreamUrl, and the completion, menu and error paths.
 */
package com.zalrorio.multitaskingpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrorio.multitaskingpro.youtube.UrlImageView;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;
import youtube.YoutubeServer;

/** The YouTube window's search and playback, against the video service's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class YoutubeTest {
   private final Host host = new Host();
   private YoutubeServer server;

   @Before
   public void startServer() throws Exception {
      server = new YoutubeServer(new File("stubs/youtube"));
      // Both properties get the same address, so every request the popup makes goes to this one
      // server.
      System.setProperty("youtube.gdata", server.url());
      System.setProperty("youtube.www", server.url());
   }

   @After
   public void stopServer() {
      server.stop();
      System.clearProperty("youtube.gdata");
      System.clearProperty("youtube.www");
   }

   /** Opens the window as the sidebar's Youtube row does. */
   private YoutubePopup open() {
      // The first start passes no id; the second passes 7, the id the tests then pass to p.
      StandOutWindow.a(host.app, YoutubePopup.class);
      StandOutWindow.a(host.app, YoutubePopup.class, 7);
      host.run();
      return host.service(YoutubePopup.class);
   }

   private void waitFor(BooleanSupplier condition) throws InterruptedException {
      // Polls up to 500 times, 20 ms apart (about 10 s), running queued work between checks; the
      // final assert fails the test if the condition never held.
      for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
         Thread.sleep(20);
         host.run();
      }
      assertTrue(condition.getAsBoolean());
   }

   private YoutubePopup search(String query) throws InterruptedException {
      final YoutubePopup popup = open();
      ((EditText) popup.p(7).findViewById(R.id.search_you)).setText(query);
      popup.p(7).findViewById(R.id.imageyoutube).performClick();
      host.run();
      // Results arrive asynchronously, so the helper returns only once the adapter holds at least
      // one row.
      waitFor(() -> popup.resultAdapter.getCount() > 0);
      return popup;
   }

   /** The text of the last toast window shown. */
   private String toast() {
      // Stays null when no toast is shown.
      String text = null;
      for (View view : host.views()) {
         TextView message = (TextView) view.findViewById(R.id.texttoast);
         // The loop does not stop at a match, so when several toasts are shown the one last in
         // host.views() order wins.
         if (message != null) {
            text = message.getText().toString();
         }
      }
      return text;
   }

   private static String text(View row, int id) {
      return ((TextView) row.findViewById(id)).getText().toString();
   }

   @Test
   public void searchFillsTheListWithTitleDurationDescriptionAndThumbnail() throws Exception {
      YoutubePopup popup = search("cat");
      // The loading toast is still shown after the results have arrived.
      assertEquals(host.app.getString(R.string.loading), toast());
      ListView list = (ListView) popup.p(7).findViewById(R.id.lista);
      // The server returns two results for cat.
      assertEquals(2, popup.resultAdapter.getCount());
      final View row = popup.resultAdapter.getView(0, null, list);
      assertEquals("Funny cats compilation", text(row, R.id.toptext));
      assertEquals("Cats chase boxes and knock cups off tables.", text(row, R.id.middletext));
      // Seconds become "m:s", unpadded and with no hours: 125 s and 3725 s.
      assertEquals("2:5", text(row, R.id.bottomtext));
      // 3725 s is 62 minutes and 5 seconds (3725 / 60 = 62 remainder 5); minutes above 60 are not
      // folded into hours.
      assertEquals("62:5", text(popup.resultAdapter.getView(1, null, list), R.id.bottomtext));
      // The thumbnail loads after the row is built, so its drawable is polled for.
      waitFor(() -> ((UrlImageView) row.findViewById(R.id.icon)).getDrawable() != null);

      // An IME action searches too; spaces go as '+', and the new results replace the old.
      EditText field = (EditText) popup.p(7).findViewById(R.id.search_you);
      field.setText("cat videos");
      field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
      host.run();
      // Polling for a count of exactly 1 shows that the two earlier rows were replaced, not added
      // to.
      waitFor(() -> popup.resultAdapter.getCount() == 1);
      assertEquals("Cat videos for an hour", popup.resultAdapter.getItem(0).getTitle());
   }

   @Test
   public void searchWithoutNetworkShowsNonet() throws Exception {
      YoutubePopup popup = open();
      // Clears the active network on the app's ConnectivityManager before the click, so the check
      // fails before any request is sent.
      shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
      ((EditText) popup.p(7).findViewById(R.id.search_you)).setText("cat");
      popup.p(7).findViewById(R.id.imageyoutube).performClick();
      // Lets delayed work run for 500 ms, long enough for results to show if a search had been
      // sent.
      host.idleFor(500);
      assertEquals(host.app.getString(R.string.nonet), toast());
      assertEquals(0, popup.resultAdapter.getCount());
   }

   @Test
   public void searchThatCannotReachTheServiceShowsNonet() throws Exception {
      // Nothing listens on port 1 of the loopback address, so the connection fails; this failure
      // also ends in the nonet toast rather than a message of its own.
      System.setProperty("youtube.gdata", "http://127.0.0.1:1");
      YoutubePopup popup = open();
      ((EditText) popup.p(7).findViewById(R.id.search_you)).setText("cat");
      popup.p(7).findViewById(R.id.imageyoutube).performClick();
      waitFor(() -> host.app.getString(R.string.nonet).equals(toast()));
   }

   @Test
   public void tappingAResultPlaysItsStreamWithControllerAndBackReturnsToSearch() throws Exception {
      YoutubePopup popup = search("cat");
      Window window = popup.p(7);
      ListView list = (ListView) window.findViewById(R.id.lista);
      // Tapping the first row resolves its stream; the URI expected is the server's videoplayback
      // address with itag 18.
      list.performItemClick(popup.resultAdapter.getView(0, null, list), 0, 0);
      final ShadowVideoView video = shadowOf(popup.videoView);
      waitFor(() -> video.getVideoURIString() != null);
      assertEquals(server.url() + "/videoplayback?id=cat01&itag=18", video.getVideoURIString());
      assertTrue(popup.videoView.isPlaying());
      assertEquals(View.GONE, popup.searchPanel.getVisibility());
      // Until the player is prepared, the status text shows the buffering message and the search
      // panel is hidden.
      assertEquals("Buffering Low-bandwidth Video", popup.statusText.getText().toString());

      // A stream with no video track reports a width of 0: the status goes all the same.
      video.getOnPreparedListener().onPrepared(new MediaPlayer());
      assertEquals(View.GONE, popup.statusText.getVisibility());

      // Once prepared, the status goes and the window takes the video's aspect ratio.
      video.getOnPreparedListener().onPrepared(new MediaPlayer() {
         @Override
         public int getVideoWidth() {
            return 640;
         }

         @Override
         public int getVideoHeight() {
            return 360;
         }
      });
      assertEquals(View.GONE, popup.statusText.getVisibility());
      float density = host.app.getResources().getDisplayMetrics().density;
      // The height keeps the video's 640:360 ratio at the window's width, plus 35 dp: at width 480
      // and density 2, 360 * 480 / 640 = 270 plus 70 gives 340.
      assertEquals(360 * window.getWidth() / 640 + (int) (35 * density + 0.5f), window.c().height);

      View surface = window.findViewById(R.id.videoSurface);
      // Each click on the surface toggles the controller: the first attaches it to the video
      // container, the second detaches it.
      surface.performClick();
      assertSame(window.findViewById(R.id.videoSurfaceContainer), popup.controller.getParent());
      surface.performClick();
      assertNull(popup.controller.getParent());

      // Back is acted on for an ACTION_UP event: it stops the video and shows the search panel
      // again.
      window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
      assertEquals(View.VISIBLE, popup.searchPanel.getVisibility());
      assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
   }

   @Test
   public void youtubeStartPlaysTheIdOfAWatchOrEmbedLinkAndShowsSearchForOthers() throws Exception {
      // Each pair is a link and the id expected to play, or null where the link form leads to the
      // search panel instead; a watch link drops its extra parameters and an embed link its query.
      String[][] links = {
            {"https://www.youtube.com/watch?v=cook01&t=5", "cook01"},
            {"https://www.youtube.com/embed/cat02?autoplay=1", "cat02"},
            {"https://youtu.be/cat01", null}};
      for (String[] link : links) {
         Robolectric.buildActivity(YoutubeStart.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link[0]))).create();
         host.run();
         YoutubePopup popup = host.service(YoutubePopup.class);
         // The popup's window is looked up by the id it keeps in windowId rather than by 7.
         assertNotNull(popup.p(popup.windowId));
         // Once handled, the link is not left stored under youtubeurl.
         assertNull(host.app.getSharedPreferences("option", 0).getString("youtubeurl", null));
         final ShadowVideoView video = shadowOf(popup.videoView);
         if (link[1] == null) {
            // Gives delayed work 500 ms, in which nothing may start playing.
            host.idleFor(500);
            assertEquals(View.VISIBLE, popup.searchPanel.getVisibility());
            assertNull(video.getVideoURIString());
         } else {
            waitFor(() -> video.getVideoURIString() != null);
            assertEquals(server.url() + "/videoplayback?id=" + link[1] + "&itag=18", video.getVideoURIString());
            assertEquals(View.GONE, popup.searchPanel.getVisibility());
         }
      }
   }

   /**
    * resolveStreamUrl is called directly with a starting itag and a video id; each case's comment
    * lists the formats the stub offers for that id.
    */
   @Test
   public void streamFormatStepsDownTheLadderAndMatchesStreamsByPosition() throws Exception {
      // cat02 offers 18 only: 37 steps down through 22 to 18.
      assertEquals(server.url() + "/videoplayback?id=cat02&itag=18", YoutubePopup.resolveStreamUrl("37", true, "cat02"));
      // cat01 offers 22, 18, 17: 18 is its second stream.
      assertEquals(server.url() + "/videoplayback?id=cat01&itag=18", YoutubePopup.resolveStreamUrl("18", true, "cat01"));
      // dog01 offers 17, 13: 18 steps down to 17.
      assertEquals(server.url() + "/videoplayback?id=dog01&itag=17", YoutubePopup.resolveStreamUrl("18", true, "dog01"));
      // hd01 offers 37 and 22 only: the ladder never climbs, so there is no stream.
      assertNull(YoutubePopup.resolveStreamUrl("18", true, "hd01"));
      // A removed video's error reply has no format list: there is no stream.
      assertNull(YoutubePopup.resolveStreamUrl("18", true, "gone01"));
   }

   @Test
   public void endOfVideoOrMenuSearchBringsSearchBackAndAnErrorShowsNovalidvideo() throws Exception {
      YoutubePopup popup = search("pasta");
      Window window = popup.p(7);
      ListView list = (ListView) window.findViewById(R.id.lista);
      final ShadowVideoView video = shadowOf(popup.videoView);
      // A null view is enough here; position 0 plays the first result.
      list.performItemClick(null, 0, 0);
      waitFor(() -> video.getVideoURIString() != null);
      // Completing the video brings the search panel back.
      video.getOnCompletionListener().onCompletion(null);
      assertEquals(View.VISIBLE, popup.searchPanel.getVisibility());

      list.performItemClick(null, 0, 0);
      assertEquals(View.GONE, popup.searchPanel.getVisibility());
      // Opens the window menu, whose first child is the search item.
      window.toggleMenu();
      TextView searchItem = (TextView) window.menu.getChildAt(0);
      assertEquals(host.app.getString(R.string.search), searchItem.getText().toString());
      searchItem.performClick();
      assertEquals(View.VISIBLE, popup.searchPanel.getVisibility());
      assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());

      // A player error with MEDIA_ERROR_UNKNOWN leads to the novalidvideo toast once queued work
      // has run.
      video.getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
      host.run();
      assertEquals(host.app.getString(R.string.novalidvideo), toast());
   }
}
