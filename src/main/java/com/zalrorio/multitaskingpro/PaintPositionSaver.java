/*
 * Saves the paint window's current x and y, taken from window.c(), under "paint-x" and "paint-y"
 * in prefsEditor, with a synchronous commit.
 */
package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

final class PaintPositionSaver implements Runnable {
   private PaintPopup popup;
   private final Window window;

   PaintPositionSaver(PaintPopup popup, Window window) {
      this.popup = popup;
      this.window = window;
   }

   @Override
   public final void run() {
      this.popup.prefsEditor.putInt("paint-x", this.window.c().x);
      this.popup.prefsEditor.putInt("paint-y", this.window.c().y);
      this.popup.prefsEditor.commit();
   }
}
