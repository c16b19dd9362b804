/*
 * Opens the calculator window as the sidebar does and checks the display after key sequences.
 * press finds each button by its text in the window body, clicks it, runs host's queued work and
 * reads the display field. One window serves a whole test, so each press call continues from the
 * state the last one left unless its sequence starts with C.
 */
package com.zalrorio.multitaskingpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

/** The calculator window, opened as the sidebar opens it and driven by its own keys. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {
   private final Host host = new Host();
   private Window window;

   @Before
   public void open() {
      StandOutWindow.a(host.app, CalculatorPopup.class, 1);
      host.run();
      window = host.service(CalculatorPopup.class).p(1);
   }

   /** Taps the keys named in keys, separated by spaces, and returns the display. */
   private String press(String keys) {
      // Keys are split on single spaces, so each label must match a button's text exactly; a label
      // with no button fails with that label as the message.
      for (String key : keys.split(" ")) {
         TextView button = DeviceTest.find(window.body, key);
         assertNotNull(key, button);
         button.performClick();
      }
      host.run();
      return ((TextView) window.findViewById(R.id.editText1)).getText().toString();
   }

   @Test
   public void keysCalculate() {
      assertEquals("0.0", press("C"));
      assertEquals("42.0", press("6 * 7 ="));
   }

   @Test
   public void operatorsApplyLeftToRight() {
      // Operators apply left to right with no precedence: a second + shows the running 5.0, and 2
      // + 3 * 4 gives (2 + 3) * 4 = 20.0, not 14.
      assertEquals("5.0", press("2 + 3 +"));
      assertEquals("20.0", press("C 2 + 3 * 4 ="));
      assertEquals("4.0", press("C 8 / 2 ="));
      assertEquals("0.5", press("C 1 / 2 ="));
      assertEquals("5.0", press("C 9 - 4 ="));
      assertEquals("-5.0", press("C - 5 ="));
   }

   @Test
   public void zeroAndOneAreRealOperands() {
      // A 0 typed or reached as a result still counts as an operand: 3 - 3 - 2 is -2.0, and 3 - 2
      // / 4 is (3 - 2) / 4 = 0.25.
      assertEquals("-5.0", press("C 0 - 5 ="));
      assertEquals("-2.0", press("C 3 - 3 - 2 ="));
      assertEquals("0.25", press("C 3 - 2 / 4 ="));
      assertEquals("-2.0", press("C 3 - 3 = - 2 ="));
   }

   @Test
   public void editingKeys() {
      assertEquals("0.", press("C ."));
      assertEquals("0.5", press("5 ."));
      assertEquals("2.5", press("+ 2 ="));
      assertEquals("7", press("7"));
      assertEquals("12", press("C 1 2 3 del"));
      // Deleting the only typed digit leaves nothing, and an operator after that shows 0.0.
      assertEquals("0.0", press("C 7 del *"));
      assertEquals("0.0", press("C - 5 del *"));
      assertEquals("-0.", press("C - ."));
      assertEquals("0.0", press("C - ="));
      assertEquals("1.5", press("C 2 + 3 = . 5 + 1 ="));
      assertEquals("3.1416", press("C π"));
   }

   @Test
   public void rootAndSquare() {
      assertEquals("3.0", press("9 √"));
      assertEquals("NaN", press("C - 4 = √"));
      // 4000 squared is 16,000,000, shown as 1.6E7; squaring that again stores the Number too big
      // toast and leaves the display as it was.
      assertEquals("1.6E7", press("C 4 0 0 0 x²"));
      assertEquals("1.6E7", press("x²"));
      assertEquals("Number too big", host.app.getSharedPreferences("option", Context.MODE_PRIVATE).getString("Toast", null));
      assertNotNull(host.service(ToastPopup.class));
   }

   @Test
   public void menuSavesTheWindowsPlace() {
      window.toggleMenu();
      ((TextView) window.menu.getChildAt(0)).performClick();
      assertEquals(window.c().x, host.app.getSharedPreferences("option", Context.MODE_PRIVATE).getInt("calculator-x", -1));
   }
}
