package com.zalrorio.multitaskingpro;

/**
 * The Account menu entry: forgets the stored account, empties the list and shows the login form.
 */
final class AccountClickListener implements Runnable {

    private final EmailPopup popup;

    AccountClickListener(EmailPopup popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        popup.editor.remove("email_acc").remove("email_pass").commit();
        popup.email = "";
        popup.password = "";
        popup.messageAdapter.changeCursor(null);
        popup.rootLayout.removeView(popup.contentView);
        popup.rootLayout.removeView(popup.composeView);
        popup.rootLayout.removeView(popup.loginView);
        popup.showLogin();
        popup.rootLayout.addView(popup.loginView);
    }
}
