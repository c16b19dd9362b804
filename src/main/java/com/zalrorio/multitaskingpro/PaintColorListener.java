/*
 * Applies the color chosen in the picker to the live paint, the point preview and the stored
 * penColor at the same time.
 */
package com.zalrorio.multitaskingpro;

final class PaintColorListener implements com.larswerkman.holocolorpicker.ColorPicker.OnColorChangedListener {
   private PaintPopup popup;

   PaintColorListener(PaintPopup popup) {
      this.popup = popup;
   }

   @Override
   public final void onColorChanged(int color) {
      this.popup.paintView.paint.setColor(color);
      this.popup.pointView.setColor(color);
      // Stored so that leaving eraser mode can restore this color.
      this.popup.penColor = color;
   }
}
