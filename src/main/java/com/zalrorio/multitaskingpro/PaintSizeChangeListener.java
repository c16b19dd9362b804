/*
 * Maps the size seek bar to a stroke width and applies it to both the paint and the point preview.
 */
package com.zalrorio.multitaskingpro;

import android.widget.SeekBar;

final class PaintSizeChangeListener implements SeekBar.OnSeekBarChangeListener {
   private PaintPopup popup;

   PaintSizeChangeListener(PaintPopup popup) {
      this.popup = popup;
   }

   @Override
   public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // Integer division halves progress and drops the remainder: progress 7 gives width 3, and
      // progress 0 or 1 gives width 0.
      this.popup.strokeWidth = progress / 2;
      this.popup.paintView.paint.setStrokeWidth(this.popup.strokeWidth);
      this.popup.pointView.setMare(this.popup.strokeWidth);
   }

   /**
    * Only progress changes matter, so touch start and stop are ignored.
    */
   @Override
   public final void onStartTrackingTouch(SeekBar seekBar) {
   }

   @Override
   public final void onStopTrackingTouch(SeekBar seekBar) {
   }
}
