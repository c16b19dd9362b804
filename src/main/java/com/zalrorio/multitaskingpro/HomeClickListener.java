package com.zalrorio.multitaskingpro;

/**
 * The Home menu entry, offered while composing: closes the message and the reply, back to the list.
 */
final class HomeClickListener implements Runnable {

    private final EmailPopup popup;

    HomeClickListener(EmailPopup popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        popup.rootLayout.removeView(popup.contentView);
        popup.rootLayout.removeView(popup.composeView);
        popup.composing = false;
    }
}
