/*
 * Dispatches messages to the popup: what 0 starts recording, what 1 stops it, and any other value
 * is ignored.
 */
package com.zalrorio.multitaskingpro;

import android.os.Message;

final class AudioRecorderHandler extends android.os.Handler {

	private AudioRecorderPopup popup;

	AudioRecorderHandler(AudioRecorderPopup popup) {
		this.popup = popup;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {

		case 0:

			AudioRecorderPopup.startRecording(popup);

			break;

		case 1:

			AudioRecorderPopup.stopRecording(popup);

			break;
		}
	}
}
