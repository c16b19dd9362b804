/*
 * Loads five news feeds for the news popup. Each section path is appended to a base from the
 * "news.url" system property, defaulting to a fixed host. The list replaces feedUrls and the
 * progress bar is shown first. When online, a new ChannelRegistry is made and the loads begin.
 */
package com.zalrorio.multitaskingpro;

import android.view.View;

import app.channel.ChannelRegistry;
import app.feed.reader.parser.impl.FeedParser;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

final class NewsHuffPostRunnable implements Runnable {
	private NewsPopup newsPopup;

	NewsHuffPostRunnable(NewsPopup newsPopup) {

		this.newsPopup = newsPopup;
	}

	@Override
	public final void run() {
		newsPopup.feedUrls = new ArrayList<URL>(2);
		newsPopup.progressBar.setVisibility(View.VISIBLE);
		String base = System.getProperty("news.url", "http://www.huffingtonpost.co.uk");
		try {
			newsPopup.feedUrls.add(new URL(base + "/feeds/verticals/uk-politics/index.xml"));
			newsPopup.feedUrls.add(new URL(base + "/feeds/verticals/uk-entertainment/index.xml"));
			newsPopup.feedUrls.add(new URL(base + "/feeds/verticals/uk-comedy/index.xml"));
			newsPopup.feedUrls.add(new URL(base + "/feeds/verticals/uk-tech/index.xml"));
			newsPopup.feedUrls.add(new URL(base + "/feeds/verticals/uk-sport/index.xml"));
		} catch (MalformedURLException mue) {
		}
		// Offline, no loader or tasks are created, and the bar is hidden again. Each URL gets its
		// own FeedLoadTask.
		if (newsPopup.isNetworkAvailable()) {
			newsPopup.channelRegistry = new ChannelRegistry(new FeedParser());
			for (URL url : newsPopup.feedUrls) {
				(new FeedLoadTask(newsPopup)).execute(new URL[] { url });
			}
			// refreshCards is called immediately after the tasks start, so it runs before any feed
			// result has come back.
			newsPopup.refreshCards();
		} else {
			newsPopup.progressBar.setVisibility(View.GONE);
		}
	}
}
