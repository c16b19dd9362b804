package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

/**
 * Persists the x and y of window.c() under "file-x" and "file-y".
 */
final class FileExplorerPositionSaver implements Runnable {

	private FileExplorerPopup popup;
	private final Window window;

	FileExplorerPositionSaver(FileExplorerPopup popup, Window window) {
		this.popup = popup;
		this.window = window;
	}

	@Override
	public void run() {
		popup.editor.putInt("file-x", window.c().x);
		popup.editor.putInt("file-y", window.c().y);
		popup.editor.commit();
	}
}
