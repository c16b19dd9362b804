/*
 * On click, stores the position of the note at index, shifted by 20 on each axis, as "note-x" and
 * "note-y", then passes nextNoteId() to NotePopup.a.
 */
package com.zalrorio.multitaskingpro;

import android.view.View;

final class NoteSpawnListener implements View.OnClickListener {
   private NotePopup popup;
   private final int index;

   NoteSpawnListener(NotePopup popup, int index) {
      this.popup = popup;
      this.index = index;
   }

   @Override
   public final void onClick(View view) {
      this.popup.optionsEditor.putInt("note-x", this.popup.p(this.index).c().x + 20);
      this.popup.optionsEditor.putInt("note-y", this.popup.p(this.index).c().y + 20);
      // Committed before the NotePopup.a call, so the shifted values are already saved when it
      // runs; an x of 100 is saved as 120.
      this.popup.optionsEditor.commit();
      NotePopup.a(this.popup.getApplicationContext(), NotePopup.class, this.popup.nextNoteId());
   }
}
