/*
 * Stores the recorder popup window's width and height under "record-width" and "record-height"
 * through the popup's prefeditor, with one commit. It makes no further call on the window
 * afterwards.
 */
package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

final class SaveRecorderSizeTask implements Runnable {
	
	private AudioRecorderPopup popup;
	private final Window window;
		
	SaveRecorderSizeTask(AudioRecorderPopup popup, Window window) {
		this.popup = popup;
		this.window =window;
	}
	
	public final void run() {
		popup.prefeditor.putInt("record-width",window.getWidth());
		popup.prefeditor.putInt("record-height",window.getHeight());
		popup.prefeditor.commit();

	}
}
