/*
 * Saves a note's text on every edit: after each change, the full EditText contents are written
 * under "Note" plus the index, such as "Note3", and committed at once.
 */
package com.zalrorio.multitaskingpro;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

final class NoteTextWatcher implements TextWatcher {
   private NotePopup popup;
   private final int index;
   private final EditText editText;

   NoteTextWatcher(NotePopup popup, int index, EditText editText) {
      this.popup = popup;
      this.index = index;
      this.editText = editText;
   }

   @Override
   public final void afterTextChanged(Editable editable) {
      // Writes the whole text each time rather than the changed range, and commit runs
      // synchronously on the calling thread once per edit.
      this.popup.optionsEditor.putString("Note" + String.valueOf(this.index), this.editText.getText().toString()).commit();
   }

   /**
    * Only afterTextChanged is needed, so the other two callbacks are left empty.
    */
   @Override
   public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
   }
}
