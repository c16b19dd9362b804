/*
 * When run, clears the paint popup's drawing by calling clearCanvas on its paintView.
 */
package com.zalrorio.multitaskingpro;

final class PaintClearRunnable implements Runnable {
   private PaintPopup popup;

   PaintClearRunnable(PaintPopup popup) {
      this.popup = popup;
   }

   @Override
   public final void run() {
      this.popup.paintView.clearCanvas();
   }
}
