package com.zalrorio.multitaskingpro;

import android.database.Cursor;
import android.os.AsyncTask;

import com.zalrorio.multitaskingpro.mail.MailLoader;

/**
 * Loads a page of the inbox off the UI thread: "first_page" the newest messages (the list starts
 * over), anything else the page older than the rows already shown. Keeps popup.busy set meanwhile.
 */
class PageLoadTask extends AsyncTask<String, Void, Cursor> {

    final EmailPopup popup;
    private Cursor shown;
    private long oldest;
    private boolean first;

    PageLoadTask(EmailPopup popup) {
        this.popup = popup;
    }

    @Override
    protected void onPreExecute() {
        popup.busy = true;
        shown = popup.messageAdapter.getCursor();
        // The rows are newest first, so the last one holds the oldest UID.
        oldest = shown != null && shown.moveToLast() ? shown.getLong(0) : 0;
    }

    @Override
    protected Cursor doInBackground(String... page) {
        first = "first_page".equals(page[0]);
        try {
            return popup.mailLoader.page(first ? 0 : oldest);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Cursor rows) {
        if (rows == null) {
            popup.toast(popup.getString(R.string.email_load_failed), false);
        } else {
            popup.messageAdapter.changeCursor(first ? rows : MailLoader.join(shown, rows));
        }
        popup.busy = false;
        popup.firstLoad = false;
        popup.loadingMore = false;
        popup.messageList.onRefreshComplete();
    }
}
