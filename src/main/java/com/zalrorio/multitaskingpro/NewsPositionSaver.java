/*
 * Saves the news window's current x and y, taken from window.c(), in the popup's options editor
 * under "news-x" and "news-y", with a synchronous commit.
 */
package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

final class NewsPositionSaver implements Runnable {
   private NewsPopup popup;
   private final Window window;

   NewsPositionSaver(NewsPopup popup, Window window) {
      this.popup = popup;
      this.window = window;
   }

   @Override
   public final void run() {
      this.popup.optionsEditor.putInt("news-x", this.window.c().x);
      this.popup.optionsEditor.putInt("news-y", this.window.c().y);
      this.popup.optionsEditor.commit();
   }
}
