/*
 * Saves the paint window's current width and height under "paint-width" and "paint-height" in
 * prefsEditor, with a synchronous commit.
 */
package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

final class PaintSizeSaver implements Runnable {
   private PaintPopup popup;
   private final Window window;

   PaintSizeSaver(PaintPopup popup, Window window) {
      this.popup = popup;
      this.window = window;
   }

   @Override
   public final void run() {
      this.popup.prefsEditor.putInt("paint-width", this.window.getWidth());
      this.popup.prefsEditor.putInt("paint-height", this.window.getHeight());
      this.popup.prefsEditor.commit();
   }
}
