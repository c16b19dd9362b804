package com.zalrorio.multitaskingpro;

/**
 * Only clears paintView. Popup fields such as penColor and strokeWidth are not touched here.
 */
final class PaintPickerRunnable implements Runnable {
   private PaintPopup popup;

   PaintPickerRunnable(PaintPopup popup) {
      this.popup = popup;
   }

   @Override
   public final void run() {
      this.popup.paintView.clearCanvas();
   }
}
