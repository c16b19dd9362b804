package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

/**
 * Stores the window's width, and its height less borderPx (which a(int) adds back), under
 * "reversi-width" and "reversi-height" with a synchronous commit.
 */
final class ReversiSizeSaver implements Runnable {
   private Reversi reversi;
   private final Window window;

   ReversiSizeSaver(Reversi reversi, Window window) {
      this.reversi = reversi;
      this.window = window;
   }

   @Override
   public final void run() {
      this.reversi.prefsEditor.putInt("reversi-width", this.window.getWidth());
      this.reversi.prefsEditor.putInt("reversi-height", this.window.getHeight() - this.reversi.borderPx);
      this.reversi.prefsEditor.commit();
   }
}
