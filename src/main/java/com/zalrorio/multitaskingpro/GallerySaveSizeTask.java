package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

/**
 * Menu item "save size": keeps the window's size under gallery-width and gallery-height.
 */
final class GallerySaveSizeTask implements Runnable {

	private final Window window;
	private GalleryPopup popup;

	GallerySaveSizeTask(GalleryPopup popup, Window window) {
		this.popup = popup;
		this.window = window;
	}

	@Override
	public final void run() {
		popup.prefsEditor.putInt("gallery-width", window.getWidth());
		popup.prefsEditor.putInt("gallery-height", window.getHeight());
		popup.prefsEditor.commit();
	}
}
