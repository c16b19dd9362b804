package com.zalrorio.multitaskingpro;

/**
 * Closes the toast window once its delay has passed.
 */
final class ToastHideRunnable implements Runnable {
   private final ToastPopup popup;

   ToastHideRunnable(ToastPopup popup) {
      this.popup = popup;
   }

   @Override
   public final void run() {
      this.popup.y();
   }
}
