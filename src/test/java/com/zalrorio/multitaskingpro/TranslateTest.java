/*
 * Tests the translator window against a local TranslateServer loaded from a word list, whose
 * address reaches the app through the translate.url system property. Each test gets a fresh server
 * and an already open window from openWindow; afterwards the server is stopped and the property
 * cleared. The helpers act as a user would: spin turns a language wheel and fires its change
 * listener, translate sets both languages and the text and presses Go, and menu picks a window
 * menu item by its label. Results come back after the click returns, so checks on translation3
 * poll with waitUntil, while check failures are read from the Toast preference key.
 */
package com.zalrorio.multitaskingpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import kankan.wheel.widget.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import translateservice.TranslateServer;
import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

/** The translator against the translation service's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TranslateTest {
   private final Host host = new Host();
   private final SharedPreferences option = host.app.getSharedPreferences("option", Context.MODE_PRIVATE);
   private TranslateServer server;
   private Window window;

   @Before
   public void openWindow() throws Exception {
      server = TranslateServer.start(new File("stubs/translateservice/words.txt"));
      // Set before open() runs, so the window is never opened without the server address in place.
      System.setProperty("translate.url", server.url());
      open();
   }

   @After
   public void stopServer() {
      server.stop();
      // Cleared so that tests run later in the same JVM do not see this server's address.
      System.clearProperty("translate.url");
   }

   /** The sidebar's call for the Translator row. */
   private void open() {
      StandOutWindow.a(host.app, TranslatePopup.class, 1);
      host.run();
      window = host.service(TranslatePopup.class).p(1);
   }

   /** Spins a wheel to a language code, as a user does. */
   private void spin(int wheelId, String code) {
      WheelView wheel = (WheelView) window.findViewById(wheelId);
      // Keeps the old index so the listener receives a real change from old to new.
      int old = wheel.a();
      // Wheel positions are indexes into TranslatePopup.sortedLanguageCodes, so a code is turned
      // into its position in that array.
      int index = Arrays.asList(TranslatePopup.sortedLanguageCodes).indexOf(code);
      wheel.setValue(index);
      // The change listener is called through the shadow, as a user's spin would call it; the
      // popup's reaction to a new language runs in that listener.
      shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, index);
   }

   private void translate(String from, String to, String text) {
      spin(R.id.spinner1, from);
      spin(R.id.spinner2, to);
      ((EditText) window.findViewById(R.id.editText1)).setText(text);
      window.findViewById(R.id.button_go).performClick();
      host.run();
   }

   private String translation() {
      return ((TextView) window.findViewById(R.id.translation3)).getText().toString();
   }

   private void waitUntil(BooleanSupplier condition) throws InterruptedException {
      // Polls up to 500 times, 20 ms apart (about 10 s), running queued work between checks so
      // that results posted back to the main thread take effect; the final assert fails the test
      // if the condition never held.
      for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
         Thread.sleep(20);
         host.run();
      }
      assertTrue(condition.getAsBoolean());
   }

   private void menu(int label) {
      // Uses EditorsTest's helper to choose the window menu item whose text matches the given
      // string resource.
      EditorsTest.menu(window, host.app.getString(label));
   }

   @Test
   public void goShowsTheTranslation() throws Exception {
      translate("en", "de", "The dog drinks water.");
      // The results area becomes visible as soon as Go is pressed, before any reply has come back.
      assertEquals(View.VISIBLE, window.findViewById(R.id.translations).getVisibility());
      waitUntil(() -> translation().equals("Der Hund trinkt Wasser."));
   }

   @Test
   public void theWheelsOpenOnTheLanguagesLastPicked() {
      spin(R.id.spinner1, "it");
      spin(R.id.spinner2, "fr");
      // Closing and reopening the window shows that the picked languages are restored, not merely
      // kept in the open window.
      host.service(TranslatePopup.class).close(1);
      host.run();
      open();
      assertEquals("it", TranslatePopup.sortedLanguageCodes[((WheelView) window.findViewById(R.id.spinner1)).a()]);
      assertEquals("fr", TranslatePopup.sortedLanguageCodes[((WheelView) window.findViewById(R.id.spinner2)).a()]);
   }

   @Test
   public void checksRunInOrderNoNetworkThenPairThenText() {
      ConnectivityManager connectivity = (ConnectivityManager) host.service(TranslatePopup.class)
            .getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo network = connectivity.getActiveNetworkInfo();
      // With no active network, the first check fails even though the pair and the text are also
      // invalid, which shows that the network check runs first.
      shadowOf(connectivity).setActiveNetworkInfo(null);
      translate("en", "en", "");
      assertEquals(host.app.getString(R.string.nonet), option.getString("Toast", null));
      shadowOf(connectivity).setActiveNetworkInfo(network);
      // With the network back but the same language on both sides, the pair check fails before the
      // empty text is reached.
      translate("en", "en", "");
      assertEquals(host.app.getString(R.string.validpair), option.getString("Toast", null));
      spin(R.id.spinner2, "es");
      ((EditText) window.findViewById(R.id.editText1)).onEditorAction(EditorInfo.IME_ACTION_GO);
      host.run();
      assertEquals(host.app.getString(R.string.inserttext), option.getString("Toast", null));
      // When a check fails, the results area stays hidden.
      assertEquals(View.GONE, window.findViewById(R.id.translations).getVisibility());
   }

   @Test
   public void longPressCopiesTheTranslationAndPastePutsItInTheField() throws Exception {
      translate("en", "it", "Good night, friend");
      waitUntil(() -> translation().equals("Buono notte, amico"));
      // A long press copies translation3's text; the paste menu item then puts it back into the
      // emptied field.
      window.findViewById(R.id.translation3).performLongClick();
      ((EditText) window.findViewById(R.id.editText1)).setText("");
      menu(R.string.paste);
      assertEquals("Buono notte, amico", ((EditText) window.findViewById(R.id.editText1)).getText().toString());
   }

   @Test
   public void anUnreachableServiceShowsTheErrorText() throws Exception {
      // Stopping the server first makes the request fail, and the notranslation string is shown
      // where a result would go.
      server.stop();
      translate("fr", "es", "bonjour");
      waitUntil(() -> translation().equals(host.app.getString(R.string.notranslation)));
   }

   @Test
   public void menuSavesPlaceAndSizeUnderTheTranslatorsKeys() {
      menu(R.string.savelocation);
      menu(R.string.savesize);
      // The menu items store under translate-* keys; only x and height are checked here.
      assertEquals(window.c().x, option.getInt("translate-x", -1));
      assertEquals(window.getHeight(), option.getInt("translate-height", -1));
   }
}
