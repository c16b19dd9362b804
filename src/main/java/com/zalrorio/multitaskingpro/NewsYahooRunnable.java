/*
 * Loads a single news feed, built from the "news.url" system property or a fixed default host plus
 * "/rss/". It replaces feedUrls, shows the progress bar and, when online, uses a new
 * ChannelRegistry to run one load.
 */
package com.zalrorio.multitaskingpro;

import android.view.View;

import app.channel.ChannelRegistry;
import app.feed.reader.parser.impl.FeedParser;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

final class NewsYahooRunnable implements Runnable {
	private NewsPopup newsPopup;

	NewsYahooRunnable(NewsPopup newsPopup) {

		this.newsPopup = newsPopup;
	}

	@Override
	public final void run() {
		newsPopup.feedUrls = new ArrayList<URL>(2);
		newsPopup.progressBar.setVisibility(View.VISIBLE);
		String base = System.getProperty("news.url", "http://news.yahoo.com");
		try {
			newsPopup.feedUrls.add(new URL(base + "/rss/"));
		} catch (MalformedURLException mue) {
		}
		// Offline, no loader or tasks are created, and the bar is hidden again.
		if (newsPopup.isNetworkAvailable()) {
			newsPopup.channelRegistry = new ChannelRegistry(new FeedParser());
			for (URL url : newsPopup.feedUrls) {
				(new FeedLoadTask(newsPopup)).execute(new URL[] { url });
			}
			// refreshCards runs as soon as the load is started, without waiting for it.
			newsPopup.refreshCards();
		} else {
			newsPopup.progressBar.setVisibility(View.GONE);
		}
	}
}
