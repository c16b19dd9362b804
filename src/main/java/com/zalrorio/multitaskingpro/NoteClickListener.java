package com.zalrorio.multitaskingpro;

import android.view.View;

/**
 * Each instance is bound to one note index, passed to closeNote on click.
 */
final class NoteClickListener implements View.OnClickListener {
   private NotePopup popup;
   private final int index;

   NoteClickListener(NotePopup popup, int index) {
      this.popup = popup;
      this.index = index;
   }

   @Override
   public final void onClick(View view) {
      this.popup.closeNote(this.index);
   }
}
