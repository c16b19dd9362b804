/*
 * Records where the email window now sits by putting the x and y of window.c() into the popup's
 * editor, then committing both keys together so they persist as a pair.
 */
package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

/**
 * Stores the window's position under "flash-x" and "flash-y".
 */
final class RelocateClickListener implements Runnable {

    private final EmailPopup popup;
    private final Window window;

    RelocateClickListener(EmailPopup popup, Window window) {
        this.popup = popup;
        this.window = window;
    }

    @Override
    public void run() {
        popup.editor.putInt("flash-x", window.c().x);
        popup.editor.putInt("flash-y", window.c().y);
        popup.editor.commit();
    }
}
