package com.zalrorio.multitaskingpro.youtube;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * One item of url_encoded_fmt_stream_map: a form string such as url=...&itag=18 whose values are
 * still URL-encoded.
 */
public class StreamEntry {
	private String url;

	public StreamEntry(String item) {
		for (String pair : item.split("&")) {
			if (pair.startsWith("url=")) {
				try {
					url = URLDecoder.decode(pair.substring(4), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					url = null;
				}
			}
		}
	}

	/** The playable stream URL, or null when the item has none. */
	public String getUrl() {
		return url;
	}
}
