/*
 * Saves the Reversi window's current x and y, taken from window.c(), under "reversi-x" and
 * "reversi-y" in prefsEditor, with a synchronous commit.
 */
package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

final class ReversiPositionSaver implements Runnable {
   private Reversi reversi;
   private final Window window;

   ReversiPositionSaver(Reversi reversi, Window window) {
      this.reversi = reversi;
      this.window = window;
   }

   @Override
   public final void run() {
      this.reversi.prefsEditor.putInt("reversi-x", this.window.c().x);
      this.reversi.prefsEditor.putInt("reversi-y", this.window.c().y);
      this.reversi.prefsEditor.commit();
   }
}
