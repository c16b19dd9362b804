package com.zalrorio.multitaskingpro;

/**
 * Saves under whatever imageName holds at the moment this runs.
 */
final class PaintSaveRunnable implements Runnable {
   private PaintPopup popup;

   PaintSaveRunnable(PaintPopup popup) {
      this.popup = popup;
   }

   @Override
   public final void run() {
      this.popup.saveDrawing(this.popup.imageName);
   }
}
