/*
 * Runs the currency converter window against a local RateServer loaded from a rates file, whose
 * URL reaches the window through the currency.url system property set before it opens. convert
 * picks both currencies on the wheels by code, types the amount and starts the lookup by the
 * search button or the done action. Results arrive off the UI thread, so waitUntil polls with
 * host.run() until the result text matches. Failures show up in the Toast preference and in the
 * result line.
 */
package com.zalrorio.multitaskingpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import currencyservice.RateServer;

import java.io.File;
import java.util.function.BooleanSupplier;

import kankan.wheel.widget.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

/** The currency converter against the rate service's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CurrencyTest {
   private final Host host = new Host();
   private final SharedPreferences option = host.app.getSharedPreferences("option", Context.MODE_PRIVATE);
   private RateServer server;
   private Window window;

   @Before
   public void openWindow() throws Exception {
      // The property is set before the window opens and cleared in @After along with stopping the
      // server; tests that stop the server early make the window's request fail.
      server = RateServer.start(new File("stubs/currencyservice/rates.txt"));
      System.setProperty("currency.url", server.url());
      // The sidebar's call for the Currency row.
      StandOutWindow.a(host.app, CurrencyConverterPopup.class, 1);
      host.run();
      window = host.service(CurrencyConverterPopup.class).p(1);
   }

   @After
   public void stopServer() {
      server.stop();
      System.clearProperty("currency.url");
   }

   private void convert(String from, String to, String amount, boolean done) {
      pick(R.id.spinnerfrom, from);
      pick(R.id.spinnerto, to);
      EditText input = (EditText) window.findViewById(R.id.amount);
      input.setText(amount);
      if (done) {
         input.onEditorAction(EditorInfo.IME_ACTION_DONE);
      } else {
         window.findViewById(R.id.lupas).performClick();
      }
      host.run();
   }

   /**
    * Finds the first currencies entry that starts with the code and moves the wheel there; a code
    * no entry starts with runs past the array's end and throws.
    */
   private void pick(int wheel, String code) {
      String[] entries = host.app.getResources().getStringArray(R.array.currencies);
      int index = 0;
      while (!entries[index].startsWith(code)) {
         index++;
      }
      ((WheelView) window.findViewById(wheel)).setCurrentItem(index);
   }

   private String result() {
      return ((TextView) window.findViewById(R.id.result)).getText().toString();
   }

   /**
    * Polls up to 500 times, 20 ms apart, for about ten seconds, running host's queued work each
    * round; the last assert fails the test if the condition never held.
    */
   private void waitUntil(BooleanSupplier condition) throws InterruptedException {
      for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
         Thread.sleep(20);
         host.run();
      }
      assertTrue(condition.getAsBoolean());
   }

   @Test
   public void searchShowsTheConvertedAmountInTheTargetCurrency() throws Exception {
      // The wheels show the currencies as the window opens.
      assertEquals("AUD Australian Dollar", ((WheelView) window.findViewById(R.id.spinnerto)).getDisplayedValues()[0]);
      convert("USD", "EUR", "12.5", false);
      waitUntil(() -> result().equals("11.5 EUR"));
   }

   @Test
   public void doneWithNoAmountConvertsOneUnit() throws Exception {
      // An empty amount with the done action is filled in as 1 before converting.
      convert("EUR", "GBP", "", true);
      assertEquals("1", ((EditText) window.findViewById(R.id.amount)).getText().toString());
      // 0.79 / 0.92 pounds a euro, as the service rounds it: 0.8587.
      waitUntil(() -> result().equals("0.86 GBP"));
   }

   @Test
   public void aDotOrTheSameCurrencyTwiceOnlyShowsAToast() throws Exception {
      // A lone dot is no number and only toasts; the same currency on both wheels toasts
      // differentvalue whether started by done or search, and an empty amount stays empty.
      convert("USD", "EUR", ".", false);
      assertEquals(host.app.getString(R.string.invalidnr), option.getString("Toast", null));
      convert("JPY", "JPY", "5", true);
      assertEquals(host.app.getString(R.string.differentvalue), option.getString("Toast", null));
      convert("JPY", "JPY", "", false);
      assertEquals(host.app.getString(R.string.differentvalue), option.getString("Toast", null));
      assertEquals("", ((EditText) window.findViewById(R.id.amount)).getText().toString());
      // The pause gives any request that did start time to finish, so an empty result shows none
      // was made.
      Thread.sleep(200);
      host.run();
      assertEquals("", result());
   }

   @Test
   public void anUnreachableServiceShowsTheErrorToast() throws Exception {
      server.stop();
      // With the server down the error toast appears and the result reads 0 in the target
      // currency.
      convert("USD", "EUR", "3", false);
      waitUntil(() -> host.app.getString(R.string.erroecurrency).equals(option.getString("Toast", null)));
      waitUntil(() -> result().equals("0 EUR"));
   }

   @Test
   public void aFailedSearchAfterAGoodOneShowsNoAmountAtTheOldRate() throws Exception {
      convert("USD", "EUR", "12.5", false);
      waitUntil(() -> result().equals("11.5 EUR"));
      server.stop();
      convert("USD", "GBP", "10", false);
      waitUntil(() -> host.app.getString(R.string.erroecurrency).equals(option.getString("Toast", null)));
      // Waiting for GBP first makes sure the second search has written its line; 0 GBP shows the
      // failure didn't reuse the earlier USD to EUR rate.
      waitUntil(() -> result().endsWith("GBP"));
      assertEquals("0 GBP", result());
   }

   @Test
   public void aPairTheServiceHasNoRateForShowsTheErrorToast() throws Exception {
      // The service answers "N/A" for a code its data lacks.
      server.stop();
      server = RateServer.start(EditorsTest.write(File.createTempFile("rates", ".txt"), "USD|1.0\n"));
      System.setProperty("currency.url", server.url());
      convert("USD", "EUR", "3", false);
      waitUntil(() -> host.app.getString(R.string.erroecurrency).equals(option.getString("Toast", null)));
      waitUntil(() -> result().equals("0 EUR"));
   }

   @Test
   public void menuSavesPlaceAndSizeUnderTheConvertersKeys() {
      // The menu's rows: save location, save size.
      for (int row = 0; row < 2; row++) {
         window.toggleMenu();
         window.menu.getChildAt(row).performClick();
      }
      // The converter's keys use the currency- prefix: x comes from the save-location row, height
      // from the save-size row.
      assertEquals(window.c().x, option.getInt("currency-x", -1));
      assertEquals(window.getHeight(), option.getInt("currency-height", -1));
   }
}
