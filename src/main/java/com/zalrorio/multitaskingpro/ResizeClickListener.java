/*
 * Records the email window's current width and height in the popup's editor; commit writes both
 * keys synchronously, so they are saved by the time run returns.
 */
package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

/**
 * Stores the window's size under "flash-width" and "flash-height".
 */
final class ResizeClickListener implements Runnable {

    private final EmailPopup popup;
    private final Window window;

    ResizeClickListener(EmailPopup popup, Window window) {
        this.popup = popup;
        this.window = window;
    }

    @Override
    public void run() {
        popup.editor.putInt("flash-width", window.getWidth());
        popup.editor.putInt("flash-height", window.getHeight());
        popup.editor.commit();
    }
}
