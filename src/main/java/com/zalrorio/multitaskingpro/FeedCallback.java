package com.zalrorio.multitaskingpro;

/**
 * Receives the loaded feed on the UI thread, or null on failure.
 */
public interface FeedCallback {
	public void onFeedLoaded(a.a.a.a.e result);
}
