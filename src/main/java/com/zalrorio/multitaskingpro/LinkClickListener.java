package com.zalrorio.multitaskingpro;

import android.view.View;
import android.widget.TextView;

/**
 * The two links of the login help: the account's "less secure apps" page, or its 2-step
 * verification page (where an app password is made).
 */
final class LinkClickListener implements View.OnClickListener {

    private final EmailPopup popup;
    private final TextView lessSecure, twoStep;

    LinkClickListener(EmailPopup popup, TextView lessSecure, TextView twoStep) {
        this.popup = popup;
        this.lessSecure = lessSecure;
        this.twoStep = twoStep;
    }

    @Override
    public void onClick(View v) {
        MailWebViewClient.open(popup, v == lessSecure ? "https://myaccount.google.com/lesssecureapps"
                : "https://myaccount.google.com/signinoptions/two-step-verification");
    }
}
