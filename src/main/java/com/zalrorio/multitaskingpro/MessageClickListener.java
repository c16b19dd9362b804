/*
 * Builds a fresh MailLoader on the inbox for each tap and fetches the message off the UI thread;
 * the resulting Bundle goes to popup.showMessage, and the content view is then added over the list
 * at full size.
 */
package com.zalrorio.multitaskingpro;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zalrorio.multitaskingpro.mail.MailCredentials;
import com.zalrorio.multitaskingpro.mail.MailLoader;

/**
 * A tap on a subject fetches that message (the row's id is its UID) and shows it over the list.
 */
final class MessageClickListener implements AdapterView.OnItemClickListener {

    private final EmailPopup popup;
    private final MailCredentials credentials;

    MessageClickListener(EmailPopup popup, MailCredentials credentials) {
        this.popup = popup;
        this.credentials = credentials;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, final long id) {
        new AsyncTask<Void, Void, Bundle>() {
            @Override
            protected Bundle doInBackground(Void... none) {
                try {
                    // The row's id, final so the task can read it, is passed as the UID; any
                    // exception becomes null.
                    return new MailLoader(credentials, popup, "inbox").message(id);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bundle data) {
                // null means the fetch failed, so only a toast shows and the list stays as it was.
                if (data == null) {
                    popup.toast(popup.getString(R.string.email_load_failed), false);
                } else {
                    popup.showMessage(data);
                    popup.rootLayout.addView(popup.contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
            }
        }.execute();
    }
}
