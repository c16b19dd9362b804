package com.zalrorio.multitaskingpro.youtube;

/**
 * Something the YouTube window can play: a video id, a playlist id or a URI played as is.
 */
public abstract class MediaSource {
	private final String url;

	protected MediaSource(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
