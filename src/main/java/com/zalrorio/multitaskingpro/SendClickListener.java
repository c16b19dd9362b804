/*
 * On a click, builds an HTML reply body and sends it on an AsyncTask, so the network call stays
 * off the main thread. onPostExecute then runs on the main thread to toast the outcome and, only
 * on success, return to the list through HomeClickListener.
 */
package com.zalrorio.multitaskingpro;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

/**
 * Sends the typed reply, with the original quoted below it, to the original sender; then the
 * sent toast shows and the window goes back to the list.
 */
final class SendClickListener implements View.OnClickListener {

    private final EmailPopup popup;
    private final String to, subject, quoted;
    private final EditText body;

    SendClickListener(EmailPopup popup, String to, String subject, EditText body, String quoted) {
        this.popup = popup;
        this.to = to;
        this.subject = subject;
        this.body = body;
        this.quoted = quoted;
    }

    @Override
    public void onClick(View v) {
        // The typed text is HTML-escaped and its newlines become <br>, so markup typed by the user
        // shows literally; quoted goes into the blockquote as it is, without escaping.
        final String html = TextUtils.htmlEncode(body.getText().toString()).replace("\n", "<br>")
                + "<br><br><blockquote class=\"gmail_quote\" style=\"margin:0 0 0 .8ex;border-left:1px #ccc solid;padding-left:1ex\">"
                + quoted + "</blockquote>";
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... none) {
                try {
                    popup.mailLoader.send(to, "Re: " + subject, html);
                    return true;
                } catch (Exception e) {
                    // Any exception from send yields false, so the failure toast shows and the
                    // reply form stays open for another try.
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean sent) {
                if (sent) {
                    popup.toast(popup.getString(R.string.email_sent), true);
                    new HomeClickListener(popup).run();
                } else {
                    popup.toast(popup.getString(R.string.email_send_failed), false);
                }
            }
        }.execute();
    }
}
