package com.zalrorio.multitaskingpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Browser;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

/** The browser window: browsing, navigation, special links and its URL rules. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
   private final Host host = new Host();
   private final SharedPreferences option = host.app.getSharedPreferences("option", Context.MODE_PRIVATE);

   /** Opens a window as the sidebar's Browser row does. */
   private Window open(int id) {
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
      assertEquals("http://www.google.com/", shadowOf(web(open(1))).getLastLoadedUrl());

      option.edit().putString("weburl", "file:///sdcard/page.html").commit();
      assertEquals("file:///sdcard/page.html", shadowOf(web(open(2))).getLastLoadedUrl());
      assertFalse(option.contains("weburl"));
   }

   @Test
   public void aLinkFromAnotherAppOpensInANewWindow() {
      Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/x?y=1"));
      assertEquals(WebStart.class.getName(),
            host.app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
      WebStart start = Robolectric.buildActivity(WebStart.class, view).create().get();
      assertTrue(start.isFinishing());
      host.run();
      WebView webView = null;
      for (View shown : host.views()) {
         if (shown.findViewById(R.id.webkit) != null) webView = shown.findViewById(R.id.webkit);
      }
      assertEquals("https://example.com/x?y=1", shadowOf(webView).getLastLoadedUrl());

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
      field.getOnItemClickListener().onItemClick(null, suggestion, 0, 0);
      assertEquals("https://example.org/news?id=7", shadowOf(web(window)).getLastLoadedUrl());
   }
}
