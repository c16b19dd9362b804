package com.zalrorio.multitaskingpro;

import android.database.Cursor;
import android.os.AsyncTask;

/**
 * Loads a page of the inbox off the UI thread: "first_page" the newest messages (the list starts
 * over), anything else the page after the rows already shown. Keeps popup.busy set meanwhile.
 */
class PageLoadTask extends AsyncTask<String, Void, Cursor> {

    final EmailPopup popup;
    private Cursor shown;

    PageLoadTask(EmailPopup popup) {
        this.popup = popup;
    }

    @Override
    protected void onPreExecute() {
        popup.busy = true;
        shown = popup.messageAdapter.getCursor();
    }

    @Override
    protected Cursor doInBackground(String... page) {
        try {
            return popup.mailLoader.page("first_page".equals(page[0]) ? null : shown);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Cursor rows) {
        if (rows == null) {
            popup.toast(popup.getString(R.string.email_load_failed), false);
        } else {
            popup.messageAdapter.changeCursor(rows);
        }
        popup.busy = false;
        popup.firstLoad = false;
        popup.loadingMore = false;
        popup.messageList.onRefreshComplete();
    }
}
