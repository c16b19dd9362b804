/*
 * Loads six news feeds for the news popup. Each section path is appended to a base taken from the
 * "news.url" system property, which falls back to a fixed host. It resets feedUrls and shows the
 * progress bar. When the network is up, it creates a new ChannelRegistry and starts the loads.
 */
package com.zalrorio.multitaskingpro;

import android.view.View;

import app.channel.ChannelRegistry;
import app.feed.reader.parser.impl.FeedParser;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

final class NewsCbcRunnable implements Runnable {
	private NewsPopup newsPopup;

	NewsCbcRunnable(NewsPopup newsPopup) {

		this.newsPopup = newsPopup;
	}

	@Override
	public final void run() {
		newsPopup.feedUrls = new ArrayList<URL>(2);
		newsPopup.progressBar.setVisibility(View.VISIBLE);
		String base = System.getProperty("news.url", "http://www.cbc.ca");
		try {
			newsPopup.feedUrls.add(new URL(base + "/cmlink/rss-politics"));
			newsPopup.feedUrls.add(new URL(base + "/cmlink/rss-business"));
			newsPopup.feedUrls.add(new URL(base + "/cmlink/rss-health"));
			newsPopup.feedUrls.add(new URL(base + "/cmlink/rss-arts"));
			newsPopup.feedUrls.add(new URL(base + "/cmlink/rss-technology"));
			newsPopup.feedUrls.add(new URL(base + "/cmlink/rss-sports"));
		} catch (MalformedURLException mue) {
		}
		// Offline, no loader or tasks are created, and the bar is hidden again. Each URL gets its
		// own FeedLoadTask.
		if (newsPopup.isNetworkAvailable()) {
			newsPopup.channelRegistry = new ChannelRegistry(new FeedParser());
			for (URL url : newsPopup.feedUrls) {
				(new FeedLoadTask(newsPopup)).execute(new URL[] { url });
			}
			// refreshCards is called right after the tasks are started and does not wait for their
			// results.
			newsPopup.refreshCards();
		} else {
			newsPopup.progressBar.setVisibility(View.GONE);
		}
	}
}
