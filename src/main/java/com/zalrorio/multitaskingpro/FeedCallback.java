/*
 * Receives the Channel from FeedLoadTask, or null when loading failed.
 */
package com.zalrorio.multitaskingpro;

public interface FeedCallback {
	public void onFeedLoaded(feedreader.rss.lib.model.Channel result);
}
