package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

/**
 * Persists the window's current width and height under "file-width" and "file-height".
 */
final class FileExplorerSizeSaver implements Runnable {

	private FileExplorerPopup p;
	private final Window w;

	FileExplorerSizeSaver(FileExplorerPopup tmp, Window w) {
		this.p = tmp;
		this.w = w;
	}

	@Override
	public void run() {
		p.editor.putInt("file-width", w.getWidth());
		p.editor.putInt("file-height", w.getHeight());
		p.editor.commit();
	}
}
