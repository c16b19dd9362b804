/*
 * Records the latest touch event in the popup's touchEvent field without consuming it.
 */
package com.zalrorio.multitaskingpro;

import android.view.MotionEvent;
import android.view.View;

final class NoteTouchListener implements View.OnTouchListener {
   private NotePopup popup;

   NoteTouchListener(NotePopup popup) {
      this.popup = popup;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent motionEvent) {
      this.popup.touchEvent = motionEvent;
      // Returning false lets the view's normal touch handling continue.
      return false;
   }
}
