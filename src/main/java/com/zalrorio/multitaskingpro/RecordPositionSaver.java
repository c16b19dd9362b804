/*
 * Saves the recorder window's current x and y, taken from window.c(), under "record-x" and
 * "record-y" in the popup's prefeditor, with a synchronous commit.
 */
package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

final class RecordPositionSaver implements Runnable {
   private AudioRecorderPopup popup;
   private final Window window;

   RecordPositionSaver(AudioRecorderPopup popup, Window window) {
      this.popup = popup;
      this.window = window;
   }

   @Override
   public final void run() {
      this.popup.prefeditor.putInt("record-x", this.window.c().x);
      this.popup.prefeditor.putInt("record-y", this.window.c().y);
      this.popup.prefeditor.commit();
   }
}
