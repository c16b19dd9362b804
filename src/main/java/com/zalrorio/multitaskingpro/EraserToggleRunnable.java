/*
 * Switches the paint popup between pen and eraser modes, using eraserLabel as the mode marker and
 * changing the paint color, drawing flag and menu icon together.
 */
package com.zalrorio.multitaskingpro;

import android.graphics.Color;

final class EraserToggleRunnable implements Runnable {
   private PaintPopup popup;

   EraserToggleRunnable(PaintPopup popup) {
      this.popup = popup;
   }

   @Override
   public final void run() {
      // Labels are compared with equals, so if eraserLabel matches neither label nothing changes.
      if (this.popup.eraserLabel.equals(this.popup.eraserMenuLabel)) {
         this.popup.eraserLabel = this.popup.penLabel;
         // Erasing paints white. The other branch restores penColor.
         this.popup.paintView.paint.setColor(Color.WHITE);
         this.popup.paintView.setDrawing(false);
         this.popup.eraserIcon = R.drawable.pen;
      } else if (this.popup.eraserLabel.equals(this.popup.penLabel)) {
         this.popup.eraserLabel = this.popup.eraserMenuLabel;
         this.popup.paintView.paint.setColor(this.popup.penColor);
         this.popup.paintView.setDrawing(true);
         this.popup.eraserIcon = R.drawable.erasers;
      }
   }
}
