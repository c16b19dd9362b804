package com.zalrorio.multitaskingpro.youtube;

/**
 * A YouTube playlist, held by its id; its latest video is the one played.
 */
public class PlaylistSource extends MediaSource {

	public PlaylistSource(String playlistId) {
		super(playlistId);
	}

	public String getPlaylistId() {
		return getUrl();
	}
}
