/*
 * Drives the browser window under Robolectric: each test starts a WebPopup window through
 * StandOutWindow, calls host.run(), then fetches the window and acts on its views, its WebView
 * clients and the option preferences. Typed text goes through the address field's done action and
 * is read back as the WebView shadow's last loaded URL, while special links are fed straight to
 * the WebViewClient and read back as the next started activity. Tests share one Host and its
 * option preferences, so values one step writes, such as a handed-over address or the toast text,
 * are checked by later assertions in the same test.
 */
package com.zalrorio.multitaskingpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Browser;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

/** The browser window: browsing, navigation, special links and its URL rules. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
   /**
    * JUnit builds a new test instance for each test method, so each test gets its own Host.
    */
   private final Host host = new Host();
   /**
    * The preferences the window reads and writes: weburl for a handed-over address, Toast for
    * toast text, the window id as the key for its current page, and the web- keys for saved place
    * and size.
    */
   private final SharedPreferences option = host.app.getSharedPreferences("option", Context.MODE_PRIVATE);

   /** Opens a window as the sidebar's Browser row does. */
   private Window open(int id) {
      // The window is read from the service only after host.run(), so the lookup sees whatever the
      // start call queued; a different id gives a separate window.
      StandOutWindow.a(host.app, WebPopup.class, id);
      host.run();
      return host.service(WebPopup.class).p(id);
   }

   private static WebView web(Window window) {
      return (WebView) window.findViewById(R.id.webkit);
   }

   private static MultiAutoCompleteTextView url(Window window) {
      return (MultiAutoCompleteTextView) window.findViewById(R.id.url);
   }

   /**
    * Returns the drawable resource id the ImageView's image was created from, so tests can compare
    * it with constants such as R.drawable.cross and R.drawable.cross1.
    */
   private static int icon(Window window, int id) {
      return shadowOf(((ImageView) window.findViewById(id)).getDrawable()).getCreatedFromResId();
   }

   private static String typed(Window window, String text) {
      url(window).setText(text);
      url(window).onEditorAction(EditorInfo.IME_ACTION_DONE);
      return shadowOf(web(window)).getLastLoadedUrl();
   }

   @Test
   public void opensOnTheHomePageOrTheHandedOverUrl() {
      // With no handed-over address the window loads the default home page.
      assertEquals("http://www.google.com/", shadowOf(web(open(1))).getLastLoadedUrl());

      // A weburl preference is used by the next window that opens and then removed, so it affects
      // only that one window.
      option.edit().putString("weburl", "file:///sdcard/page.html").commit();
      assertEquals("file:///sdcard/page.html", shadowOf(web(open(2))).getLastLoadedUrl());
      assertFalse(option.contains("weburl"));
   }

   @Test
   public void aLinkFromAnotherAppOpensInANewWindow() {
      // A view intent from another app must resolve to WebStart, which finishes at once and opens
      // a browser window on the link with its query string intact.
      Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/x?y=1"));
      assertEquals(WebStart.class.getName(),
            host.app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
      WebStart start = Robolectric.buildActivity(WebStart.class, view).create().get();
      assertTrue(start.isFinishing());
      host.run();
      // The new window has no id known to the test, so the loop keeps the last shown view that
      // contains a WebView.
      WebView webView = null;
      for (View shown : host.views()) {
         if (shown.findViewById(R.id.webkit) != null) webView = shown.findViewById(R.id.webkit);
      }
      assertEquals("https://example.com/x?y=1", shadowOf(webView).getLastLoadedUrl());

      // A view intent with no data makes WebStart store the error string as the toast text instead
      // of opening a page.
      Robolectric.buildActivity(WebStart.class, new Intent(Intent.ACTION_VIEW)).create();
      assertEquals(host.app.getString(R.string.erorr), option.getString("Toast", null));
   }

   @Test
   public void typedAddressLoadsAndLoadingShowsInTheBarAndIcons() {
      Window window = open(1);
      assertEquals("http://example.com/a/page.html?q=1", typed(window, "example.com/a/page.html?q=1"));
      assertEquals("", url(window).getText().toString());

      WebView webView = web(window);
      ProgressBar bar = (ProgressBar) window.findViewById(R.id.progressbar);
      // The clients are driven by hand: a page start shows the bar, switches the stop icon to
      // cross1 and stores the page under key 1, the window's id; progress 100 hides the bar and
      // switches back to cross.
      webView.getWebViewClient().onPageStarted(webView, "http://example.com/a", null);
      webView.getWebChromeClient().onProgressChanged(webView, 40);
      assertEquals(View.VISIBLE, bar.getVisibility());
      assertEquals(40, bar.getProgress());
      assertEquals(R.drawable.cross1, icon(window, R.id.imageX));
      assertEquals("http://example.com/a", option.getString("1", null));

      webView.getWebChromeClient().onProgressChanged(webView, 100);
      assertEquals(View.GONE, bar.getVisibility());
      assertEquals(R.drawable.cross, icon(window, R.id.imageX));
   }

   @Test
   public void aHistorySuggestionLoadsItsUrl() {
      // Two provider rows, one history entry and one bookmark; only the history row becomes a
      // suggestion, so the adapter holds one item.
      ContentValues row = new ContentValues();
      row.put("title", "Example page");
      row.put("url", "https://example.org/news?id=7");
      row.put("bookmark", 0);
      host.app.getContentResolver().insert(Browser.BOOKMARKS_URI, row);
      row.put("url", "https://example.org/bookmarked");
      row.put("bookmark", 1);
      host.app.getContentResolver().insert(Browser.BOOKMARKS_URI, row);

      Window window = open(1);
      MultiAutoCompleteTextView field = url(window);
      assertEquals(1, field.getAdapter().getCount());
      View suggestion = field.getAdapter().getView(0, null, (android.view.ViewGroup) field.getParent());
      assertEquals("Example page", ((TextView) suggestion.findViewById(R.id.textViewName)).getText().toString());
      // Clicking the suggestion loads the row's url column unchanged.
      field.getOnItemClickListener().onItemClick(null, suggestion, 0, 0);
      assertEquals("https://example.org/news?id=7", shadowOf(web(window)).getLastLoadedUrl());

      // a device without the history provider opens the window with no suggestions
      ShadowContentResolver.registerProviderInternal("browser", null);
      assertEquals(0, url(open(2)).getAdapter().getCount());
   }

   @Test
   public void backGoesBackLongPressGoesHomeAndTheBackKeyGoesBack() {
      Window window = open(1);
      WebView webView = web(window);
      // Robolectric's WebView records a page in its history once the page has loaded.
      shadowOf(webView).pushEntryToHistory(webView.getUrl());
      shadowOf(webView).pushEntryToHistory(typed(window, "example.com/one"));
      shadowOf(webView).pushEntryToHistory(typed(window, "example.com/two"));
      View world = window.findViewById(R.id.imageWorld);
      // A click on the world icon steps the WebView back once, from the second typed page to the
      // first.
      world.performClick();
      assertEquals(1, shadowOf(webView).getGoBackInvocations());
      assertEquals("http://example.com/one", webView.getUrl());

      // The hardware back key, on key-up, also goes back and reports the event as consumed.
      assertTrue(window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
      assertEquals(2, shadowOf(webView).getGoBackInvocations());
      assertEquals("http://www.google.com/", webView.getUrl());
      // With no history left the key is still consumed and the window keeps its focus.
      assertTrue(window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
      assertEquals(2, shadowOf(webView).getGoBackInvocations());
      assertTrue(window.focused);

      typed(window, "example.com/three");
      // A long press on the world icon loads the home page rather than going back, and is reported
      // as handled.
      assertTrue(world.performLongClick());
      assertEquals("http://www.google.com/", shadowOf(webView).getLastLoadedUrl());
   }

   /**
    * Clicks the menu row whose text is the given string resource, through EditorsTest's menu
    * helper.
    */
   private static void pick(Window window, int label) {
      EditorsTest.menu(window, window.getContext().getString(label));
   }

   @Test
   public void theMenuSavesPlaceAndSizeAndOpensANewWindow() {
      Window window = open(1);
      WebPopup service = host.service(WebPopup.class);
      // The saved-place and saved-size rows must write exactly the numbers given here and to
      // layout: 40 and 70 under web-x and web-y, 300 and 260 under web-width and web-height.
      service.a(1, new wei.mark.standout.r(service, 1, 300, 260, 40, 70), 0);
      window.layout(0, 0, 300, 260);
      pick(window, R.string.savelocation);
      assertEquals(40, option.getInt("web-x", 0));
      assertEquals(70, option.getInt("web-y", 0));
      pick(window, R.string.savesize);
      assertEquals(300, option.getInt("web-width", 0));
      assertEquals(260, option.getInt("web-height", 0));

      // Adding a window opens a second one whose width and x match the saved 300 and 40 and which
      // loads the home page; it is found as the shown Window that isn't the first.
      pick(window, R.string.addwindow);
      host.run();
      Window second = null;
      for (View shown : host.views()) {
         if (shown instanceof Window && shown != window) second = (Window) shown;
      }
      assertEquals(300, second.c().width);
      assertEquals(40, second.c().x);
      assertEquals("http://www.google.com/", shadowOf(web(second)).getLastLoadedUrl());
   }

   /**
    * Hands a link straight to the WebViewClient, asserts the window takes it over instead of
    * loading it, and returns the activity started as a result, or null when none was.
    */
   private Intent follow(Window window, String link) {
      WebView webView = web(window);
      assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(webView, link));
      return shadowOf(host.app).getNextStartedActivity();
   }

   @Test
   public void specialLinksGoToTheirApps() {
      Window window = open(1);
      // A tel: link opens the dialer on the same number.
      Intent dial = follow(window, "tel:5550100");
      assertEquals(Intent.ACTION_DIAL, dial.getAction());
      assertEquals("tel:5550100", dial.getDataString());

      // A mailto: link becomes a send intent of type message/rfc822: the address goes to
      // EXTRA_EMAIL, cc to EXTRA_CC, subject and body to their extras with %20 decoded to a space,
      // and the page is reloaded once.
      Intent mail = follow(window, "mailto:ann@example.com?cc=bob@example.com&subject=Hi&body=See%20you");
      assertEquals(Intent.ACTION_SEND, mail.getAction());
      assertEquals("message/rfc822", mail.getType());
      assertEquals("ann@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
      assertEquals("bob@example.com", mail.getStringArrayExtra(Intent.EXTRA_CC)[0]);
      assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
      assertEquals("See you", mail.getStringExtra(Intent.EXTRA_TEXT));
      assertEquals(1, shadowOf(web(window)).getReloadInvocations());

      Intent video = follow(window, "http://example.com/clip.mp4");
      assertEquals(Intent.ACTION_VIEW, video.getAction());
      assertEquals("video/*", video.getType());
      assertEquals("http://example.com/clip.mp4", video.getDataString());

      WebView webView = web(window);
      // A plain https page is not taken over: the WebView loads it and no activity starts.
      assertFalse(webView.getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.com/page"));
      assertNull(shadowOf(host.app).getNextStartedActivity());
   }

   @Test
   public void aDownloadGoesToTheDownloadManager() {
      Window window = open(1);
      // The content-disposition names the file, so the request must keep the URL, take report.pdf
      // as its title and save it under Multitasking on external storage.
      shadowOf(web(window)).getDownloadListener().onDownloadStart("http://example.com/files/report.pdf",
            "agent", "attachment; filename=\"report.pdf\"", "application/pdf", 1234);
      DownloadManager manager = (DownloadManager) host.app.getSystemService(Context.DOWNLOAD_SERVICE);
      assertEquals(1, shadowOf(manager).getRequestCount());
      // The index is 1 when the shadow holds a request there and 0 otherwise, so the check holds
      // whichever index the single request was stored at.
      DownloadManager.Request request = shadowOf(manager).getRequest(shadowOf(manager).getRequest(1) == null ? 0 : 1);
      assertEquals("http://example.com/files/report.pdf", shadowOf(request).getUri().toString());
      assertEquals("report.pdf", shadowOf(request).getTitle().toString());
      assertEquals(new File(Environment.getExternalStorageDirectory(), "Multitasking/report.pdf").getPath(),
            shadowOf(request).getDestination().getPath());
   }

   @Test
   public void offlineALoadStopsAndTheNoNetworkToastShows() {
      Window window = open(1);
      ConnectivityManager connectivity = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
      // With no active network, the start of any page load stores the no-network text as the toast
      // and, after host.run(), starts ToastPopup.
      shadowOf(connectivity).setActiveNetworkInfo(null);
      WebView webView = web(window);
      webView.getWebViewClient().onPageStarted(webView, "http://example.com/", null);
      host.run();
      assertEquals(host.app.getString(R.string.nonet), option.getString("Toast", null));
      assertNotNull(host.service(ToastPopup.class));
   }

   @Test
   public void typedUrlsKeepTheirSchemeAndPathAndGetHttpOtherwise() {
      Window window = open(1);
      // Addresses that carry http or https keep the scheme, path and query exactly as typed.
      assertEquals("https://secure.example.com/a?b=c", typed(window, "https://secure.example.com/a?b=c"));
      assertEquals("http://example.com/dir/", typed(window, "http://example.com/dir/"));
      assertEquals("http://www.example.com", typed(window, "www.example.com"));
      assertEquals("http://10.0.0.1:8080/x.html", typed(window, "10.0.0.1:8080/x.html"));
      // an internal page loads as it is, with no http:// before it
      assertEquals("about:blank", typed(window, "about:blank"));
   }

   @Test
   public void theUrlListenersGiveANumericAddressHttp() {
      WebView webView = new WebView(host.app);
      MultiAutoCompleteTextView field = new MultiAutoCompleteTextView(host.app);
      field.setText("192.168.0.1");
      new UrlEditorListener(null, field, webView).onEditorAction(field, EditorInfo.IME_ACTION_DONE, null);
      assertEquals("http://192.168.0.1", shadowOf(webView).getLastLoadedUrl());

      ListView suggestions = new ListView(host.app);
      // The list item is a map with a url key, the shape the click listener reads the address
      // from.
      suggestions.setAdapter(new ArrayAdapter<Object>(host.app, 0, new Object[]{Collections.singletonMap("url", "10.0.0.1")}));
      new UrlSuggestionClickListener(null, field, webView).onItemClick(suggestions, null, 0, 0);
      assertEquals("http://10.0.0.1", shadowOf(webView).getLastLoadedUrl());
   }
}
