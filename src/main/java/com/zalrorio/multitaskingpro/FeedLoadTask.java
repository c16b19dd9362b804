package com.zalrorio.multitaskingpro;

import a.a.a.b.a.d;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.URL;

/**
 * Downloads and parses the feed at the first URL only, off the UI thread.
 */
public final class FeedLoadTask extends AsyncTask<URL, Void, a.a.a.a.e> {

	private FeedCallback listener;

	public FeedLoadTask(FeedCallback listener) {
		this.listener = listener;
	}

	private static a.a.a.a.e downloadFeed(URL... params) {

		d factory = new d();

		// Stays null when reading or parsing fails. The listener then receives null.
		a.a.a.a.e feed = null;

		try {

			feed = a.a.a.c.b_2.a(factory, params[0]);

		} catch (IOException exception) {
			exception.printStackTrace();
		} catch (a.a.a.a.h exception) {
			exception.printStackTrace();
		}

		return feed;
	}

	@Override
	protected a.a.a.a.e doInBackground(URL... params) {

		return downloadFeed(params);
	}

	@Override
	public void onPostExecute(a.a.a.a.e feed) {

		// Without a listener the result is dropped.
		if (listener != null)
			listener.onFeedLoaded(feed);
	}

}
