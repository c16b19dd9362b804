package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

/**
 * Persists the x and y of w.c() under "file-x" and "file-y".
 */
final class FileExplorerPositionSaver implements Runnable {

	private FileExplorerPopup p;
	private final Window w;

	FileExplorerPositionSaver(FileExplorerPopup tmp, Window w) {
		this.p = tmp;
		this.w = w;
	}

	@Override
	public void run() {
		p.editor.putInt("file-x", w.c().x);
		p.editor.putInt("file-y", w.c().y);
		p.editor.commit();
	}
}
