/*
 * Saves the news window's current width and height in the popup's options editor under
 * "news-width" and "news-height"; commit writes synchronously before returning.
 */
package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

final class NewsSizeSaver implements Runnable {
   private NewsPopup popup;
   private final Window window;

   NewsSizeSaver(NewsPopup popup, Window window) {
      this.popup = popup;
      this.window = window;
   }

   @Override
   public final void run() {
      this.popup.optionsEditor.putInt("news-width", this.window.getWidth());
      this.popup.optionsEditor.putInt("news-height", this.window.getHeight());
      this.popup.optionsEditor.commit();
   }
}
