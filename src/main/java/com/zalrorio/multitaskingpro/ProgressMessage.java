/*
 * Holds one status text that VideoLoadTask publishes for display on the UI thread.
 */
package com.zalrorio.multitaskingpro;

final class ProgressMessage {
	public String message;

	public ProgressMessage(YoutubePopup popup, final String m) {
		this.message = m;
	}
}
