/*
 * Run as a task, it saves the window's current width and height under "file-width" and
 * "file-height" and commits them at once.
 */
package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

final class FileExplorerSizeSaver implements Runnable {

	private FileExplorerPopup popup;
	private final Window window;

	FileExplorerSizeSaver(FileExplorerPopup popup, Window window) {
		this.popup = popup;
		this.window = window;
	}

	@Override
	public void run() {
		popup.editor.putInt("file-width", window.getWidth());
		popup.editor.putInt("file-height", window.getHeight());
		popup.editor.commit();
	}
}
