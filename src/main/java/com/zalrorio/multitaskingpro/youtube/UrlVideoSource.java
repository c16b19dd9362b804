package com.zalrorio.multitaskingpro.youtube;

/**
 * A YouTube video, held by its id; the stream is looked up from the id before playing.
 */
public class UrlVideoSource extends MediaSource {

	public UrlVideoSource(String videoId) {
		super(videoId);
	}
}
