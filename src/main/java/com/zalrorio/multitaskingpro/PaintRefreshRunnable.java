package com.zalrorio.multitaskingpro;

/**
 * Saves under whatever imageName holds at the moment this runs.
 */
final class PaintRefreshRunnable implements Runnable {
   private PaintPopup popup;

   PaintRefreshRunnable(PaintPopup popup) {
      this.popup = popup;
   }

   @Override
   public final void run() {
      this.popup.saveDrawing(this.popup.imageName);
   }
}
