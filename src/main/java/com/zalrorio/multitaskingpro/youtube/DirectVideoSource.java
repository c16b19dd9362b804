package com.zalrorio.multitaskingpro.youtube;

/**
 * A video URI that is played as it is, with no look-up.
 */
public class DirectVideoSource extends MediaSource {

	public DirectVideoSource(String uri) {
		super(uri);
	}
}
