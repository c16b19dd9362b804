/*
 * Drives the news popup against a NewsServer that is started on files under stubs/newsfeeds before
 * each test and stopped after it. The popup learns the server's base URL through the "news.url"
 * system property. Each test opens the window through the same static entry the app uses, then
 * polls with waitUntil until the fetched feed has been turned into cards. The helpers read titles
 * and texts from the cards held under the feedVIew view, and menu choices go through
 * EditorsTest.menu. The server must be started and the property set before open(), because the
 * popup fetches as soon as it opens.
 */
package com.zalrorio.multitaskingpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import newsfeeds.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

/** The news window against the feed servers' stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
   private final Host host = new Host();
   private NewsServer server;
   private Window window;

   @Before
   public void startServer() throws Exception {
      // A fresh server per test means a test that repoints the URL cannot affect the next one.
      server = NewsServer.start(new File("stubs/newsfeeds"));
      System.setProperty("news.url", server.url());
   }

   @After
   public void stopServer() {
      server.stop();
      // Cleared after each test so an overridden URL, as in failingFeedsLeaveTheWindowOpen, does
      // not leak into later tests.
      System.clearProperty("news.url");
   }

   /** Opens the window as the sidebar's News row does. */
   private void open() {
      // The id 1 passed here is the same id used two lines down to look the window up again.
      StandOutWindow.a(host.app, NewsPopup.class, 1);
      // Runs the work queued by the open call so the service and its window exist before they are
      // looked up.
      host.run();
      window = host.service(NewsPopup.class).p(1);
   }

   /**
    * Polls up to 500 times, sleeping 20 ms each time, for about 10 seconds in all, and runs
    * pending host work between checks so that results posted back to the main thread are
    * delivered; the final assert fails the test if the condition never became true.
    */
   private void waitUntil(BooleanSupplier condition) throws InterruptedException {
      for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
         Thread.sleep(20);
         host.run();
      }
      assertTrue(condition.getAsBoolean());
   }

   private ViewGroup cards() {
      // Cards are the children of the first child inside feedVIew. Callers re-read the tree on
      // every call, so they see cards that were rebuilt after a source switch.
      return (ViewGroup) ((ViewGroup) window.findViewById(R.id.feedVIew)).getChildAt(0);
   }

   private List<String> titles() {
      List<String> titles = new ArrayList<String>();
      for (int i = 0; i < cards().getChildCount(); i++) {
         titles.add(text(cards().getChildAt(i), R.id.articleTitle));
      }
      return titles;
   }

   private static String text(View card, int id) {
      return ((TextView) card.findViewById(id)).getText().toString();
   }

   private void choose(String source) {
      // Running host work right after the menu choice lets the switch start before the caller
      // waits or asserts.
      EditorsTest.menu(window, source);
      host.run();
   }

   @Test
   public void opensOnCbcFeedsNewestFirst() throws Exception {
      open();
      // The first cbc load yields eight cards; waiting on the count also waits for the fetch and
      // parse to finish.
      waitUntil(() -> cards().getChildCount() == 8);
      // The expected order is newest first, so the assert checks the sort as well as the parsed
      // titles.
      assertEquals(Arrays.asList("Home side wins in overtime", "Loonie climbs against the dollar",
            "Parliament votes on the budget tonight", "New satellite reaches orbit", "Skier takes World Cup bronze",
            "Premiers meet in Ottawa", "Grocers report higher costs", "Rural broadband plan expands"), titles());
      View card = cards().getChildAt(2);
      // The feed date is parsed in the RFC 822 style with the US locale and compared through
      // Date.toString, so the card must show the parsed instant in the default zone, not the
      // feed's raw text.
      Date date = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.US).parse("Mon, 14 Dec 2026 18:30:00 -0500");
      assertEquals(date.toString(), text(card, R.id.articleDate));
      assertEquals("MPs sit late to vote on the spending plan.", text(card, R.id.articleDesc));
      // By the time cards are shown, the loading bar must already be hidden.
      assertEquals(View.GONE, window.findViewById(R.id.loadingFeed).getVisibility());
      // Images arrive after the cards, so the test waits again for the image view to turn visible
      // before checking its drawable.
      waitUntil(() -> cards().getChildAt(2).findViewById(R.id.articleImage).getVisibility() == View.VISIBLE);
      assertNotNull(((ImageView) cards().getChildAt(2).findViewById(R.id.articleImage)).getDrawable());
      // A description without an image leaves it hidden.
      assertEquals(View.GONE, cards().getChildAt(5).findViewById(R.id.articleImage).getVisibility());
   }

   @Test
   public void menuSwitchesToEachSourceAndDropsTheOldCards() throws Exception {
      open();
      waitUntil(() -> cards().getChildCount() == 8);
      choose("economist");
      // Four cards, not twelve, shows that the eight cbc cards were removed rather than kept
      // alongside the new ones.
      waitUntil(() -> cards().getChildCount() == 4);
      assertEquals(Arrays.asList("Batteries that last longer", "Coalition talks drag on", "Central banks pause",
            "Rail strike slows travel"), titles());
      choose("yahoo");
      waitUntil(() -> cards().getChildCount() == 2);
      // An item without a date or description comes last, with an empty text.
      assertEquals(Arrays.asList("Storm brings snow to the east", "Markets close higher"), titles());
      // An item with no description gets empty text, not a missing view.
      assertEquals("", text(cards().getChildAt(1), R.id.articleDesc));
      choose("huffingtonpost");
      waitUntil(() -> cards().getChildCount() == 5);
      assertEquals(Arrays.asList("Minister faces questions", "Christmas film tops the box office",
            "Stand-up tour adds dates", "Phone makers cut prices", "Derby ends in a draw"), titles());
      choose("cbc");
      // The second cbc load has ten cards, so only the presence of two titles absent from the
      // first load is checked, not the full order.
      waitUntil(() -> cards().getChildCount() == 10);
      assertTrue(titles().containsAll(Arrays.asList("Flu season starts early", "Gallery opens winter show")));
   }

   @Test
   public void tapOpensTheArticleAndMarksItRead() throws Exception {
      open();
      waitUntil(() -> cards().getChildCount() == 8);
      cards().getChildAt(0).performClick();
      // The tap starts an ACTION_VIEW activity, read back from the application's queue of started
      // activities.
      Intent intent = shadowOf(host.app).getNextStartedActivity();
      assertEquals(Intent.ACTION_VIEW, intent.getAction());
      // The article link sits under the server's own base URL, so links come from the feed content
      // that was served.
      assertEquals(server.url() + "/cmlink/home-side-wins-in-overtime", intent.getDataString());
      // The flag is needed because the activity is started from a service, outside any task.
      assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
      // An alpha of 0.5 marks a read card, and 1 marks an unread one.
      assertEquals(0.5f, cards().getChildAt(0).getAlpha(), 0);
      // The read mark stays when the cards are rebuilt; the others stay unread.
      host.service(NewsPopup.class).refreshCards();
      assertEquals(0.5f, cards().getChildAt(0).getAlpha(), 0);
      assertEquals(1f, cards().getChildAt(1).getAlpha(), 0);
   }

   @Test
   public void failingFeedsLeaveTheWindowOpen() throws Exception {
      // Every feed request is sent under /gone, so each fetch fails.
      System.setProperty("news.url", server.url() + "/gone");
      open();
      waitUntil(() -> window.findViewById(R.id.loadingFeed).getVisibility() == View.GONE);
      // Idling another 500 ms gives late results a chance to arrive before the test checks that no
      // cards were added.
      host.idleFor(500);
      assertEquals(0, cards().getChildCount());
      assertTrue(window.shown);
      // Restoring the URL shows that the same window still loads a source after the earlier
      // failures.
      System.setProperty("news.url", server.url());
      choose("yahoo");
      waitUntil(() -> cards().getChildCount() == 2);
   }

   @Test
   public void offlineOpenLeavesNoSpinningBar() {
      // A null active network makes the device look offline to the popup.
      shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
      open();
      // No wait is needed: offline, the bar is hidden as soon as open() returns.
      assertEquals(View.GONE, window.findViewById(R.id.loadingFeed).getVisibility());
   }

   @Test
   public void offlineSourceChoiceLeavesNoSpinningBar() throws Exception {
      open();
      waitUntil(() -> cards().getChildCount() == 8);
      shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
      for (String source : Arrays.asList("yahoo", "cbc", "economist", "huffingtonpost")) {
         choose(source);
         // The source name is passed as the assert message so a failure shows which source left
         // the bar spinning.
         assertEquals(source, View.GONE, window.findViewById(R.id.loadingFeed).getVisibility());
      }
      // The eight cards loaded before going offline are kept when the offline choices are made.
      assertEquals(8, cards().getChildCount());
   }
}
