package com.zalrorio.multitaskingpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

/** The notes, textpad and paint windows, opened as the sidebar opens them. */
@RunWith(RobolectricTestRunner.class)
public class EditorsTest {
   private final Host host = new Host();
   private SharedPreferences options;

   @Before
   public void license() {
      options = host.app.getSharedPreferences("option", Context.MODE_PRIVATE);
      options.edit().putBoolean("license", true).commit();
   }

   private Window note(int id) {
      return host.service(NotePopup.class).p(id);
   }

   @Test
   public void noteKeepsItsTextAndPlusAndCrossOpenAndCloseNotes() {
      StandOutWindow.a(host.app, NotePopup.class, 1);
      host.run();
      ((EditText) note(1).findViewById(R.id.editTextNote)).setText("milk");
      assertEquals("milk", options.getString("Note1", null));
      assertEquals(2, options.getInt("boh1", 0));

      note(1).findViewById(R.id.imagepiu).performClick();
      host.run();
      assertNotNull(note(2));
      assertEquals(note(1).c().x + 20, note(2).c().x);
      assertEquals("", ((EditText) note(2).findViewById(R.id.editTextNote)).getText().toString());

      note(2).findViewById(R.id.Imageix).performClick();
      host.run();
      assertNull(note(2));
      assertEquals(2, options.getInt("boh1", 0));
      note(1).findViewById(R.id.Imageix).performClick();
      host.run();
      assertNull(note(1));

      StandOutWindow.a(host.app, NotePopup.class, 1);
      host.run();
      assertEquals("milk", ((EditText) note(1).findViewById(R.id.editTextNote)).getText().toString());
   }
}
