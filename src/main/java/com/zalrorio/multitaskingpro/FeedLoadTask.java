/*
 * Runs a.a.a.c.b_2.a with a new FeedParser and the first URL off the UI thread, and ignores any
 * further URLs. On IOException or a.a.a.a.h it prints the stack trace and delivers null.
 * onPostExecute passes the result to the listener on the UI thread, unless no listener was given.
 */
package com.zalrorio.multitaskingpro;

import app.feed.reader.parser.impl.FeedParser;
import feedreader.rss.lib.model.Channel;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.URL;

public final class FeedLoadTask extends AsyncTask<URL, Void, Channel> {

	private FeedCallback listener;

	public FeedLoadTask(FeedCallback listener) {
		this.listener = listener;
	}

	private static Channel downloadFeed(URL... params) {

		FeedParser factory = new FeedParser();

		Channel feed = null;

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
	protected Channel doInBackground(URL... params) {

		return downloadFeed(params);
	}

	@Override
	public void onPostExecute(Channel feed) {

		if (listener != null)
			listener.onFeedLoaded(feed);
	}

}
