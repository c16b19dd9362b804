/*
 * Toggles the paint settings panel, using title as the state: the settings label shows paintLayout
 * and switches title to the back label, and the back label hides the panel and switches title
 * back.
 */
package com.zalrorio.multitaskingpro;

import android.view.View;

final class PaintToggleRunnable implements Runnable {
   private PaintPopup popup;

   PaintToggleRunnable(PaintPopup popup) {
      this.popup = popup;
   }

   @Override
   public final void run() {
      if (this.popup.title.equals(this.popup.settingsLabel)) {
         this.popup.paintLayout.setVisibility(View.VISIBLE);
         this.popup.title = this.popup.backLabel;
         // Both branches set the picker's old center color to penColor, so it matches the current
         // pen whichever way the panel turns.
         this.popup.colorPicker.setOldCenterColor(this.popup.penColor);
      } else if (this.popup.title.equals(this.popup.backLabel)) {
         this.popup.paintLayout.setVisibility(View.GONE);
         this.popup.title = this.popup.settingsLabel;
         this.popup.colorPicker.setOldCenterColor(this.popup.penColor);
      }
   }
}
